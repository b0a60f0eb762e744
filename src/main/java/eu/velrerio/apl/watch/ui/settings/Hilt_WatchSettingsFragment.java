/*
 * Hilt-style base for the watch settings preference screen that wraps its context and injects the
 * watchSettings field once, split into overridable steps. getComponentManager lazily creates the
 * manager through createComponentManager, and both generatedComponent and componentManager
 * delegate to it. Each onAttach overload builds the wrapper and then calls inject, which takes
 * watchSettings from a provider reached through the fragment component's singletonCImpl.
 */
package eu.velrerio.apl.watch.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider$Factory;

import coil.util.DrawableUtils;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC$FragmentCImpl;
import eu.velrerio.apl.common.uix.PreferenceFragment2;
import eu.velrerio.apl.watch.core.WatchSettings;

import kotlin.ExceptionsKt;
import kotlin.ranges.RangesKt;

public abstract class Hilt_WatchSettingsFragment extends PreferenceFragment2 implements GeneratedComponentManager {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix = false;

  /**
   * Volatile so that the unlocked null check in getComponentManager sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Checked and set first by inject, so calls from both onAttach overloads inject only once.
   */
  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  /**
   * Not final, so a subclass may supply its own manager; getComponentManager calls it at most
   * once, inside the lock.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager getComponentManager() {
    // Lazily create the component manager once, guarded by double-checked locking
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public Context getContext() {
    // A detached fragment reports null unless the flag is set, in which case the cached wrapper is
    // returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider$Factory getDefaultViewModelProviderFactory() {
    return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager$FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix = DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void inject() {
    if (!injected) {
      injected = true;
      // The casts require this to be a WatchSettingsFragment and the component to be the generated
      // FragmentCImpl; anything else throws ClassCastException.
      WatchSettingsFragment_GeneratedInjector injector = (WatchSettingsFragment_GeneratedInjector) generatedComponent();
      ((WatchSettingsFragment) this).watchSettings = (WatchSettings) ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).singletonCImpl.watchSettingsProvider
          .get();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // A repeat attach must resolve the existing wrapper to the same activity, or the check fails
    // with the retained-fragment message.
    RangesKt.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Starts from getLayoutInflater(savedInstanceState) and clones it with a wrapper tied to this
    // fragment as its context.
    LayoutInflater inflater = getLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }
}
