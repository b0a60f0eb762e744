/*
 * Passes a tab index straight to the TabRequest constructor, adding nothing else.
 */
package eu.velrerio.apl.search.ui;

import eu.velrerio.apl.common.navigation.TabRequest;

public final class SearchRequests extends TabRequest {
   public SearchRequests(int tab) {
      super(tab);
   }
}
