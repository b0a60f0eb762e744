package eu.velrerio.apl.main.ui.update;

import androidx.compose.material.ripple.RippleHostMap;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import eu.velrerio.apl.common.navigation.NavigationEntry;

import kotlin.collections.EmptyMap;
import kotlin.jvm.internal.Reflection;

public final class AppUpdateNavigation implements NavigationEntry {
    @Override
    public final void setup(RippleHostMap rippleHostMap) {
        // This registers the update screen content for DestinationAppUpdate, keyed by the
        // destination's toString, with no extra metadata.
        ComposableLambdaImpl content = AppUpdateScreenKt._lambda$_255938929;
        rippleHostMap.addEntryProvider(Reflection.factory.getOrCreateKotlinClass(DestinationAppUpdate.class),
                AppUpdateNavigationKeyToString.INSTANCE, EmptyMap.INSTANCE, content);
    }
}
