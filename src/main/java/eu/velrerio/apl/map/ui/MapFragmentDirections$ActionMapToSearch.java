/*
 * Describes a navigation from the map screen to the search screen, carrying an array of aircraft
 * hex strings as search targets. The Bundle also holds squawk and callsign keys set to null.
 * Equality, hash and text form therefore use only the hex array.
 */
package eu.velrerio.apl.map.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import eu.velrerio.apl.R;

import java.util.Arrays;

public final class MapFragmentDirections$ActionMapToSearch implements NavDirections {
    public final String[] targetHexes;

    public MapFragmentDirections$ActionMapToSearch(String[] targetHexes) {
        this.targetHexes = targetHexes;
    }

    public int getActionId() {
        return R.id.action_map_to_search;
    }

    public Bundle getArguments() {
        Bundle __result = new Bundle();
        __result.putStringArray("targetHexes", this.targetHexes);
        __result.putStringArray("targetSquawks", null);
        __result.putStringArray("targetCallsigns", null);
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        MapFragmentDirections$ActionMapToSearch that = (MapFragmentDirections$ActionMapToSearch) object;
        // Arrays.equals compares contents, so two distinct arrays holding the same strings in the
        // same order are equal, and two null arrays are equal as well.
        if (Arrays.equals(targetHexes, that.targetHexes)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The squawk and callsign arguments are always null and contribute 0
        return Arrays.hashCode(targetHexes) * 961;
    }

    @Override
    public String toString() {
        // Arrays.toString on a null array gives the text null, so the two fixed arguments print as
        // null.
        return "ActionMapToSearch(targetHexes=" + Arrays.toString(targetHexes) + ", targetSquawks=" + Arrays.toString((Object[]) null) + ", targetCallsigns=" + Arrays.toString((Object[]) null) + ")";
    }
}
