package eu.velrerio.apl.map.ui;

import java.util.concurrent.atomic.AtomicBoolean;

/** The map rail's intro hint. */
public final class MapRailIntro {

    /**
     * Single shared instance. The static claimed flag lasts as long as the process.
     */
    public static final MapRailIntro INSTANCE = new MapRailIntro();
    /** Whether the intro has been claimed in this process. */
    public static final AtomicBoolean claimed = new AtomicBoolean(false);

    /** Claims the intro for the caller; true only for the first claim in this process. */
    public static boolean claim() {
        return claimed.compareAndSet(false, true);
    }
}
