/*
 * One abstract fragment base serves nine layouts, chosen by the integer passed to the constructor,
 * and that same integer picks the switch branch that runs in every overridden method. On attach,
 * the code wraps the host context in a ViewComponentManager.FragmentContextWrapper stored in
 * componentContext. It then injects dependencies into the concrete fragment, using an injector
 * obtained from generatedComponent(), which lazily builds one FragmentComponentManager per
 * instance. getContext() and onGetLayoutInflater() hand out wrapped contexts instead of the raw
 * host context. The null check on componentContext and the injected flag make wrapper creation and
 * injection run at most once per instance, however many times attach happens.
 */
package eu.velrerio.apl.map.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import coil.util.DrawableUtils;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC$FragmentCImpl;
import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC$FragmentCImpl$SwitchingProvider$1;
import eu.velrerio.apl.R;
import eu.velrerio.apl.common.uix.Fragment3;
import eu.velrerio.apl.feeder.ui.FeederListFragment;
import eu.velrerio.apl.feeder.ui.FeederListFragment_GeneratedInjector;
import eu.velrerio.apl.feeder.ui.add.AddFeederFragment;
import eu.velrerio.apl.feeder.ui.add.AddFeederFragment_GeneratedInjector;
import eu.velrerio.apl.main.core.GeneralSettings;
import eu.velrerio.apl.main.ui.main.MainFragment;
import eu.velrerio.apl.main.ui.main.MainFragment_GeneratedInjector;
import eu.velrerio.apl.main.ui.onboarding.privacy.PrivacyFragment_GeneratedInjector;
import eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeFragment;
import eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeFragment_GeneratedInjector;
import eu.velrerio.apl.main.ui.settings.SettingsFragment;
import eu.velrerio.apl.main.ui.settings.SettingsFragment_GeneratedInjector;
import eu.velrerio.apl.search.ui.SearchFragment;
import eu.velrerio.apl.search.ui.SearchFragment_GeneratedInjector;
import eu.velrerio.apl.watch.ui.WatchListFragment;
import eu.velrerio.apl.watch.ui.WatchListFragment_GeneratedInjector;

import kotlin.ExceptionsKt;
import kotlin.ranges.RangesKt;

/**
 * Implements GeneratedComponentManager so the attach handlers can cast the result of
 * generatedComponent() to each screen's injector type. Fragment3 receives the chosen layout id
 * through the constructor's super call.
 */
public abstract class Hilt_MapFragment extends Fragment3 implements GeneratedComponentManager {
  /**
   * Fixed at construction. 0 selects the map branch; 1 to 7 select the feeder list, add feeder,
   * main, privacy, welcome, settings and search branches; 8 gets the watch list layout and falls
   * into the default branch of every switch.
   */
  public final int classId;

  /**
   * Volatile so that the unlocked null check in generatedComponent() sees a manager fully
   * published by another thread. Stays null until the first call.
   */
  public volatile FragmentComponentManager componentManager;
  /**
   * Monitor used only while creating componentManager. It is a dedicated per-instance object, so
   * it is separate from any other lock on this fragment.
   */
  public final Object componentManagerLock;

  /**
   * Null until the first initializer call, then kept and reused. getContext() returns it, and
   * onAttach(Activity) checks its activity against a new host.
   */
  public ViewComponentManager.FragmentContextWrapper componentContext;

  /**
   * Starts false and is assigned once, from DrawableUtils.isFragmentGetContextFixDisabled, when
   * componentContext is first created. While it is false, getContext() returns null whenever the
   * fragment has no base context.
   */
  public boolean disableGetContextFix;

  /**
   * Shared by both onAttach overloads and inject(), so whichever runs first performs injection and
   * the others skip it.
   */
  public boolean injected;

  /**
   * Maps the id to a layout through the conditional chain. For example, 2 gives
   * R.layout.add_feeder_fragment, 8 gives R.layout.watch_list_fragment, and 0 reaches the final
   * fallback, R.layout.map_fragment.
   */
  public Hilt_MapFragment(int i) {
    super(i == 1 ? R.layout.feeder_list_fragment : i == 2 ? R.layout.add_feeder_fragment : i == 3 ? R.layout.main_fragment : i == 4 ? R.layout.privacy_fragment : i == 5 ? R.layout.welcome_fragment : i == 6 ? R.layout.settings_fragment : i == 7 ? R.layout.search_fragment : i == 8 ? R.layout.watch_list_fragment : R.layout.map_fragment);
    this.classId = i;
    this.componentManagerLock = new Object();
    this.injected = false;
    disableGetContextFix = false;
  }

