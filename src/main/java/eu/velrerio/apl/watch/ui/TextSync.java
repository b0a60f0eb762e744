package eu.velrerio.apl.watch.ui;

import kotlin.collections.ArrayDeque;

/** The text last agreed with the server, plus a queue of values still pending. */
public final class TextSync {

    public String agreed;

    public final ArrayDeque pending;

    /**
     * Starts with nothing pending. A null agreed text throws at construction.
     */
    public TextSync(String agreed) {
        agreed.getClass();
        this.agreed = agreed;
        this.pending = new ArrayDeque();
    }

    /** The text last agreed, under the name the altitude field's sync reads and writes. */
    public String getLastEmitted() {
        return agreed;
    }

    public void setLastEmitted(String text) {
        agreed = text;
    }
}
