/*
 * Base class for SearchActionDialog, a bottom sheet, that supplies its WebpageTool when the dialog
 * attaches. On attach it builds a context wrapper once. generatedComponent resolves the component
 * lazily, and webpageTool is then taken from the fragment component's provider; the injected flag
 * makes sure this happens once. getContext and onGetLayoutInflater expose the wrapper. The
 * Activity overload of onAttach refuses to attach to a second activity.
 */
package eu.velrerio.apl.search.ui.actions;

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

public abstract class Hilt_SearchActionDialog extends BottomSheetDialogFragment2 implements GeneratedComponentManager<Object> {
    public ViewComponentManager$FragmentContextWrapper componentContext;
    /**
     * volatile together with componentManagerLock allows double-checked lazy creation in
     * generatedComponent, so concurrent callers share one manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean disableGetContextFix = false;
    public boolean injected = false;

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Before attach the host context is null, so null is returned. Once the flag has been set,
        // the stored wrapper is returned even without a host context.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider$Factory getDefaultViewModelProviderFactory() {
        return ExceptionsKt.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new ViewComponentManager$FragmentContextWrapper(super.getContext(), this);
            // The flag is read only when the wrapper is first created, using the host context at
            // that moment.
            this.disableGetContextFix = DrawableUtils.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Trace for an activity host: super.onAttach(context) calls onAttach(Activity), which
        // wraps the context and injects first. Back here, the wrapper step does nothing and this
        // check skips a second injection.
        if (!this.injected) {
            this.injected = true;
            SearchActionDialog_GeneratedInjector injector = (SearchActionDialog_GeneratedInjector) generatedComponent();
            SearchActionDialog searchActionDialog = (SearchActionDialog) this;
            searchActionDialog.webpageTool = (WebpageTool) ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).webpageToolProvider.get();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone is bound to a new wrapper around the parent inflater, so views it inflates see
        // the wrapper as their context instead of the plain host context.
        return onGetLayoutInflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager$FragmentContextWrapper fragmentContextWrapper = this.componentContext;
        // A wrapper left from an earlier attach must belong to this same activity; otherwise
        // checkState fails with the retained-fragment message.
        RangesKt.checkState(fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            SearchActionDialog_GeneratedInjector injector = (SearchActionDialog_GeneratedInjector) generatedComponent();
            SearchActionDialog searchActionDialog = (SearchActionDialog) this;
            searchActionDialog.webpageTool = (WebpageTool) ((DaggerApp_HiltComponents_SingletonC$FragmentCImpl) injector).webpageToolProvider.get();
        }
    }
}