  /**
   * Every branch has the same body. Double-checked locking creates the FragmentComponentManager on
   * the first call, and every later call reuses it, so all screen types get their component from
   * one per-instance manager.
   */
  @Override
  public final Object generatedComponent() {
    switch (classId) {
      case 0: 
      // The first check runs without the lock, which keeps calls cheap once the manager exists.
      if (this.componentManager == null) {
        synchronized (componentManagerLock) {
          // Checked again under the lock because another thread may have created the manager
          // between the first check and taking the lock. Without this check, two managers could be
          // built and one assignment lost.
          if (this.componentManager == null) {
            componentManager = new FragmentComponentManager(this);
          }
        }
      }
      // componentManager is non-null here on every path: either a check saw it, or this thread
      // just assigned it.
      return this.componentManager.generatedComponent();
      case 1: 
      if (this.componentManager == null) {
        synchronized (componentManagerLock) {
          if (this.componentManager == null) {
            componentManager = new FragmentComponentManager(this);
          }
        }
      }
      return this.componentManager.generatedComponent();
      case 2: 
      if (this.componentManager == null) {
        synchronized (componentManagerLock) {
          if (this.componentManager == null) {
            componentManager = new FragmentComponentManager(this);
          }
        }
      }
      return this.componentManager.generatedComponent();
      case 3: 
      if (this.componentManager == null) {
        synchronized (componentManagerLock) {
          if (this.componentManager == null) {
            componentManager = new FragmentComponentManager(this);
          }
        }
      }
      return this.componentManager.generatedComponent();
      case 4: 
      if (this.componentManager == null) {
        synchronized (componentManagerLock) {
          if (this.componentManager == null) {
            componentManager = new FragmentComponentManager(this);
          }
        }
      }
      return this.componentManager.generatedComponent();
      case 5: 
      if (this.componentManager == null) {
        synchronized (componentManagerLock) {
          if (this.componentManager == null) {
            componentManager = new FragmentComponentManager(this);
          }
        }
      }
      return this.componentManager.generatedComponent();
      case 6: 
      if (this.componentManager == null) {
        synchronized (componentManagerLock) {
          if (this.componentManager == null) {
            componentManager = new FragmentComponentManager(this);
          }
        }
      }
      return this.componentManager.generatedComponent();
      case 7: 
      if (this.componentManager == null) {
        synchronized (componentManagerLock) {
          if (this.componentManager == null) {
            componentManager = new FragmentComponentManager(this);
          }
        }
      }
      return this.componentManager.generatedComponent();
      default: 
      if (this.componentManager == null) {
        synchronized (componentManagerLock) {
          if (this.componentManager == null) {
            componentManager = new FragmentComponentManager(this);
          }
        }
      }
      return this.componentManager.generatedComponent();
    }
  }

  /**
   * Returns the stored wrapper rather than the raw host context. Before attach, super.getContext()
   * is null and the flag is false, so the result is null. After the first attach, every call
   * returns the same componentContext object.
   */
  @Override
  public final Context getContext() {
    switch (classId) {
      case 0: 
      // Null is returned only when both conditions hold. Once disableGetContextFix is true, a
      // missing base context falls through to the stored wrapper.
      if (super.getContext() == null && !disableGetContextFix) {
        return null;
      }
      // Usually a no-op, since onAttach has already created componentContext. It builds the
      // wrapper only if componentContext is still null at this point.
      initializeComponentContextMap();
      return componentContext;
      case 1: 
      if (super.getContext() == null && !disableGetContextFix) {
        return null;
      }
      // Each branch calls its own initializer, but all the initializers have identical bodies, so
      // the branch chosen does not change the result.
      initializeComponentContext();
      return componentContext;
      case 2: 
      if (super.getContext() == null && !disableGetContextFix) {
        return null;
      }
      initializeComponentContextAddFeeder();
      return componentContext;
      case 3: 
      if (super.getContext() == null && !disableGetContextFix) {
        return null;
      }
      initializeComponentContextMain();
      return componentContext;
      case 4: 
      if (super.getContext() == null && !disableGetContextFix) {
        return null;
      }
      initializeComponentContextPrivacy();
      return componentContext;
      case 5: 
      if (super.getContext() == null && !disableGetContextFix) {
        return null;
      }
      initializeComponentContextWelcome();
      return componentContext;
      case 6: 
      if (super.getContext() == null && !disableGetContextFix) {
        return null;
      }
      initializeComponentContextSettings();
      return componentContext;
      case 7: 
      if (super.getContext() == null && !disableGetContextFix) {
        return null;
      }
      initializeComponentContextSearch();
      return componentContext;
      default: 
      if (super.getContext() == null && !disableGetContextFix) {
        return null;
      }
      initializeComponentContextWatchList();
      return componentContext;
    }
  }

