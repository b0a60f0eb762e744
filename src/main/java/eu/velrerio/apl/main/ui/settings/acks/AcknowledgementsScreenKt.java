/*
 * Shows the acknowledgements screen: a scaffold with a top bar and a content area that receives a
 * platform click callback. AcknowledgementsScreenHost resolves an AcknowledgementsViewModel and
 * registers it with the navigation and error event handlers. It then remembers two callbacks built
 * around the view model and passes them to AcknowledgementsScreen. Both functions follow the same
 * composer protocol: open a restart group, run or skip the body according to change bits, close
 * the group and hand the scope a restart lambda.
 */
package eu.velrerio.apl.main.ui.settings.acks;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.Material3JavaForms;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;

import coil3.ImageLoader$Builder$$ExternalSyntheticLambda0;
import coil3.disk.DiskLruCache$$ExternalSyntheticLambda0;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import eu.velrerio.apl.ar.ui.ArScreenKt$$ExternalSyntheticLambda9;
import eu.velrerio.apl.common.compose.InfoCellKt;
import eu.velrerio.apl.common.navigation.NavigationEventHandlerKt;
import eu.velrerio.apl.common.uix.ViewModel4;
import eu.velrerio.apl.main.core.query.OutcomeMappingLambda;
import eu.velrerio.apl.main.ui.ComposableSingletons$MainActivityKt$$ExternalSyntheticLambda0;
import eu.velrerio.apl.map.ui.MapAircraftSheetKt$$ExternalSyntheticLambda18;
import eu.velrerio.apl.search.ui.SearchScreenKt$$ExternalSyntheticLambda20;
import eu.velrerio.apl.upgrade.ui.FeederRegisterScreenKt$$ExternalSyntheticLambda23;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import okhttp3.internal.Util$$ExternalSyntheticLambda1;

public abstract class AcknowledgementsScreenKt {
    /**
     * Composable lambdas created once when the class loads; each integer key identifies its lambda
     * to the composer, and the false flag turns off scope tracking for it.
     */
    public static final ComposableLambda lambda$201831125;
    public static final ComposableLambda _lambda$_1949453451;
    public static final ComposableLambda _lambda$_1446875718;

    static {
        lambda$201831125 = new ComposableLambdaImpl(201831125, false, new OutcomeMappingLambda(18));
        _lambda$_1949453451 = new ComposableLambdaImpl(-1949453451, false, new OutcomeMappingLambda(19));
        _lambda$_1446875718 = new ComposableLambdaImpl(-1446875718, false, new ComposableSingletons$MainActivityKt$$ExternalSyntheticLambda0(27));
    }

