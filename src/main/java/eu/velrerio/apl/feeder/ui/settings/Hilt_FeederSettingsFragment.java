/*
 * Gives FeederSettingsFragment a Hilt fragment component and fills its feederSettings field from
 * the singleton component's provider on attach. getComponentManager creates the component manager
 * lazily through the overridable createComponentManager, and both generatedComponent and
 * componentManager read through it. The host context is wrapped once, on the first attach, and
 * getContext returns that wrapper. The layout inflater is cloned around a wrapper holding this
 * fragment. The default view-model factory is passed through ExceptionsKt.getFragmentFactory.
 */
package eu.velrerio.apl.feeder.ui.settings;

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
import eu.velrerio.apl.feeder.core.config.FeederSettings;

import kotlin.ExceptionsKt;
import kotlin.ranges.RangesKt;

public abstract class Hilt_FeederSettingsFragment extends PreferenceFragment2 implements GeneratedComponentManager {
  private volatile FragmentComponentManager componentManager;

  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // The state check fails when this fragment attaches to a different activity than the one its
    // existing wrapper was built from.
    RangesKt.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Takes the inflater from getLayoutInflater rather than the super call, then clones it around
    // a wrapper holding this fragment, so inflated views get that wrapper as their context.
    LayoutInflater inflater = getLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager$FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix = DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Without a host this returns null unless the fix flag is set; otherwise it returns the cached
    // or newly built wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  /**
   * Subclasses can override this to supply another manager; getComponentManager calls it at most
   * once per instance, under componentManagerLock.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      // Set before the component lookup, so the second of two onAttach calls skips injection.
      injected = true;
      FeederSettingsFragment_GeneratedInjector injector = (FeederSettingsFragment_GeneratedInjector) generatedComponent();
      ((FeederSettingsFragment) this).feederSettings = (FeederSettings) ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).singletonCImpl.feederSettingsProvider.get();
    }
  }

  @Override
  public ViewModelProvider$Factory getDefaultViewModelProviderFactory() {
    return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager getComponentManager() {
    // The unlocked read of the volatile field avoids locking once the manager exists, and the
    // locked recheck stops two threads from both creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
