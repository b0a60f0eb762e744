package eu.velrerio.apl.map.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The map's base style. [key] is the stored setting value; AUTO follows the app theme, the others
 * are fixed looks.
 */
public enum NativeMapStyle {
    AUTO("auto"),
    STANDARD("standard"),
    LIGHT("light"),
    DARK("dark"),
    SATELLITE("satellite"),
    TERRAIN("terrain"),
    SPACE("space");

    public static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String key;

    NativeMapStyle(String key) {
        this.key = key;
    }

    /** The style stored under key; an unknown or missing key gives AUTO. */
    public static NativeMapStyle fromKey(String key) {
        return AircraftKind$Companion.fromKey(key);
    }
}