    public static final void AcknowledgementsScreen(Function0 onNavigateUp, Function1 onPlatformClick, Composer composer, int changed) {
        GapComposer restartComposer = (GapComposer) composer;
        restartComposer.startRestartGroup(391767381);
        // Change bits: bit 0 comes from the caller, onNavigateUp adds 2 when it is the same
        // instance as last time and 4 when it differs, and onPlatformClick adds 16 when it is the
        // same and 32 when it differs.
        int dirty = (restartComposer.changedInstance(onNavigateUp) ? 4 : 2) | changed | (restartComposer.changedInstance(onPlatformClick) ? 32 : 16);
        // Mask 0x13 keeps bit 0 and the "same" bit of each callback; with both callbacks unchanged
        // and no forcing bit, 2 | 16 = 18 masks to 18 and reports no change, so the composer may
        // skip to the group end.
        if (restartComposer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            WindowInsets contentWindowInsets = InfoCellKt.aplContentWindowInsets(false, restartComposer, 0, 1);
            // Top bar with up navigation, content listing the platforms
            Material3JavaForms.Scaffold_TvnljyQ(null,
                    ComposableLambdaKt.rememberComposableLambda(1768400145, true,
                    new MapAircraftSheetKt$$ExternalSyntheticLambda18(20, onNavigateUp), restartComposer, 0), null, null, null, 0,
                    0L, 0L, contentWindowInsets,
                    ComposableLambdaKt.rememberComposableLambda(1077085350, true,
                    new SearchScreenKt$$ExternalSyntheticLambda20(15, onPlatformClick), restartComposer, 0), restartComposer, 805306416, 253);
        } else {
            restartComposer.skipToGroupEnd();
        }
        // A non-null scope gets a lambda over the same arguments, which it uses to re-run this
        // function on its own.
        RecomposeScopeImpl endRestartGroup = (RecomposeScopeImpl) restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((Function2) new FeederRegisterScreenKt$$ExternalSyntheticLambda23(onNavigateUp, onPlatformClick, changed, 1));
        }
    }

    /**
     * The viewModel argument is replaced by one from the current ViewModelStoreOwner unless bit 0
     * of changed is set and the stored defaults are still valid.
     */
    public static final void AcknowledgementsScreenHost(AcknowledgementsViewModel viewModel, Composer composer, int changed) {
        GapComposer restartComposer = (GapComposer) composer;
        restartComposer.startRestartGroup(-1581262269);
        // Bit 1 is always set, so the view model reads as unchanged and only bit 0 can request
        // execution; for example, changed 0 gives dirty 2, which masks to 2.
        int dirty = changed | 2;
        if (restartComposer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            restartComposer.startDefaults();
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
            } else {
                // Default for the view model parameter: obtained through the Hilt view model factory
                restartComposer.startReplaceableGroup(1890788296);
                ViewModelStoreOwner storeOwner = LocalViewModelStoreOwner.INSTANCE.getCurrent(restartComposer, 0);
                // Without an owner no view model can be obtained, so the message goes to a helper
                // and the function returns early.
                if (storeOwner == null) {
                    Util$$ExternalSyntheticLambda1.m$2("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                HiltViewModelFactory factory = (HiltViewModelFactory) androidx.hilt.navigation.compose.HiltViewModelKt.createHiltViewModelFactory(storeOwner, restartComposer, 0);
                restartComposer.startReplaceableGroup(1729797275);
                // Owners that supply default creation extras pass them on; any other owner gets
                // the empty extras.
                CreationExtras extras = storeOwner instanceof HasDefaultViewModelProviderFactory
                        ? ((HasDefaultViewModelProviderFactory) storeOwner).getDefaultViewModelCreationExtras()
                        : CreationExtras.Empty.INSTANCE;
                // With a null key the view model is looked up in the owner's store by class, so
                // the same owner yields the same instance on every recomposition.
                ViewModel createdViewModel = androidx.lifecycle.viewmodel.compose.ViewModelKt.viewModel(AcknowledgementsViewModel.class, storeOwner, null, factory, extras,
                        restartComposer, 0, 0);
                // The inner group ends first, then the outer one, in reverse of the order they
                // were started, which keeps the groups balanced.
                restartComposer.endReplaceableGroup();
                restartComposer.endReplaceableGroup();
                viewModel = (AcknowledgementsViewModel) createdViewModel;
            }
            restartComposer.endDefaults();
            NavigationEventHandlerKt.NavigationEventHandler(new ViewModel4[]{viewModel}, restartComposer, 0);
            eu.velrerio.apl.common.error.ErrorEventHandlerKt.ErrorEventHandler(viewModel, restartComposer, 8);
            // Each callback is remembered in its own slot and rebuilt only when the view model
            // instance changes or the slot is empty on first composition. The stable instances let
            // AcknowledgementsScreen report them as unchanged; the two reads must keep this order
            // in every composition.
            boolean navUpChanged = restartComposer.changedInstance(viewModel);
            Object navUpCallback = restartComposer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (navUpChanged || navUpCallback == empty) {
                navUpCallback = new ImageLoader$Builder$$ExternalSyntheticLambda0(21, viewModel);
                restartComposer.updateRememberedValue(navUpCallback);
            }
            Function0 onNavigateUp = (Function0) navUpCallback;
            boolean platformChanged = restartComposer.changedInstance(viewModel);
            Object platformCallback = restartComposer.rememberedValue();
            if (platformChanged || platformCallback == empty) {
                platformCallback = new DiskLruCache$$ExternalSyntheticLambda0(21, viewModel);
                restartComposer.updateRememberedValue(platformCallback);
            }
            // Passing 0 leaves AcknowledgementsScreen to compute the change bits of both callbacks
            // itself.
            AcknowledgementsScreen(onNavigateUp, (Function1) platformCallback, restartComposer, 0);
        } else {
            restartComposer.skipToGroupEnd();
        }
        RecomposeScopeImpl endRestartGroup = (RecomposeScopeImpl) restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((Function2) new ArScreenKt$$ExternalSyntheticLambda9(changed, 19, viewModel));
        }
    }
}
