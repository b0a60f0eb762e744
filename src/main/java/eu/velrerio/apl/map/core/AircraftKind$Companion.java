package eu.velrerio.apl.map.core;

import kotlin.UIntArray$Iterator;
import kotlin.enums.EnumEntriesList;

public final class AircraftKind$Companion {
    /**
     * Returns the NativeMapStyle whose key equals key exactly. An unknown key, or a null one,
     * falls back to AUTO instead of failing.
     */
    public static NativeMapStyle fromKey(String key) {
        EnumEntriesList entries = NativeMapStyle.$ENTRIES;
        entries.getClass();
        UIntArray$Iterator iterator = new UIntArray$Iterator(4, entries);
        Object found;
        do {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
        } while (!((NativeMapStyle) found).key.equals(key));
        NativeMapStyle style = (NativeMapStyle) found;
        if (style == null) {
            return NativeMapStyle.AUTO;
        }
        return style;
    }
}
