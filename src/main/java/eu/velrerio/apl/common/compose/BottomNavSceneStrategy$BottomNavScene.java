/*
 * A navigation scene that shows a single entry for one main tab and keeps the entries behind it as
 * its previous entries. The constructor builds the entry list and the composable content once, and
 * the getters return those same objects on every call. Equality and hashing use only the entry,
 * the tab and the previous entries.
 */
package eu.velrerio.apl.common.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.navigation3.runtime.NavEntry;
import androidx.navigation3.scene.Scene;

import eu.velrerio.apl.ar.ui.ArScreenKt$$ExternalSyntheticLambda9;
import eu.velrerio.apl.main.ui.navigation.MainTab;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Wrapper that carries the MainTab for a scene.
 */
public final class BottomNavSceneStrategy$BottomNavScene implements Scene {
    public final List entries;
    public final List previousEntries;
    public final NavEntry entry;
    public final MainTab tab;
    public final ComposableLambdaImpl content;

    public BottomNavSceneStrategy$BottomNavScene(NavEntry entry, MainTab tab, List previousEntries) {
        this.entry = entry;
        this.tab = tab;
        this.previousEntries = previousEntries;
        // Always a one-element list holding entry.
        this.entries = CollectionsKt.listOf(entry);
        this.content = new ComposableLambdaImpl(-1598443997, true, new ArScreenKt$$ExternalSyntheticLambda9(10, this));
    }

    @Override
    public final ComposableLambdaImpl getContent() {
        return this.content;
    }

    @Override
    public final List getEntries() {
        return this.entries;
    }

    @Override
    public final java.lang.Object getKey() {
        // Every instance returns the same key, whatever its tab or entry.
        return "bottomNavTab";
    }

    @Override
    public final List getPreviousEntries() {
        return this.previousEntries;
    }

    @Override
    public final int hashCode() {
        // Combines entry, tab and previous entries with the usual multiplier 31. These are the
        // same fields equals compares, so equal scenes always hash alike.
        return this.previousEntries.hashCode() + ((this.tab.hashCode() + (this.entry.hashCode() * 31)) * 31);
    }

    @Override
    public final boolean equals(java.lang.Object other) {
        if (this == other) return true;
        if (!(other instanceof BottomNavSceneStrategy$BottomNavScene)) return false;
        BottomNavSceneStrategy$BottomNavScene scene = (BottomNavSceneStrategy$BottomNavScene) other;
        return entry.equals(scene.entry) && tab.equals(scene.tab) && previousEntries.equals(scene.previousEntries);
    }
}
