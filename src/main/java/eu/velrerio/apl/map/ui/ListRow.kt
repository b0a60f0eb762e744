/*
 * Holds one sidebar aircraft together with a boolean gone flag.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapSidebarData.SidebarAircraft

data class ListRow(val aircraft: SidebarAircraft, val gone: Boolean)
