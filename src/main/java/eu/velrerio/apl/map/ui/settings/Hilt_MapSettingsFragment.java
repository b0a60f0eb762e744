/*
 * Base class for MapSettingsFragment that supplies its MapSettings dependency when the fragment
 * attaches. On attach it builds a context wrapper once. inject() then fetches the component lazily
 * through ensureComponentManager and fills mapSettings from the singleton component's provider;
 * the injected flag keeps this to a single run. getContext and onGetLayoutInflater hand out the
 * wrapper instead of the raw host context. The Activity overload of onAttach refuses to attach to
 * a different activity.
 */
package eu.velrerio.apl.map.ui.settings;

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
import eu.velrerio.apl.map.core.MapSettings;

import kotlin.ExceptionsKt;
import kotlin.ranges.RangesKt;

public abstract class Hilt_MapSettingsFragment extends PreferenceFragment2 implements GeneratedComponentManager {

    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    private boolean injected;
    /**
     * Created lazily by ensureComponentManager; volatile plus the lock give double-checked
     * creation, so racing callers end up with the same manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock;

    public Hilt_MapSettingsFragment() {
        super();
        disableGetContextFix = false;
        componentManagerLock = new Object();
        injected = false;
    }

    public GeneratedComponentManager componentManager() {
        return ensureComponentManager();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return ensureComponentManager().generatedComponent();
    }

    @Override
    public android.content.Context getContext() {
        // Before attach the host context is null, so null is returned. When the flag was set at an
        // earlier attach, this check is passed, and the wrapper made at that attach is returned
        // even after the host context is gone.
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
        // The null check means the wrapper and the flag are set only once, from the host context
        // current at the first attach.
        if (componentContext == null) {
            componentContext = new ViewComponentManager$FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        // Fragment.onAttach(Context) also calls onAttach(Activity) when an activity hosts the
        // fragment, so both overrides reach this point; setting the flag first limits injection to
        // one run.
        if (!injected) {
            injected = true;
            MapSettingsFragment_GeneratedInjector injector = (MapSettingsFragment_GeneratedInjector) generatedComponent();
            MapSettingsFragment fragment = (MapSettingsFragment) this;
            fragment.mapSettings = (MapSettings) ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).singletonCImpl.mapSettingsProvider
                    .get();
        }
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = getLayoutInflater(savedInstanceState);
        return original.cloneInContext(new ViewComponentManager$FragmentContextWrapper(original, this));
    }

    public final FragmentComponentManager ensureComponentManager() {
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
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // The check passes only on a first attach, when no wrapper exists yet, or on an attach to
        // the same activity; otherwise checkState fails with the retained-fragment message.
        RangesKt.checkState(contextWrapper == null
                || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
