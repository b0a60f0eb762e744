/*
 * A list row that prompts about unavailable location. Its stable id follows only the unavailable
 * state's hash, not the callbacks.
 */
package eu.velrerio.apl.search.ui.items

import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.search.ui.SearchAdapter

data class LocationPromptVHItem(
  val locationState: LocationManager2.State.Unavailable,
  val onDismiss: () -> Unit,
  val onGrant: () -> Unit,
) : SearchAdapter.Item {
  override val stableId: Long
    get() = locationState.hashCode().toLong()
}
