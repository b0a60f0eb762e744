/*
 * Describes a navigation from the map screen to the create-aircraft-watch screen, carrying one
 * aircraft hex string. Navigation reads the action id and the argument Bundle. Equality, hash and
 * text form depend only on hex, because the note argument is always null.
 */
package eu.velrerio.apl.map.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import eu.velrerio.apl.R;

public final class MapFragmentDirections$ActionMapToCreateAircraftWatchFragment implements NavDirections {
    public final String hex;

    public MapFragmentDirections$ActionMapToCreateAircraftWatchFragment(String hex) {
        this.hex = hex;
    }

    public int getActionId() {
        return R.id.action_map_to_createAircraftWatchFragment;
    }

    public Bundle getArguments() {
        Bundle __result = new Bundle();
        __result.putString("hex", hex);
        // The note key is still written with a null value, so the destination finds the key
        // present but empty.
        __result.putString("note", null);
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
        MapFragmentDirections$ActionMapToCreateAircraftWatchFragment that = (MapFragmentDirections$ActionMapToCreateAircraftWatchFragment) object;
        // Only hex is compared, which keeps equals consistent with hashCode.
        if (hex.equals(that.hex)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The note argument is always null and contributes 0
        return hex.hashCode() * 31;
    }

    @Override
    public String toString() {
        return "ActionMapToCreateAircraftWatchFragment(hex=" + hex + ", note=" + null + ")";
    }
}
