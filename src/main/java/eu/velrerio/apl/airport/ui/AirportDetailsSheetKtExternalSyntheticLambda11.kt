/*
 * Packs two composable contents into one two-argument function, and the private constructor's
 * classId decides which one invoke runs. The public constructors spread their arguments over the
 * same six generic slots. A slot such as actionOrQuery therefore holds a click callback for the
 * airport actions but an AircraftThumbnailQuery for the thumbnail, and invoke casts each slot back
 * according to its branch. The first invoke argument must be the composer. Only the thumbnail
 * branch reads the second argument as changed flags and can skip itself; the action branches
 * always call AirportActions.
 */
package eu.velrerio.apl.airport.ui

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.ColorKt
import eu.velrerio.apl.common.planespotters.PlanespottersThumbnailKt
import eu.velrerio.apl.common.planespotters.coil.AircraftThumbnailQuery
import eu.velrerio.apl.map.ui.MapControlsKtExternalSyntheticLambda14
import eu.velrerio.apl.watch.core.LocationWatchAvailability
import eu.velrerio.apl.watch.core.types.LocationWatch
import eu.velrerio.apl.watch.core.types.Watch
import eu.velrerio.apl.watch.ui.RadiusStops
import eu.velrerio.apl.watch.ui.thumbnail.LocationThumbnailSpec
import kotlin.text.HexFormatKt

