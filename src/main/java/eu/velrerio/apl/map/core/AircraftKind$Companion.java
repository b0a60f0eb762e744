/*
 * Looks up a NativeMapStyle by its key, scanning the enum entries in declaration order and
 * stopping at the first one whose key equals the argument. When no entry matches, it returns AUTO
 * instead of null.
 */
package eu.velrerio.apl.map.core;

import java.util.Iterator;
import kotlin.enums.EnumEntries;

public final class AircraftKind$Companion {
    public static NativeMapStyle fromKey(String key) {
        EnumEntries entries = NativeMapStyle.$ENTRIES;
        entries.getClass();
        Iterator iterator = entries.iterator();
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
