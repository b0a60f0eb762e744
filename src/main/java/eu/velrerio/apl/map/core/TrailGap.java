/*
 * Holds two trail points and turns the stretch between them into a list of latitude/longitude
 * pairs. path measures the haversine distance and splits it into equal fractions. For each
 * interior fraction it computes a point by spherical linear interpolation between the endpoints'
 * unit vectors, then converts that point back to degrees. The result starts at from and ends at
 * to, so it always has at least two pairs. Equality and hashing use both endpoints.
 */
package eu.velrerio.apl.map.core;

import eu.velrerio.apl.server.api.TrailPoint;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;


/**
 * A gap in a trail between two points; [path] interpolates it along the great circle in steps of
 * at most 50 km.
 */
public final class TrailGap {
    public final TrailPoint from;
    public final TrailPoint to;

    public TrailGap(TrailPoint from, TrailPoint to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TrailGap) {
                TrailGap gap = (TrailGap) other;
                if (from.equals(gap.from) && to.equals(gap.to)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = from.hashCode() * 31;
        return to.hashCode() + result;
    }

    public final ArrayList path() {
        TrailPoint from = this.from;
        double latitude = from.getLatitude();
        double longitude = from.getLongitude();
        TrailPoint to = this.to;
        // The step count is the distance in 50 km units rounded up, e.g. 120 km gives ceil(2.4) =
        // 3 steps, so 2 midpoints at fractions 1/3 and 2/3.
        int steps = (int) Math.ceil(Geo.haversineDistanceM(latitude, longitude, to.getLatitude(), to.getLongitude()) / 5.0E4d);
        // Identical endpoints give 0 steps. Raising this to 1 means no midpoints are made, and the
        // later division by steps never divides by zero.
        if (steps < 1) {
            steps = 1;
        }

        // until excludes its end, so indices run from 1 to steps-1 and give only interior points;
        // the endpoints are added separately at the end.
        IntProgression intProgression = RangesKt.until(1, steps);
        ArrayList midpoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(intProgression, 10));
        IntProgressionIterator iterator = (IntProgressionIterator) intProgression.iterator();
        while (iterator.hasNext()) {
            int i = iterator.nextInt();
            double latitude1 = from.getLatitude();
            double longitude1 = from.getLongitude();
            double latitude2 = to.getLatitude();
            double longitude2 = to.getLongitude();
            double fraction = (double) i / steps;
            double haversineDistanceM = Geo.haversineDistanceM(latitude1, longitude1, latitude2, longitude2);
            Pair pair;
            // Angular distance on a sphere of Earth's mean radius
            double angle = haversineDistanceM / 6371000.0d;
            // The interpolation weights divide by sin(angle), so near-zero angles fall back to the
            // from point. Nearly antipodal points, where sin is also near zero, take the same
            // fallback.
            if (Math.sin(angle) < 1.0E-12d) {
                pair = new Pair(latitude1, longitude1);
            } else {
                // Interpolation weights: a scales the from vector and b the to vector; at fraction
                // 1/2 they are equal.
                double a = Math.sin((1.0d - fraction) * angle) / Math.sin(angle);
                double b = Math.sin(fraction * angle) / Math.sin(angle);
                double radiansFrom = Math.toRadians(latitude1);
                double radiansTo = Math.toRadians(latitude2);
                double radiansFrom2 = Math.toRadians(longitude1);
                double radiansTo2 = Math.toRadians(longitude2);
                double y;
                double z;
                double x;
                {
                    // Each endpoint becomes a unit vector, with x toward latitude 0, longitude 0
                    // and z toward the north pole, and the two vectors are blended by the weights.
                    double cos = Math.cos(radiansFrom);
                    x = (Math.cos(radiansFrom2) * (a * cos)) + (Math.cos(radiansTo2) * (Math.cos(radiansTo) * b));
                    double cos2 = Math.cos(radiansFrom);
                    y = (Math.sin(radiansTo2) * (Math.cos(radiansTo) * b)) + (Math.sin(radiansFrom2) * (cos2 * a));
                    double sin = Math.sin(radiansFrom) * a;
                    z = (Math.sin(radiansTo) * b) + sin;
                }
                // Converts back to degrees: latitude from z against the horizontal length, and
                // longitude from atan2(y, x), which lands in -180..180.
                pair = new Pair(Math.toDegrees(Math.atan2(z, Math.sqrt((y * y) + (x * x)))), Math.toDegrees(Math.atan2(y, x)));
            }

            midpoints.add(pair);
        }

        // The endpoints are taken from the points themselves rather than interpolated, so the path
        // begins and ends exactly on them.
        return (ArrayList) CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.listOf(new Pair(Double.valueOf(from.getLatitude()), Double.valueOf(from.getLongitude()))), midpoints),
                new Pair(Double.valueOf(to.getLatitude()), Double.valueOf(to.getLongitude())));
    }

    @Override
    public final String toString() {
        return "TrailGap(from=" + from + ", to=" + to + ")";
    }
}
