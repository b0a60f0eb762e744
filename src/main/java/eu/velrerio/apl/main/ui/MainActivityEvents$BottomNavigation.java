/*
 * Navigation event whose only state is a final GoToMap directions value; equality, hash and text
 * form all derive from it, e.g. "BottomNavigation(directions=" followed by the directions' own
 * string and ")".
 */
package eu.velrerio.apl.main.ui;

import eu.velrerio.apl.BottomNavigationDirections$GoToMap;

public final class MainActivityEvents$BottomNavigation {
    public final BottomNavigationDirections$GoToMap directions;

    public MainActivityEvents$BottomNavigation(BottomNavigationDirections$GoToMap directions) {
        this.directions = directions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MainActivityEvents$BottomNavigation)) {
            return false;
        }
        // Two events are equal when their directions are equal; a null directions makes both
        // equals and hashCode throw NullPointerException.
        return this.directions.equals(((MainActivityEvents$BottomNavigation) obj).directions);
    }

    @Override
    public final int hashCode() {
        return this.directions.hashCode();
    }

    @Override
    public final String toString() {
        return "BottomNavigation(directions=" + this.directions + ")";
    }
}
