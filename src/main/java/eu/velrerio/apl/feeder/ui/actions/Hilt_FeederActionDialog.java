/*
 * Gives FeederActionDialog a Hilt fragment component and fills its json field from the singleton
 * component's provider when the dialog attaches. The component manager is built lazily and shared
 * across threads, while getContext and the layout inflater hand out context wrappers that hold
 * this fragment. The default view-model factory is passed through ExceptionsKt.getFragmentFactory.
 * Injection needs a host context, so it runs from onAttach after the wrapper is set up.
 */
package eu.velrerio.apl.feeder.ui.actions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider$Factory;

import coil.util.DrawableUtils;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC$FragmentCImpl;
import eu.velrerio.apl.common.uix.BottomSheetDialogFragment2;

import kotlin.ExceptionsKt;
import kotlin.ranges.RangesKt;

import kotlinx.serialization.json.Json;

public abstract class Hilt_FeederActionDialog extends BottomSheetDialogFragment2 implements GeneratedComponentManager {
  public volatile FragmentComponentManager componentManager;

  public ViewComponentManager$FragmentContextWrapper componentContext;

  public boolean disableGetContextFix;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager$FragmentContextWrapper componentContext = this.componentContext;
    // The state check passes only when no wrapper exists yet or the existing wrapper's activity is
    // this same activity, so reattaching to a different activity fails it.
    RangesKt.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned around a wrapper holding this fragment, so views it inflates get that
    // wrapper as their context.
    return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  public final void initializeComponentContext() {
    // Built once; later attaches reuse the wrapper made from the first host context.
    if (componentContext == null) {
      componentContext = new ViewComponentManager$FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix = DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // With no host attached, null is returned unless the fix flag is set; in that case the
    // existing or a newly built wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void inject() {
    if (!injected) {
      // Set before the component lookup, so a second onAttach call on the same instance does not
      // inject again.
      injected = true;
      FeederActionDialog_GeneratedInjector injector = (FeederActionDialog_GeneratedInjector) generatedComponent();
      ((FeederActionDialog) this).json = (Json) ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).singletonCImpl.jsonProvider.get();
    }
  }

  @Override
  public final ViewModelProvider$Factory getDefaultViewModelProviderFactory() {
    return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
