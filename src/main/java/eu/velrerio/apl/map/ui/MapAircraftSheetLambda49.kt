/*
 * Packs the arguments of one of three composable calls into a single Function2 that is later
 * invoked with a composer and a changed value. Each secondary constructor fixes the mode and
 * spreads its arguments over shared untyped slots, so invoke must cast every slot back to the type
 * its own constructor put there. Mode 0 reads the changed bits, may skip, and remembers a wrapper
 * around the select callback before calling GlanceIdentity. Modes 1 and 2 call PullToRefreshBox or
 * GlanceIdentity straight away with a fixed value passed through Updater.updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package eu.velrerio.apl.map.ui

import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.room.PullToRefreshBox
import eu.velrerio.apl.map.core.MapAircraftDetails

/**
 * One class serving three composable bodies; [classId] picks the body and how the slots are read:
 * 0 = identity glance built from aircraft details,
 * 1 = pull-to-refresh box,
 * 2 = identity glance built from plain texts (subtitle kept in [detailsOrAlignment], type text in [textOrState]).
 */
@Suppress("UNCHECKED_CAST")
class MapAircraftSheetLambda49 private constructor(
    val classId: Int,
    val titleOrModifier: Any?,
    val detailsOrAlignment: Any?,
    val flag: Boolean,
    val textOrState: Any?,
    val seenOrIndicator: Any?,
    val action: Function0<*>,
    val callback: Function<*>,
) : Function2<Any?, Any?, Any?> {

    /**
     * Mode 0 slot layout: details go into detailsOrAlignment, subtitle into textOrState and seen
     * into seenOrIndicator, matching the casts in the first branch of invoke.
     */
    constructor(
        title: String,
        details: MapAircraftDetails,
        flag: Boolean,
        subtitle: String,
        seen: NativeMapViewModel.Seen,
        action: Function0<*>,
        callback: Function0<*>,
    ) : this(0, title, details, flag, subtitle, seen, action, callback)

    /**
     * Always returns Unit; casts fail if a slot holds a type other than the one its mode's
     * constructor stored.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (classId) {
            0 -> {
                val title = titleOrModifier as String
                val details = detailsOrAlignment as MapAircraftDetails
                val subtitle = textOrState as String
                val seen = seenOrIndicator as NativeMapViewModel.Seen
                val onSelect = callback as Function0<*>
                val changedFlags = changed as Int
                // Only the low two bits of changed are tested; for example changed 3 gives 3 and 3
                // = 3, so skipping is true, while changed 2 gives skipping false.
                val skipping = (changedFlags and 3) != 2
                val gapComposer = composer as GapComposer
                // The composer decides from bit 0 and the skipping value whether the body runs or
                // the whole group is skipped.
                if (gapComposer.shouldExecute(changedFlags and 1, skipping)) {
                    // Falls back to the ICAO type code when no long type name is present.
                    val typeLong = details.typeLong ?: details.icaoType
                    // Reuse the remembered wrapper unless the callback changed
                    val callbackChanged = gapComposer.changed(onSelect)
                    // On first composition the slot holds Composer.Empty, which forces a new
                    // wrapper below.
                    var wrapped = gapComposer.rememberedValue()
                    if (callbackChanged || wrapped === Composer.Empty) {
                        // Wraps onSelect in mode 6 and stores it, so later recompositions with the
                        // same callback pass the same instance.
                        wrapped = MapControlsLambda14(6, onSelect)
                        gapComposer.updateRememberedValue(wrapped)
                    }
                    // Passes the remembered wrapper rather than onSelect itself, with 0 as the
                    // changed value.
                    GlanceIdentity(title, typeLong, flag, subtitle, seen, action, wrapped as Function0<*>, gapComposer, 0)
                } else {
                    // Skipping leaves the previous output of this group in place.
                    gapComposer.skipToGroupEnd()
                }
            }
            // Mode 1 reads refreshing from flag and onRefresh from action, as stored by the
            // pull-to-refresh constructor.
            1 -> {
                val modifier = titleOrModifier as Modifier
                val state = textOrState as PullToRefreshStateImpl
                val alignment = detailsOrAlignment as Alignment
                val indicator = seenOrIndicator as Function3<*, *, *, *>
                val content = callback as ComposableLambdaImpl
                // Arguments are positional, so their order must match the PullToRefreshBox
                // parameter list.
                PullToRefreshBox(
                    flag, action, modifier, state, alignment, indicator, content, composer as Composer,
                    Updater.updateChangedFlags(1572865)
                )
            }
            else -> {
                // Mode 2 keeps the subtitle in detailsOrAlignment and the type text in
                // textOrState, the reverse of mode 0's layout.
                val title = titleOrModifier as String
                val typeText = textOrState as String
                val subtitle = detailsOrAlignment as String
                val seen = seenOrIndicator as NativeMapViewModel.Seen
                val onSelect = callback as Function0<*>
                GlanceIdentity(
                    title, typeText, flag, subtitle, seen, action, onSelect, composer as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
        }
        return Unit
    }

    /**
     * Selects mode 2 and writes subtitle and typeText into each other's slots relative to mode 0;
     * the extra Int is not stored.
     */
    constructor(
        title: String,
        typeText: String,
        flag: Boolean,
        subtitle: String,
        seen: NativeMapViewModel.Seen,
        action: Function0<*>,
        callback: Function0<*>,
        marker: Int,
    ) : this(2, title, subtitle, flag, typeText, seen, action, callback)

    /**
     * Selects mode 1: modifier, alignment, state and indicator occupy the title, details, text and
     * seen slots, onRefresh goes to action and content to callback.
     */
    constructor(
        refreshing: Boolean,
        onRefresh: Function0<*>,
        modifier: Modifier,
        state: PullToRefreshStateImpl,
        alignment: Alignment,
        indicator: Function3<*, *, *, *>,
        content: ComposableLambdaImpl,
        marker: Int,
    ) : this(1, modifier, alignment, refreshing, state, indicator, onRefresh, content)
}
