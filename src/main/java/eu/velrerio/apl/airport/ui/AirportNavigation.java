/*
 * Registers the airport-details destination with a navigation entry provider so that it is shown
 * as a sheet overlay.
 */
package eu.velrerio.apl.airport.ui;

import androidx.navigation3.runtime.EntryProviderScope;

import eu.velrerio.apl.common.navigation.NavigationEntry;
import eu.velrerio.apl.common.navigation.OverlaySceneStrategy$Overlay;

import java.util.Collections;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

public final class AirportNavigation implements NavigationEntry {
    @Override
    public void setup(EntryProviderScope rippleHostMap) {
        // This immutable one-entry map tags the entry with the SHEET overlay, which the overlay
        // scene strategy reads.
        Map metadata = Collections.singletonMap("overlay", OverlaySceneStrategy$Overlay.SHEET);
        rippleHostMap.addEntryProvider(Reflection.getOrCreateKotlinClass(DestinationAirportDetails.class), new Function1() {
            @Override
            public final Object invoke(Object obj) {
                // The destination's toString serves as its key, so destinations with equal string
                // forms share a key.
                return obj.toString();
            }
        }, metadata, AirportDetailsSheetKt.sheetContent);
    }
}
