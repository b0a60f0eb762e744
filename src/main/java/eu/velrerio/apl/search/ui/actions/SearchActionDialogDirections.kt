/*
 * Builds the navigation directions that lead from the search action dialog to three destinations:
 * watchlist details, creating an aircraft watch, and the map. Each nested class pairs a fixed
 * action id from R.id with a Bundle of its arguments. Equality, hash and string form come from the
 * arguments alone, so two directions with equal arguments compare equal. Callers get instances
 * through the companion factories and read actionId and getArguments from the NavDirections
 * interface.
 */
package eu.velrerio.apl.search.ui.actions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import eu.velrerio.apl.R
import eu.velrerio.apl.map.core.MapOptions
import java.io.Serializable

/**
 * The private constructor blocks instances of the outer class, so it only groups the factories and
 * the direction classes.
 */
abstract class SearchActionDialogDirections private constructor() {
  companion object {
    fun actionSearchActionToWatchlistDetailsFragment(watchId: String): NavDirections =
        ActionSearchActionToWatchlistDetailsFragment(watchId)

    fun actionSearchActionToCreateAircraftWatchFragment(hex: String?): NavDirections =
        ActionSearchActionToCreateAircraftWatchFragment(hex)

    fun actionSearchActionToMap(mapOptions: MapOptions?): NavDirections = ActionSearchActionToMap(mapOptions)
  }

  class ActionSearchActionToWatchlistDetailsFragment(
    public val watchId: String,
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The string "watchId" is the key the receiving side looks the value up by.
      result.putString("watchId", this.watchId)
      return result
    }

    override public val actionId: Int = R.id.action_searchAction_to_watchlistDetailsFragment

    override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (other !is ActionSearchActionToWatchlistDetailsFragment) return false

      other as ActionSearchActionToWatchlistDetailsFragment

      if (this.watchId != other.watchId) return false

      return true
    }

    override fun hashCode(): Int {
      var result = watchId.hashCode()
      return result
    }

    override fun toString(): String = "ActionSearchActionToWatchlistDetailsFragment(watchId=$watchId)"
  }

  class ActionSearchActionToCreateAircraftWatchFragment(
    public val hex: String?,
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("hex", this.hex)
      // A null value is still stored, so the bundle contains the "note" key, mapped to null.
      result.putString("note", null)
      return result
    }

    override public val actionId: Int = R.id.action_searchAction_to_createAircraftWatchFragment

    override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (other !is ActionSearchActionToCreateAircraftWatchFragment) return false

      other as ActionSearchActionToCreateAircraftWatchFragment

      if (this.hex != other.hex) return false

      return true
    }

    override fun hashCode(): Int {
      // A null hex hashes to 0, so hex = null ends with 31 * 0 = 0.
      var result = hex?.hashCode() ?: 0
      // The note argument is always null and adds nothing after the shift
      result = 31 * result
      return result
    }

    override fun toString(): String = "ActionSearchActionToCreateAircraftWatchFragment(hex=$hex, note=null)"
  }

  class ActionSearchActionToMap(
    public val mapOptions: MapOptions?,
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The type check runs at call time and Parcelable is tried first. If MapOptions were neither
      // Parcelable nor Serializable, no "mapOptions" entry would be written at all. A null
      // mapOptions is still stored under the key, through the nullable cast.
      if (Parcelable::class.java.isAssignableFrom(MapOptions::class.java)) {
        result.putParcelable("mapOptions", this.mapOptions as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(MapOptions::class.java)) {
        result.putSerializable("mapOptions", this.mapOptions as Serializable?)
      }
      return result
    }

    override public val actionId: Int = R.id.action_searchAction_to_map

    override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (other !is ActionSearchActionToMap) return false

      other as ActionSearchActionToMap

      if (this.mapOptions != other.mapOptions) return false

      return true
    }

    /**
     * A null mapOptions gives 0, which agrees with equals, where two null options compare equal.
     */
    override fun hashCode(): Int = mapOptions?.hashCode() ?: 0

    override fun toString(): String = "ActionSearchActionToMap(mapOptions=$mapOptions)"
  }
}
