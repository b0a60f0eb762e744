package eu.velrerio.apl.map.ui;

import androidx.navigation3.runtime.EntryProviderScope;

import eu.velrerio.apl.common.navigation.NavigationEntry;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/** The map tab's navigation entry: registers the [DestinationMap] entry. */
public final class MapNavigation implements NavigationEntry {
    /**
     * Registered under the DestinationMap class with no extra metadata entries. Entries are keyed
     * by each destination's string form.
     */
    @Override
    public void setup(EntryProviderScope map) {
        // The entry's key is the destination's string form.
        map.addEntryProvider(
                Reflection.getOrCreateKotlinClass(DestinationMap.class),
                (Function1<Object, String>) key -> key.toString(),
                MapsKt.emptyMap(),
                MapTopBarKt.lambda$1714324149);
    }
}
