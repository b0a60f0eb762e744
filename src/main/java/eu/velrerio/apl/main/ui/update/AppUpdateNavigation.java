/*
 * Registers the app update destination with the entry provider scope. Keys of class
 * DestinationAppUpdate get their string form from AppUpdateNavigationKeyToString, carry empty
 * metadata and render the composable lambda held in AppUpdateScreenKt.
 */
package eu.velrerio.apl.main.ui.update;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.navigation3.runtime.EntryProviderScope;

import eu.velrerio.apl.common.navigation.NavigationEntry;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Reflection;

public final class AppUpdateNavigation implements NavigationEntry {
    @Override
    public final void setup(EntryProviderScope rippleHostMap) {
        ComposableLambdaImpl content = (ComposableLambdaImpl) AppUpdateScreenKt._lambda$_255938929;
        rippleHostMap.addEntryProvider(Reflection.getOrCreateKotlinClass(DestinationAppUpdate.class),
                AppUpdateNavigationKeyToString.INSTANCE, MapsKt.emptyMap(), content);
    }
}
