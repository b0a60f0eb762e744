/*
 * Three comparators share this class, picked by kind. Kind 0 breaks ties of a watch comparator by
 * most recent last-seen time. Kind 1 ranks aspect ratios by how well their fitted rectangle fills
 * a reference area. Other kinds break ties of a base comparator by distance from a known location.
 * base and extra hold per-kind state that compare casts, so the constructor and kind must agree.
 */
package eu.velrerio.apl.watch.ui;

import android.graphics.RectF;
import android.location.Location;
import android.util.Rational;

import com.google.android.material.button.MaterialButtonToggleGroup$1;

import eu.velrerio.apl.main.core.aircraft.Aircraft;
import eu.velrerio.apl.main.core.aircraft.AircraftExtensionsKt;
import eu.velrerio.apl.watch.core.types.Watch$Status;

import java.time.Instant;
import java.util.Comparator;
import java.util.Map;

import okhttp3.Cookie$Companion;

/** Shared comparator body picked by [kind]: watches by last seen, aspect ratios by mapped area, aircraft by distance. */
public final /* synthetic */ class WatchListViewModelKt$sortedFor$$inlined$thenByDescending$1 implements Comparator {
    /**
     * Holds the compareBy$1 comparator for kind 0, the fitted reference RectF for kind 1, or the
     * base comparator for other kinds.
     */
    public final /* synthetic */ Object base;
    /**
     * Holds the last-seen map for kind 0, the target Rational for kind 1, or the item holding
     * ourLocation for other kinds.
     */
    public final /* synthetic */ Object extra;
    public final /* synthetic */ int kind;

    public /* synthetic */ WatchListViewModelKt$sortedFor$$inlined$thenByDescending$1(Rational rational, Rational targetRatio) {
        this.kind = 1;
        // A null target falls back to 4:3.
        if (targetRatio == null) {
            targetRatio = new Rational(4, 3);
        }
        this.extra = targetRatio;
        // extra must be set first, because getTransformedMappingArea reads the target from it.
        this.base = getTransformedMappingArea(rational);
    }

    public /* synthetic */ WatchListViewModelKt$sortedFor$$inlined$thenByDescending$1(Comparator comparator, Object extra, int kind) {
        this.kind = kind;
        this.base = comparator;
        this.extra = extra;
    }

    /**
     * Fits rational inside a box of target numerator by target denominator, keeping rational's
     * shape. A wider ratio takes the full width and a narrower one takes the full height. Example:
     * with target 4:3, 16:9 gives width 4 and height 9·4/16 = 2.25, while 1:1 gives 3 by 3.
     */
    public RectF getTransformedMappingArea(Rational rational) {
        if (rational.floatValue() == ((Rational) this.extra).floatValue()) {
            return new RectF(0.0f, 0.0f, ((Rational) this.extra).getNumerator(), ((Rational) this.extra).getDenominator());
        }
        if (rational.floatValue() > ((Rational) this.extra).floatValue()) {
            return new RectF(0.0f, 0.0f, ((Rational) this.extra).getNumerator(), (((float) rational.getDenominator()) * ((float) ((Rational) this.extra).getNumerator())) / rational.getNumerator());
        }
        return new RectF(0.0f, 0.0f, (((float) rational.getNumerator()) * ((float) ((Rational) this.extra).getDenominator())) / rational.getDenominator(), ((Rational) this.extra).getDenominator());
    }

    /**
     * Both rectangles start at the origin, so the smaller width times the smaller height is the
     * area of their intersection.
     */
    public static float getOverlappingAreaSize(RectF first, RectF second) {
        return (first.width() < second.width() ? first.width() : second.width()) * (first.height() < second.height() ? first.height() : second.height());
    }

    @Override
    public final int compare(Object first, Object second) {
        int i = this.kind;
        Object baseObject = this.base;
        Object extraObject = this.extra;
        switch (i) {
            case 0:
                Map map = (Map) extraObject;
                int compare = ((WatchListViewModelKt$sortedFor$$inlined$compareBy$1) baseObject).compare(first, second);
                // On a tie, the arguments are swapped, so the later last-seen time sorts first.
                return compare == 0 ? Cookie$Companion.compareValues(RadiusStops.lastSeenAt((Watch$Status) second, (Instant) map.get(((Watch$Status) second).getId())), RadiusStops.lastSeenAt((Watch$Status) first, (Instant) map.get(((Watch$Status) first).getId()))) : compare;
            case 1:
                Rational firstRatio = (Rational) first;
                Rational secondRatio = (Rational) second;
                RectF fullArea = (RectF) baseObject;
                int result = 0;
                // Equal ratios return 0 without fitting either one.
                if (!firstRatio.equals(secondRatio)) {
                    RectF firstArea = getTransformedMappingArea(firstRatio);
                    RectF secondArea = getTransformedMappingArea(secondRatio);
                    // A ratio "covers" the reference when its fitted rectangle is at least as wide
                    // and at least as tall.
                    boolean firstCovers = firstArea.width() >= fullArea.width() && firstArea.height() >= fullArea.height();
                    boolean secondCovers = secondArea.width() >= fullArea.width() && secondArea.height() >= fullArea.height();
                    if (firstCovers && secondCovers) {
                        // When both cover, the signum of the area difference ranks the smaller
                        // rectangle first.
                        result = (int) Math.signum((firstArea.height() * firstArea.width()) - (secondArea.height() * secondArea.width()));
                    } else if (firstCovers) {
                        // A covering ratio beats one that does not cover. Example: 16:9 fits to 4
                        // by 2.25; 4:3 gives 4 by 3 and covers, while 1:1 gives 3 by 3 and does
                        // not, so 4:3 sorts first.
                        result = -1;
                    } else if (secondCovers) {
                        result = 1;
                    } else {
                        // When neither covers, the result is negated so the larger overlap with
                        // the reference ranks first.
                        result = -((int) Math.signum(getOverlappingAreaSize(firstArea, fullArea) - getOverlappingAreaSize(secondArea, fullArea)));
                    }
                }
                return result;
            default:
                WatchListViewModel$WatchItem$Multi multi = (WatchListViewModel$WatchItem$Multi) extraObject;
                Location location = multi.ourLocation;
                Float maxDistance = Float.valueOf(Float.MAX_VALUE);
                // The base comparator decides first; distance only breaks its ties.
                int baseCompare = ((MaterialButtonToggleGroup$1) baseObject).compare(first, second);
                if (baseCompare != 0) {
                    return baseCompare;
                }
                Location currentLocation = AircraftExtensionsKt.getCurrentLocation((Aircraft) first);
                // Distance is measured in meters from ourLocation. A missing location on either
                // side counts as Float.MAX_VALUE, which sorts that aircraft after any with a known
                // distance.
                Float firstDistance = (location != null && currentLocation != null) ? Float.valueOf(location.distanceTo(currentLocation)) : maxDistance;
                Location secondLocation = AircraftExtensionsKt.getCurrentLocation((Aircraft) second);
                return ((Comparable) firstDistance).compareTo((location == null || secondLocation == null) ? maxDistance : Float.valueOf(location.distanceTo(secondLocation)));
        }
    }
}
