/*
 * List entry type that both the list differ and item selection accept.
 */
package eu.velrerio.apl.feeder.ui;

import eu.velrerio.apl.common.lists.differ.DifferItem;
import eu.velrerio.apl.common.lists.selection.SelectableItem;

public interface FeederListAdapter$Item extends DifferItem, SelectableItem {
}