  /**
   * Acts only while componentContext is null. It wraps the current base context together with this
   * fragment and reads the flag from that same base context, so neither changes on later calls.
   */
  public void initializeComponentContextMap() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      // The flag is read after the wrapper is assigned, inside the same null guard, which is why
      // disableGetContextFix cannot be updated by a later attach.
      disableGetContextFix=DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Same body as initializeComponentContextMap; called from the feeder list branches (classId 1).
   */
  public void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix=DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Same body as the other initializers; called from the search branches (classId 7).
   */
  public void initializeComponentContextSearch() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix=DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Same body as the other initializers; called from the add feeder branches (classId 2).
   */
  public void initializeComponentContextAddFeeder() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix=DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Same body as the other initializers; called from the default branches, which classId 8
   * reaches.
   */
  public void initializeComponentContextWatchList() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix=DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Same body as the other initializers; called from the welcome branches (classId 5).
   */
  public void initializeComponentContextWelcome() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix=DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Same body as the other initializers; called from the settings branches (classId 6).
   */
  public void initializeComponentContextSettings() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix=DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Same body as the other initializers; called from the main branches (classId 3).
   */
  public void initializeComponentContextMain() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix=DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Same body as the other initializers; called from the privacy branches (classId 4).
   */
  public void initializeComponentContextPrivacy() {
    if (componentContext == null) {
      componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix=DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Injects the MainFragment's dependencies.
  public void inject() {
    // Repeat calls, from either onAttach overload, return without doing anything.
    if (!injected) {
      // The flag is set before the component lookup, so if the lookup or cast throws, later calls
      // will not retry.
      injected = true;
      // The component is cast to the screen's injector type and then to the concrete component
      // class. Its singletonCImpl supplies generalSettingsProvider, whose value is written
      // straight into MainFragment's generalSettings field. The cast of this to MainFragment
      // succeeds only when the concrete subclass is MainFragment.
      MainFragment_GeneratedInjector injector = (MainFragment_GeneratedInjector) generatedComponent();
      ((MainFragment) this).generalSettings = (GeneralSettings) ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).singletonCImpl.generalSettingsProvider.get();
    }
  }

  /**
   * Every branch passes this fragment and the superclass factory to
   * ExceptionsKt.getFragmentFactory and returns that result unchanged.
   */
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    switch (classId) {
      case 0: 
      return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      case 1: 
      return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      case 2: 
      return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      case 3: 
      return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      case 4: 
      return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      case 5: 
      return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      case 6: 
      return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      case 7: 
      return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      default: 
      return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
  }

  /**
   * Each branch takes the inflater from getLayoutInflater(savedInstanceState) and clones it with a
   * new FragmentContextWrapper built from that inflater and this fragment. Views inflated through
   * the returned inflater therefore get the wrapper as their context.
   */
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    switch (classId) {
      case 0: {
      LayoutInflater inflater = getLayoutInflater(savedInstanceState);
      // A fresh wrapper is created on every call. It is distinct from componentContext, which only
      // the initializers set.
      return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
      }
      case 1: {
      LayoutInflater inflater = getLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
      }
      case 2: {
      LayoutInflater inflater = getLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
      }
      case 3: {
      LayoutInflater inflater = getLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
      }
      case 4: {
      LayoutInflater inflater = getLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
      }
      case 5: {
      LayoutInflater inflater = getLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
      }
      case 6: {
      LayoutInflater inflater = getLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
      }
      case 7: {
      LayoutInflater inflater = getLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
      }
      default: {
      LayoutInflater inflater = getLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
      }
    }
  }

