package org.maplibre.android.attribution;

import java.util.List;

/** The attribution members the project's Java code reads, which MapLibre keeps to its package. */
public final class AttributionBridge {
    /** The links that ask for map improvements. */
    public static final List<String> IMPROVE_MAP_URLS = Attribution.IMPROVE_MAP_URLS;

    /** An attribution of {@code title} linking to {@code url}. */
    public static Attribution attribution(String title, String url) {
        return new Attribution(title, url);
    }

    private AttributionBridge() {
    }
}
