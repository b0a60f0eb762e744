package eu.velrerio.apl.map.ui;

import eu.velrerio.apl.common.navigation.TabRequest;

/** Tab requests for the map. */
public final class MapRequests extends TabRequest {
    /**
     * Passes the int straight to TabRequest and adds nothing else.
     */
    public MapRequests(int i) {
        super(i);
    }
}
