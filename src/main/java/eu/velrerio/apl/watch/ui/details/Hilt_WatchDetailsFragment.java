/*
 * Hilt-style base for the watch details bottom sheet that builds a fragment component on demand,
 * hands out a fragment-aware wrapper as its context, and fills the webpageTool field of its
 * WatchDetailsFragment subclass. Each onAttach overload sets up the wrapper first and injects only
 * once, fetching the component through generatedComponent, whose manager is created under a lock.
 * The casts tie this base to that subclass and to the generated FragmentCImpl.
 */
package eu.velrerio.apl.watch.ui.details;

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
import eu.velrerio.apl.common.WebpageTool;
import eu.velrerio.apl.common.uix.BottomSheetDialogFragment2;

import kotlin.ExceptionsKt;
import kotlin.ranges.RangesKt;

public abstract class Hilt_WatchDetailsFragment extends BottomSheetDialogFragment2 implements GeneratedComponentManager {
  /**
   * Volatile so that a thread passing the unlocked null check sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before the field is filled, so a later onAttach through either overload skips injection.
   */
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    // Lazily create the component manager once, guarded by double-checked locking
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return this.componentManager.generatedComponent();
  }

  /**
   * Built once by initializeComponentContext and never reset here, so later attaches reuse it.
   */
  public ViewComponentManager$FragmentContextWrapper componentContext;

  public boolean disableGetContextFix = false;

  @Override
  public final Context getContext() {
    // With the flag clear, a detached fragment reports null. With it set, the cached wrapper is
    // returned, or one is built around a null base if none exists yet.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager$FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix = DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      WatchDetailsFragment_GeneratedInjector injector = (WatchDetailsFragment_GeneratedInjector) generatedComponent();
      ((WatchDetailsFragment) this).webpageTool = (WebpageTool) ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).webpageToolProvider
          .get();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager$FragmentContextWrapper componentContext = this.componentContext;
    // On a repeat attach, the existing wrapper must resolve to this same activity. A different
    // activity trips the check with the retained-fragment message.
    RangesKt.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      WatchDetailsFragment_GeneratedInjector injector = (WatchDetailsFragment_GeneratedInjector) generatedComponent();
      ((WatchDetailsFragment) this).webpageTool = (WebpageTool) ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).webpageToolProvider
          .get();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated for this fragment get a clone of the inflater whose context is a wrapper tied
    // to this fragment.
    return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider$Factory getDefaultViewModelProviderFactory() {
    return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
