/*
 * Adds no members to DifferItem, so an implementer only has to meet DifferItem's contract.
 */
package eu.velrerio.apl.watch.ui;

import eu.velrerio.apl.common.lists.differ.DifferItem;

public interface WatchListAdapter$Item extends DifferItem {
}
