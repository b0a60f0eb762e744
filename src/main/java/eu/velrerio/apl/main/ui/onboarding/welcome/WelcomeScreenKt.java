/*
 * Shows the welcome onboarding page and connects its continue action to a Hilt-provided
 * WelcomeViewModel. WelcomeScreenHost resolves the view model when none was supplied and installs
 * the navigation and error handlers for it. It then remembers a continue callback tied to that
 * instance and hands it to WelcomeScreen. WelcomeScreen passes the callback, a localized continue
 * label and the shared content lambda on to OnboardingPage. Both functions use Compose restart
 * groups: they may skip when their inputs are unchanged, and they register a lambda so the runtime
 * can rerun them on their own.
 */
package eu.velrerio.apl.main.ui.onboarding.welcome;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;

import coil3.ImageLoader$Builder$$ExternalSyntheticLambda0;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import eu.velrerio.apl.R;
import eu.velrerio.apl.ar.ui.ArScreenKt$$ExternalSyntheticLambda9;
import eu.velrerio.apl.common.navigation.NavigationEventHandlerKt;
import eu.velrerio.apl.common.uix.ViewModel4;
import eu.velrerio.apl.main.ui.ComposableSingletons$MainActivityKt$$ExternalSyntheticLambda0;
import eu.velrerio.apl.main.ui.onboarding.OnboardingPageKt;
import eu.velrerio.apl.search.ui.SearchScreenKt$$ExternalSyntheticLambda26;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public abstract class WelcomeScreenKt {
   /**
    * Content slot for the page, built once in the static block, so every WelcomeScreen call hands
    * OnboardingPage the same instance.
    */
   public static final ComposableLambdaImpl _lambda$_138506722;

   static {
      ComposableSingletons$MainActivityKt$$ExternalSyntheticLambda0 content = new ComposableSingletons$MainActivityKt$$ExternalSyntheticLambda0(16);
      _lambda$_138506722 = new ComposableLambdaImpl(-138506722, false, content);
   }

   public static final void WelcomeScreen(Function0 onContinue, Composer composer, int changed) {
      GapComposer gapComposer = (GapComposer) composer;
      gapComposer.startRestartGroup(-709864140);
      int dirty;
      // When the caller left the onContinue bits at 0, the callback is compared with the one
      // stored last time, giving 4 if it differs and 2 if it is the same.
      if ((changed & 6) == 0) {
         int instanceChanged;
         if (gapComposer.changedInstance(onContinue)) {
            instanceChanged = 4;
         } else {
            instanceChanged = 2;
         }

         dirty = changed | instanceChanged;
      } else {
         dirty = changed;
      }

      boolean shouldRun;
      // The body may be skipped only when the low bits equal 2. With changed 0 and a new callback,
      // dirty becomes 4 and the page runs. With the same callback, dirty is 2 and the group can be
      // skipped.
      if ((dirty & 3) != 2) {
         shouldRun = true;
      } else {
         shouldRun = false;
      }

      if (gapComposer.shouldExecute(shouldRun, dirty & 1)) {
         // Shifting by 6 moves the onContinue bits into the slot for OnboardingPage's third
         // argument. For example, dirty 4 gives 256, which passes the 896 mask before 3078 is
         // added.
         OnboardingPageKt.OnboardingPage(0, androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.common_continue_action, gapComposer, 0), onContinue, (Function2) _lambda$_138506722, gapComposer, (dirty << 6 & 896) | 3078);
      } else {
         gapComposer.skipToGroupEnd();
      }

      RecomposeScopeImpl scope = (RecomposeScopeImpl) gapComposer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((Function2) new SearchScreenKt$$ExternalSyntheticLambda26(changed, 1, onContinue));
      }

   }

   public static final void WelcomeScreenHost(WelcomeViewModel viewModel, Composer composer, int changed) {
      GapComposer gapComposer = (GapComposer) composer;
      gapComposer.startRestartGroup(-790147098);
      int dirty = changed | 2;
      if (gapComposer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
         gapComposer.startDefaults();
         // If bit 0 of changed is set and the defaults are still valid, the viewModel argument is
         // used as given. Otherwise the view model is resolved from the current store owner.
         if ((changed & 1) != 0 && !gapComposer.getDefaultsInvalid()) {
            gapComposer.skipToGroupEnd();
         } else {
            // Default argument: resolve the Hilt view model from the current store owner
            gapComposer.startReplaceableGroup(1890788296);
            ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(gapComposer, 0);
            // Resolution needs a store owner in the composition; without one, the host throws.
            if (owner == null) {
               throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }

            HiltViewModelFactory factory = (HiltViewModelFactory) androidx.hilt.navigation.compose.HiltViewModelKt.createHiltViewModelFactory(owner, gapComposer, 0);
            gapComposer.startReplaceableGroup(1729797275);
            CreationExtras extras;
            if (owner instanceof HasDefaultViewModelProviderFactory) {
               extras = ((HasDefaultViewModelProviderFactory)owner).getDefaultViewModelCreationExtras();
            } else {
               extras = CreationExtras.Empty.INSTANCE;
            }

            ViewModel resolved = androidx.lifecycle.viewmodel.compose.ViewModelKt.viewModel(WelcomeViewModel.class, owner, null, factory, extras, gapComposer, 0, 0);
            gapComposer.endReplaceableGroup();
            gapComposer.endReplaceableGroup();
            viewModel = (WelcomeViewModel)resolved;
         }

         gapComposer.endDefaults();
         NavigationEventHandlerKt.NavigationEventHandler(new ViewModel4[]{viewModel}, gapComposer, 0);
         eu.velrerio.apl.common.error.ErrorEventHandlerKt.ErrorEventHandler(viewModel, gapComposer, 8);
         boolean instanceChanged = gapComposer.changedInstance(viewModel);
         Object onContinue = gapComposer.rememberedValue();
         // The callback is rebuilt only when viewModel is a different instance or nothing has been
         // remembered yet. This lets WelcomeScreen see an unchanged callback and skip.
         if (instanceChanged || onContinue == Composer.Companion.getEmpty()) {
            onContinue = new ImageLoader$Builder$$ExternalSyntheticLambda0(20, viewModel);
            gapComposer.updateRememberedValue(onContinue);
         }

         WelcomeScreen((Function0)onContinue, gapComposer, 0);
      } else {
         gapComposer.skipToGroupEnd();
      }

      RecomposeScopeImpl scope = (RecomposeScopeImpl) gapComposer.endRestartGroup();
      if (scope != null) {
         // At this point viewModel holds the resolved instance, so a restart reruns the host with
         // that instance rather than the original argument.
         scope.updateScope((Function2) new ArScreenKt$$ExternalSyntheticLambda9(changed, 17, viewModel));
      }
   }
}
