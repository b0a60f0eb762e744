package eu.velrerio.apl.map.ui;

import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.collections.SetsKt;

import org.maplibre.android.maps.Style;

/** What each feature's fade currently shows, one map entry per feature. */
public final class FadeStates {

    /** Per feature, what its fade currently shows. */
    public final LinkedHashMap shown = new LinkedHashMap<>();

    /** The style the fade state was recorded against. */
    public Style style;

    /** The departed features. */
    public Set<String> departed = SetsKt.emptySet();

    /** The features being retired. */
    public Set<String> retiring = SetsKt.emptySet();
}