  /**
   * Each branch runs in this order: superclass attach, host check, wrapper creation, one-time
   * injection. The check runs before initialization so it inspects a wrapper left from an earlier
   * attach. On a first attach, componentContext is null and the condition holds.
   */
  @Override
  public final void onAttach(Activity activity) {
    switch (classId) {
      case 0: {
      super.onAttach(activity);
      ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
      // The condition passed to RangesKt.checkState is true when no wrapper exists yet, or when
      // FragmentComponentManager.findActivity on the wrapper returns the same activity object. For
      // example, an instance attached to activity A, detached, then attached to B still holds a
      // wrapper around A, so the condition is false.
      RangesKt.checkState(
              contextWrapper == null
                              || FragmentComponentManager.findActivity(contextWrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments"
                              + " should not be retained.");
      // Runs after the check. A wrapper from an earlier attach is kept; a new one is built only on
      // the first attach.
      initializeComponentContextMap();
      if (!injected) {
        injected = true;
        // The map screen has a single field set here. mapHandlerFactory is read from
        // factoryProvider2 on the concrete component and cast to its switching provider type. The
        // cast of this to MapFragment succeeds only when that is the concrete subclass.
        MapFragment_GeneratedInjector injector = (MapFragment_GeneratedInjector) generatedComponent();
        ((MapFragment) this).mapHandlerFactory = (DaggerApp_HiltComponents_SingletonC$FragmentCImpl$SwitchingProvider$1) ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).factoryProvider2.get();
      }
      return;
      }
      case 1: {
      super.onAttach(activity);
      ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
      RangesKt.checkState(
              contextWrapper == null
                              || FragmentComponentManager.findActivity(contextWrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments"
                              + " should not be retained.");
      initializeComponentContext();
      if (!injected) {
        injected = true;
        FeederListFragment_GeneratedInjector injector = (FeederListFragment_GeneratedInjector) generatedComponent();
        // Unlike the map and main branches, this branch and most later ones hand the fragment to
        // the injector's own inject method for its concrete type instead of assigning fields here.
        injector.injectFeederListFragment((FeederListFragment) this);
      }
      return;
      }
      case 2: {
      super.onAttach(activity);
      ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
      RangesKt.checkState(
              contextWrapper == null
                              || FragmentComponentManager.findActivity(contextWrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments"
                              + " should not be retained.");
      initializeComponentContextAddFeeder();
      if (!injected) {
        injected = true;
        AddFeederFragment_GeneratedInjector injector = (AddFeederFragment_GeneratedInjector) generatedComponent();
        injector.injectAddFeederFragment((AddFeederFragment) this);
      }
      return;
      }
      case 3: {
      super.onAttach(activity);
      ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
      RangesKt.checkState(
              contextWrapper == null
                              || FragmentComponentManager.findActivity(contextWrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments"
                              + " should not be retained.");
      initializeComponentContextMain();
      // The main screen reuses inject(), which performs its own injected check, so the guard is
      // not repeated in this branch.
      inject();
      return;
      }
      case 4: {
      super.onAttach(activity);
      ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
      RangesKt.checkState(
              contextWrapper == null
                              || FragmentComponentManager.findActivity(contextWrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments"
                              + " should not be retained.");
      initializeComponentContextPrivacy();
      if (!injected) {
        injected = true;
        PrivacyFragment_GeneratedInjector injector = (PrivacyFragment_GeneratedInjector) generatedComponent();
        ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).webpageToolProvider.get();
      }
      return;
      }
      case 5: {
      super.onAttach(activity);
      ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
      RangesKt.checkState(
              contextWrapper == null
                              || FragmentComponentManager.findActivity(contextWrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments"
                              + " should not be retained.");
      initializeComponentContextWelcome();
      if (!injected) {
        injected = true;
        WelcomeFragment_GeneratedInjector injector = (WelcomeFragment_GeneratedInjector) generatedComponent();
        injector.injectWelcomeFragment((WelcomeFragment) this);
      }
      return;
      }
      case 6: {
      super.onAttach(activity);
      ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
      RangesKt.checkState(
              contextWrapper == null
                              || FragmentComponentManager.findActivity(contextWrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments"
                              + " should not be retained.");
      initializeComponentContextSettings();
      if (!injected) {
        injected = true;
        SettingsFragment_GeneratedInjector injector = (SettingsFragment_GeneratedInjector) generatedComponent();
        injector.injectSettingsFragment((SettingsFragment) this);
      }
      return;
      }
      case 7: {
      super.onAttach(activity);
      ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
      RangesKt.checkState(
              contextWrapper == null
                              || FragmentComponentManager.findActivity(contextWrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments"
                              + " should not be retained.");
      initializeComponentContextSearch();
      if (!injected) {
        injected = true;
        SearchFragment_GeneratedInjector injector = (SearchFragment_GeneratedInjector) generatedComponent();
        injector.injectSearchFragment((SearchFragment) this);
      }
      return;
      }
      default: {
      super.onAttach(activity);
      ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
      RangesKt.checkState(
              contextWrapper == null
                              || FragmentComponentManager.findActivity(contextWrapper) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments"
                              + " should not be retained.");
      initializeComponentContextWatchList();
      if (!injected) {
        injected = true;
        WatchListFragment_GeneratedInjector injector = (WatchListFragment_GeneratedInjector) generatedComponent();
        // Reached with classId 8. The cast to WatchListFragment must match the concrete subclass;
        // otherwise it fails with ClassCastException.
        injector.injectWatchListFragment((WatchListFragment) this);
      }
      return;
      }
    }
  }

  /**
   * Same sequence as onAttach(Activity), without the host check. Both overloads share injected and
   * componentContext, so whichever runs first builds the wrapper and injects, and the other finds
   * both already done.
   */
  @Override
  public final void onAttach(Context context) {
    switch (classId) {
      case 0: 
      super.onAttach(context);
      // The wrapper is built before injection, so any call to getContext() on this fragment after
      // this point receives componentContext whenever a base context exists.
      initializeComponentContextMap();
      if (!injected) {
        injected = true;
        MapFragment_GeneratedInjector injector = (MapFragment_GeneratedInjector) generatedComponent();
        ((MapFragment) this).mapHandlerFactory = (DaggerApp_HiltComponents_SingletonC$FragmentCImpl$SwitchingProvider$1) ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).factoryProvider2.get();
      }
      return;
      case 1: 
      super.onAttach(context);
      initializeComponentContext();
      if (!injected) {
        injected = true;
        FeederListFragment_GeneratedInjector injector = (FeederListFragment_GeneratedInjector) generatedComponent();
        injector.injectFeederListFragment((FeederListFragment) this);
      }
      return;
      case 2: 
      super.onAttach(context);
      initializeComponentContextAddFeeder();
      if (!injected) {
        injected = true;
        AddFeederFragment_GeneratedInjector injector = (AddFeederFragment_GeneratedInjector) generatedComponent();
        injector.injectAddFeederFragment((AddFeederFragment) this);
      }
      return;
      case 3: 
      super.onAttach(context);
      initializeComponentContextMain();
      // Delegates to inject(), as the Activity overload does, so MainFragment receives
      // generalSettings only once.
      inject();
      return;
      case 4: 
      super.onAttach(context);
      initializeComponentContextPrivacy();
      if (!injected) {
        injected = true;
        PrivacyFragment_GeneratedInjector injector = (PrivacyFragment_GeneratedInjector) generatedComponent();
        ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).webpageToolProvider.get();
      }
      return;
      case 5: 
      super.onAttach(context);
      initializeComponentContextWelcome();
      if (!injected) {
        injected = true;
        WelcomeFragment_GeneratedInjector injector = (WelcomeFragment_GeneratedInjector) generatedComponent();
        injector.injectWelcomeFragment((WelcomeFragment) this);
      }
      return;
      case 6: 
      super.onAttach(context);
      initializeComponentContextSettings();
      if (!injected) {
        injected = true;
        SettingsFragment_GeneratedInjector injector = (SettingsFragment_GeneratedInjector) generatedComponent();
        injector.injectSettingsFragment((SettingsFragment) this);
      }
      return;
      case 7: 
      super.onAttach(context);
      initializeComponentContextSearch();
      if (!injected) {
        injected = true;
        SearchFragment_GeneratedInjector injector = (SearchFragment_GeneratedInjector) generatedComponent();
        injector.injectSearchFragment((SearchFragment) this);
      }
      return;
      // classId 8 lands here, matching the watch list layout that the constructor chose for that
      // value.
      default: 
      super.onAttach(context);
      initializeComponentContextWatchList();
      if (!injected) {
        injected = true;
        WatchListFragment_GeneratedInjector injector = (WatchListFragment_GeneratedInjector) generatedComponent();
        // The same cast rule as in the Activity overload applies: the instance must actually be a
        // WatchListFragment.
        injector.injectWatchListFragment((WatchListFragment) this);
      }
      return;
    }
  }
}
