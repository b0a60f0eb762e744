package eu.velrerio.apl.map.core;

import eu.velrerio.apl.main.core.AircraftRepoTrailCursor;
import eu.velrerio.apl.main.core.AircraftRepoViewingQueryMap;
import eu.velrerio.apl.main.core.aircraft.Aircraft;
import eu.velrerio.apl.main.core.query.MapSnapshot;
import eu.velrerio.apl.server.api.TrailPoint;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import java.util.concurrent.TimeUnit;

/**
 * The selected aircraft's trail, merged from each [MapSnapshot] that answers the current selection.
 */
public final class SelectedTrail {

    public static final long TRAIL_WINDOW = TimeUnit.HOURS.toMillis(24);

    /** Trail points, oldest first, trimmed to [TRAIL_WINDOW] before the snapshot's server time and to [legStart]. */
    public List points = EmptyList.INSTANCE;

    /** Leg start reported with the trail ([MapSnapshot.trailLegStart]). */
    public Long legStart;

    /** Cursor used while no points are held: the selected aircraft's last position time. */
    public Long fallbackCursor;

    /**
     * Set once a matching snapshot carries a trail. Until then, cursor requests the trail from 0.
     */
    public boolean answered;

    /** [AircraftRepo.ViewingQuery.Map.selectionGeneration] a snapshot must match to be applied. */
    public long generation;

    /**
     * Merges a snapshot's trail into the held state. A snapshot is ignored entirely if its
     * selection generation differs, it has no selection, or it carries no trail.
     */
    public final void apply(MapSnapshot snapshot) {
        snapshot.getClass();
        Long legStart = snapshot.trailLegStart;
        AircraftRepoViewingQueryMap query = snapshot.query;
        if (query.selectionGeneration == generation && query.selected != null) {
            Iterable trail = snapshot.trail;
            if (trail != null) {
                answered = true;
                merged: {
                    if (!snapshot.trailReset) {
                        Long trailSince = snapshot.trailSince;
                        // A null trailSince counts as -1. Only an explicit 0, or a reset, replaces
                        // the held points; any other value appends to them.
                        if ((trailSince != null ? trailSince.longValue() : -1) != 0L) {
                            TrailPoint last = (TrailPoint) CollectionsKt.lastOrNull(this.points);
                            // With nothing held, Long.MIN_VALUE lets every incoming point through.
                            long lastAt = last != null ? last.observedAt : Long.MIN_VALUE;
                            // Keep only points strictly newer than the last held one so the boundary isn't duplicated.
                            ArrayList newer = new ArrayList();
                            for (Object element : trail) {
                                if (((TrailPoint) element).observedAt > lastAt) {
                                    newer.add(element);
                                }
                            }

                            // The newer points are sorted and appended. The order stays oldest
                            // first because every one of them follows the held tail.
                            this.points = CollectionsKt.plus(this.points, CollectionsKt.sortedWith(newer, new SelectedTrail$apply$$inlined$sortedBy$1(3)));
                            // When appending, a null legStart keeps the one already held.
                            if (legStart != null) {
                                this.legStart = legStart.longValue();
                            }
                            break merged;
                        }
                    }

                    // A reset, or a trail requested from 0, replaces the held points.
                    this.points = CollectionsKt.sortedWith(trail, new SelectedTrail$apply$$inlined$sortedBy$1(0));
                    // When replacing, legStart is taken as given, including null.
                    this.legStart = legStart;
                }

                // Bound the window by the server's clock and by the leg start.
                long snapshotTime = snapshot.snapshot.serverTime.toEpochMilli();
                // Example: a server time of 1,000,000,000 ms and no leg start give lower =
                // 1,000,000,000 - 86,400,000 = 913,600,000.
                long lower = Math.max(
                        snapshotTime - TRAIL_WINDOW,
                        this.legStart != null ? this.legStart.longValue() : Long.MIN_VALUE);
                // Points are sorted, so checking only the first one skips the copy when nothing
                // falls below lower.
                if (!this.points.isEmpty() && ((TrailPoint) CollectionsKt.first(this.points)).observedAt < lower) {
                    ArrayList kept = new ArrayList();
                    for (Object element : this.points) {
                        if (((TrailPoint) element).observedAt >= lower) {
                            kept.add(element);
                        }
                    }

                    this.points = kept;
                }
                // The fallback is refreshed only when no points remain; otherwise it is left as it
                // was.
                if (this.points.isEmpty()) {
                    Aircraft selected = snapshot.selected;
                    Instant positionSeenAt = selected != null ? selected.positionSeenAt : null;
                    this.fallbackCursor = positionSeenAt != null ? Long.valueOf(positionSeenAt.toEpochMilli()) : null;
                }
            }
        }
    }

    /**
     * The trail cursor for [query]: null without a selection, a cursor from 0 while the current selection
     * is unanswered, otherwise the newest held point's time (or [fallbackCursor]) with [legStart].
     */
    public final AircraftRepoTrailCursor cursor(AircraftRepoViewingQueryMap query) {
        query.getClass();
        if (query.selected == null) {
            return null;
        }
        long time = 0;
        if (query.selectionGeneration != this.generation || !this.answered) {
            return new AircraftRepoTrailCursor(time, null);
        }

        // The newest point is last because points are held oldest first. With neither points nor a
        // fallback, time stays 0.
        TrailPoint last = (TrailPoint) CollectionsKt.lastOrNull(this.points);
        if (last != null) {
            time = last.observedAt;
        } else {
            Long fallback = this.fallbackCursor;
            if (fallback != null) {
                time = fallback.longValue();
            }
        }
        return new AircraftRepoTrailCursor(time, this.legStart);
    }

    /** Cached [segments] result and the [points] list it was built from. */
    public List segmentsCache;
    /**
     * These caches are checked by reference. segments rebuilds only when points is a different
     * list object, not when its content differs.
     */
    public List segmentsOf;
    public List gapsCache;
    public List gapsOf;

    /**
     * Runs of consecutive points, split where two points are more than 150 s apart; runs with fewer than
     * two points are dropped.
     */
    public final List segments() {
        if (this.segmentsOf != this.points) {
            this.segmentsOf = this.points;
            List result;
            if (this.points.isEmpty()) {
                result = EmptyList.INSTANCE;
            } else {
                // The first point seeds the first run, so the loop below continues from the second
                // point.
                List segments = CollectionsKt.mutableListOf(new List[]{CollectionsKt.mutableListOf(new TrailPoint[]{(TrailPoint) CollectionsKt.first(this.points)})});
                Iterator iterator = this.points.iterator();
                if (iterator.hasNext()) {
                    // Consumes the first point as previous without adding it a second time.
                    TrailPoint previous = (TrailPoint) iterator.next();
                    while (iterator.hasNext()) {
                        TrailPoint current = (TrailPoint) iterator.next();
                        // Example: points at 0, 100 and 300 s give runs [0, 100] and [300]. The
                        // single-point run is then dropped.
                        if (current.observedAt - previous.observedAt > 150000L) {
                            segments.add(new ArrayList());
                        }
                        ((List) CollectionsKt.last(segments)).add(current);
                        previous = current;
                    }
                }

                // Dropping short runs means a lone point, or a trail of isolated points, yields an
                // empty list.
                ArrayList kept = new ArrayList();
                for (Object segment : segments) {
                    if (((List) segment).size() >= 2) {
                        kept.add(segment);
                    }
                }

                result = kept;
            }
            this.segmentsCache = result;
        }

        return this.segmentsCache;
    }
}