// classId 0 and 1 render the airport actions, any other value renders the watch thumbnail
class AirportDetailsSheetKtExternalSyntheticLambda11 private constructor(
    private val classId: Int,
    private val displayOrStatus: Any?,
    private val availabilityOrSpec: Any?,
    private val onClick: () -> Unit,
    private val actionOrQuery: Any?,
    private val callback: Function<*>,
    private val actionOrWatchStatus: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes classId at 2 and puts status, spec, query and watchStatus into the display,
     * availability, action and watch-status slots, so invoke takes its else branch.
     */
    constructor(
        status: LocationWatch.Status?,
        spec: LocationThumbnailSpec?,
        query: AircraftThumbnailQuery?,
        onThumbnailResult: (Any?) -> Unit,
        onClick: () -> Unit,
        watchStatus: Watch.Status,
    ) : this(2, status, spec, onClick, query, onThumbnailResult, watchStatus)

    /**
     * The caller chooses classId, and it must be 0 or 1 for the actions to render, because any
     * other id sends invoke into the thumbnail casts. changedFlags is accepted but not stored.
     * onShowOnMap, onShowMoreFlights and onShowFlightSection go into actionOrQuery, callback and
     * actionOrWatchStatus in that order.
     */
    constructor(
        display: AirportDetailsDisplay,
        availability: LocationWatchAvailability,
        onOpenWatch: () -> Unit,
        onShowOnMap: () -> Unit,
        onShowMoreFlights: () -> Unit,
        onShowFlightSection: () -> Unit,
        changedFlags: Int,
        classId: Int,
    ) : this(classId, display, availability, onOpenWatch, onShowOnMap, onShowMoreFlights, onShowFlightSection)

    /**
     * Returns Unit in every branch; p2 is read only by the thumbnail branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                // The callbacks are read back from the slots the actions constructor filled, in
                // the order they were stored, and the stored onClick is passed first as the
                // watch-opening action.
                val onShowOnMap = this.actionOrQuery as () -> Unit
                val onShowMoreFlights = this.callback as () -> Unit
                val onShowFlightSection = this.actionOrWatchStatus as () -> Unit
                val composer = p1 as Composer
                // The changed flags passed on are always updateChangedFlags(9), whatever
                // changedFlags the constructor received.
                AirportDetailsSheetKt.AirportActions(
                    this.displayOrStatus as AirportDetailsDisplay,
                    this.availabilityOrSpec as LocationWatchAvailability,
                    this.onClick,
                    onShowOnMap,
                    onShowMoreFlights,
                    onShowFlightSection,
                    composer,
                    Updater.updateChangedFlags(9)
                )
            }
            // Makes the same call as branch 0, with the same slot order and flags.
            1 -> {
                val onShowOnMap = this.actionOrQuery as () -> Unit
                val onShowMoreFlights = this.callback as () -> Unit
                val onShowFlightSection = this.actionOrWatchStatus as () -> Unit
                val composer = p1 as Composer
                AirportDetailsSheetKt.AirportActions(
                    this.displayOrStatus as AirportDetailsDisplay,
                    this.availabilityOrSpec as LocationWatchAvailability,
                    this.onClick,
                    onShowOnMap,
                    onShowMoreFlights,
                    onShowFlightSection,
                    composer,
                    Updater.updateChangedFlags(9)
                )
            }
            else -> {
                // Status, spec and query may be null and pick the content below. watchStatus is
                // cast to a non-null type, so a null in that slot makes the cast fail before
                // anything is drawn.
                val status = this.displayOrStatus as LocationWatch.Status?
                val spec = this.availabilityOrSpec as LocationThumbnailSpec?
                val query = this.actionOrQuery as AircraftThumbnailQuery?
                val onThumbnailResult = this.callback as (Any?) -> Unit
                val watchStatus = this.actionOrWatchStatus as Watch.Status
                // The composer must be a GapComposer here, not just any Composer, and p2 must be a
                // boxed Int of changed flags.
                val composer = p1 as GapComposer
                val flags = p2 as Int
                // When this check fails, nothing is drawn and the composer skips to the end of the
                // current group. For flags 2, flags and 3 equals 2, so the second argument is
                // false; flags 3 makes it true.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Status and spec together give the map thumbnail of status.watch. Otherwise a
                    // query gives the aircraft photo, and otherwise a tile shows the icon for the
                    // watch type. A spec without a status, or the reverse, falls through to the
                    // later cases.
                    if (status != null && spec != null) {
                        // Each case opens its own replace group with a distinct key, so switching
                        // cases replaces the previous content instead of reusing its slots.
                        composer.startReplaceGroup(785887081)
                        HexFormatKt.LocationMapThumbnail__jt2gSs(
                            status.watch,
                            spec,
                            SizeKt.FillWholeMaxSize,
                            0.0f,
                            composer,
                            392,
                            8
                        )
                        composer.end(false)
                    } else if (query != null) {
                        composer.startReplaceGroup(-1428851433)
                        // The movable group is keyed by query.hex, so state remembered inside it,
                        // such as the click wrapper below, belongs to that aircraft and is not
                        // reused when the hex changes.
                        composer.startMovableGroup(785897556, query.hex)
                        val element: FillElement = SizeKt.FillWholeMaxSize
                        val onClick = this.onClick
                        // The wrapper around onClick is rebuilt only when onClick changed or
                        // nothing has been remembered yet, so recompositions with the same
                        // callback reuse one instance.
                        val changed = composer.changed(onClick)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered === Composer.Companion.Empty) {
                            remembered = MapControlsKtExternalSyntheticLambda14(9, onClick)
                            composer.updateRememberedValue(remembered)
                        }
                        val onThumbnailClick = remembered as () -> Unit
                        PlanespottersThumbnailKt.PlanespottersThumbnail(
                            query,
                            element,
                            ColorKt.RectangleShape,
                            null,
                            onThumbnailResult,
                            null,
                            null,
                            onThumbnailClick,
                            composer,
                            3504,
                            96
                        )
                        // These two ends close the movable group and then the replace group, the
                        // reverse of the order in which they were opened.
                        composer.end(false)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(785912756)
                        // The tile's icon is looked up from the type that RadiusStops derives from
                        // watchStatus.
                        HexFormatKt.WatchTypeTile_6a0pyJM(
                            RadiusStops.getIcon(RadiusStops.getType(watchStatus)),
                            SizeKt.FillWholeMaxSize,
                            0.0f,
                            composer,
                            48,
                            4
                        )
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
