/*
 * Turns server query results into app-side outcome objects and supplies small Compose content
 * blocks, all through one two-argument function object whose classId picks the body on each call.
 * For ids 0 and 4 the arguments are a QueryOutcome and a map from id to Aircraft. The result is
 * then a WatchOutcome or TermOutcome, built by looking up the reported aircraft ids in that map.
 * For every other id the arguments are a Composer and an Int of change flags, and the block either
 * emits one Icon_ww6aTOc_2 or Text_Nvy7gAk call or skips its group, then returns Unit. An instance
 * holds nothing but classId; the only state shared between calls is the vector cached in
 * _travelExplore.
 */
package eu.velrerio.apl.main.core.query

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon_ww6aTOc_2
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import androidx.core.os.HandlerCompat
import androidx.fragment.app.FragmentManager
import androidx.room.getMap
import androidx.work.getVisibility
import coil3.util.getSettingsInputAntenna
import com.google.android.material.sidesheet.LeftSheetDelegate
import eu.velrerio.apl.R
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.server.api.QueryOutcome
import java.time.Instant
import kotlin.math._travelExplore

/**
 * Shared two-argument lambda; [classId] selects which body runs. Ids 0 and 4 map a [QueryOutcome]
 * to a watch or term outcome, all other ids are composable content blocks taking (Composer, changed flags).
 */
class OutcomeMappingLambda(val classId: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Callers must pass the argument types the chosen id expects, because every branch casts
     * without checking first and a wrong type fails with ClassCastException at the cast. The
     * return type is Any?, so callers of ids 0 and 4 cast the result back to the outcome type,
     * while the content ids return Unit.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        // The id is checked on every call, not at construction, so one class serves all ids. Ids 0
        // to 28 each have a branch. Any other value, negative ones included, falls to the else
        // branch, which draws the same back-arrow icon as ids 3, 17, 19, 23 and 26.
        when (classId) {
            // Watch mapping: every QueryOutcome becomes exactly one of Matched, Absent,
            // Inconclusive or Rejected.
            0 -> {
                val outcome = first as QueryOutcome
                // The generic cast only checks that the object is a Map; key and value types are
                // not checked at runtime, so a map of other types fails only once an entry is
                // used.
                val cache = second as Map<String, Aircraft>
                // error and expiresAt are nullable here, as the safe calls below show, and are
                // read once so every status branch uses the same values.
                val error = outcome.error
                val expiresAt = outcome.expiresAt
                // The status string is matched exactly and is case-sensitive. Any value other than
                // "matched", "absent" or "inconclusive" becomes Rejected, carrying the error code,
                // or the literal "error" when there is no error or its code is null. Example:
                // status "timeout" with code "E1" gives Rejected("E1"), and with no error gives
                // Rejected("error").
                return when (outcome.status) {
                    "matched" -> {
                        // Ids missing from the map are dropped and the order of aircraftIds is
                        // kept, so the list can be shorter than the ids sent. Example: ids [a, b,
                        // c] with only a and c cached give [a, c], while totalMatching still holds
                        // the server's count, so the two can differ.
                        val aircraft = outcome.aircraftIds.mapNotNull(cache::get)
                        // expiresAt is epoch milliseconds turned into an Instant, or stays null
                        // when the outcome has none; Absent uses the same conversion. Inconclusive
                        // below keeps a nullable code with no fallback, unlike Rejected.
                        WatchOutcome.Matched(
                            aircraft = aircraft,
                            totalMatching = outcome.totalMatching,
                            capped = outcome.capped,
                            expiresAt = expiresAt?.let(Instant::ofEpochMilli),
                        )
                    }

                    "absent" -> WatchOutcome.Absent(expiresAt?.let(Instant::ofEpochMilli))
                    "inconclusive" -> WatchOutcome.Inconclusive(error?.code)
                    else -> WatchOutcome.Rejected(error?.code ?: "error")
                }
            }

            // Every content block from here on has the same shape: cast both arguments, ask the
            // composer whether to execute, then either emit content or skip to the end of the
            // current group.
            1 -> {
                val composer = first as Composer
                val changed = second as Int
                // The second cast is needed because shouldExecute and skipToGroupEnd are called on
                // GapComposer; a Composer of any other class fails here before anything is
                // emitted.
                val gapComposer = composer as GapComposer
                // Run the content unless nothing changed and the group may be skipped
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Close icon whose description is a string resource resolved through the
                    // composer during composition. Id 15 draws the same vector with a different
                    // description and fills the fourth argument with a theme colour, where this
                    // call passes 0L.
                    Icon_ww6aTOc_2(
                        LeftSheetDelegate.getClose(),
                        HandlerCompat.stringResource(R.string.common_close_action, gapComposer),
                        null,
                        0L,
                        gapComposer,
                        0,
                        12,
                    )
                } else {
                    // A skipped group still has to be stepped over, so the composer's position
                    // stays in step with the content that follows; this is why every content
                    // branch pairs the gate with skipToGroupEnd.
                    gapComposer.skipToGroupEnd()
                }
                // Content blocks produce no value, but Function2 must return something, so Unit is
                // returned.
                return Unit
            }

            2 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                // Tracing the gate: changed 2 gives 0 and false, the only low-bit pattern whose
                // second argument is false. Changed 3 gives 1 and true, changed 1 gives 1 and
                // true, and changed 0 gives 0 and true. Only the two low bits matter, so changed 6
                // behaves exactly like 2.
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The arguments after the string and composer are the same in all fifteen text
                    // blocks (ids 2, 5, 6, 8, 10, 12, 14, 16, 18, 20, 21, 22, 24, 27 and 28), so
                    // they differ only in the string resource shown.
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.feeder_settings_title, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            3 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Back-arrow icon described by the common back string. Ids 17, 19, 23, 26 and
                    // the else branch repeat this exact call, so a change here has to be copied to
                    // each of them to keep them alike.
                    Icon_ww6aTOc_2(
                        FragmentManager.FragmentIntentSenderContract.getArrowBack(),
                        HandlerCompat.stringResource(R.string.common_back_action, gapComposer),
                        null,
                        0L,
                        gapComposer,
                        0,
                        12,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            // Term mapping: like id 0, but with only two possible results, Answered or Rejected.
            4 -> {
                // Whatever its name, this value holds any outcome, successful ones included; its
                // type is checked only by the cast.
                val failResult = first as QueryOutcome
                val visibleCache = second as Map<String, Aircraft>
                // Only the exact status "answered" yields Answered. Every other status, including
                // "matched" and "absent" that id 0 accepts, becomes Rejected.
                return if (failResult.status == "answered") {
                    // Missing ids are dropped as in the watch mapping. With an empty visibleCache
                    // the list is empty, while totalMatching may still be positive.
                    val aircraft = failResult.aircraftIds.mapNotNull(visibleCache::get)
                    // complete and charged are passed on only by this mapping; the watch outcome
                    // has neither field.
                    TermOutcome.Answered(
                        aircraft = aircraft,
                        complete = failResult.complete,
                        capped = failResult.capped,
                        totalMatching = failResult.totalMatching,
                        expiresAt = failResult.expiresAt?.let(Instant::ofEpochMilli),
                        charged = failResult.charged,
                    )
                } else {
                    // Same fallback as the watch Rejected: the literal "error" when there is no
                    // error object or its code is null.
                    TermOutcome.Rejected(failResult.error?.code ?: "error")
                }
            }

            5 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Title for the update dialog; id 6 supplies the matching message, so the
                    // dialog passes both blocks.
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.update_available_dialog_title, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            6 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.update_available_dialog_message, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            7 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Icon with no content description. Ids 7, 9, 11 and 13 all use this form and
                    // differ only in the vector passed.
                    Icon_ww6aTOc_2(getMap(), null, null, 0L, gapComposer, 48, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            8 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.map_page_label, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            9 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                // Unlike the other icons, this vector is assembled here rather than fetched from a
                // getter.
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The icon is built once and cached
                    var vector = _travelExplore
                    // The vector is built only while _travelExplore is null; the first execution
                    // pays for the path, and later ones reuse the same ImageVector. Since
                    // _travelExplore is shared, every instance and every call with id 9 sees the
                    // cached value.
                    if (vector == null) {
                        // A 24 by 24 dp default size over a 24 by 24 viewport maps one path unit
                        // to one dp at default size. autoMirror false keeps the drawing unflipped
                        // in right-to-left layouts.
                        val builder = ImageVector.Builder(
                            name = "TwoTone.TravelExplore",
                            defaultWidth = 24.dp,
                            defaultHeight = 24.dp,
                            viewportWidth = 24f,
                            viewportHeight = 24f,
                            autoMirror = false,
                        )
                        // One solid fill brush is used for the whole path; no stroke brush is set
                        // when the path is added.
                        val fill = SolidColor(Color.Black)
                        // Commands are recorded in call order. Relative commands offset from the
                        // current point, absolute ones use viewport coordinates, and reflective
                        // curves mirror the previous control point. Example: after moveTo(19.3,
                        // 16.9), the first relative curve ends at (20.0, 14.5), 0.7 to the right
                        // and 2.4 upward.
                        val pathData = PathBuilder()
                        pathData.moveTo(19.3F, 16.9F)
                        pathData.curveToRelative(0.4F, -0.7F, 0.7F, -1.5F, 0.7F, -2.4F)
                        pathData.curveToRelative(0F, -2.5F, -2F, -4.5F, -4.5F, -4.5F)
                        pathData.reflectiveCurveTo(11F, 12F, 11F, 14.5F)
                        pathData.reflectiveCurveToRelative(2F, 4.5F, 4.5F, 4.5F)
                        pathData.curveToRelative(0.9F, 0F, 1.7F, -0.3F, 2.4F, -0.7F)
                        pathData.lineToRelative(3.2F, 3.2F)
                        pathData.lineToRelative(1.4F, -1.4F)
                        pathData.lineTo(19.3F, 16.9F)
                        // Each close ends a subpath back at its moveTo point, so the finished path
                        // holds three closed subpaths, one per moveTo.
                        pathData.close()
                        pathData.moveTo(15.5F, 17F)
                        pathData.curveToRelative(-1.4F, 0F, -2.5F, -1.1F, -2.5F, -2.5F)
                        pathData.reflectiveCurveToRelative(1.1F, -2.5F, 2.5F, -2.5F)
                        pathData.reflectiveCurveToRelative(2.5F, 1.1F, 2.5F, 2.5F)
                        pathData.reflectiveCurveTo(16.9F, 17F, 15.5F, 17F)
                        pathData.close()
                        pathData.moveTo(12F, 20F)
                        pathData.verticalLineToRelative(2F)
                        pathData.curveTo(6.48F, 22F, 2F, 17.52F, 2F, 12F)
                        pathData.curveTo(2F, 6.48F, 6.48F, 2F, 12F, 2F)
                        pathData.curveToRelative(4.84F, 0f, 8.87F, 3.44F, 9.8F, 8F)
                        // Tracing positions: the relative curve before this ends at (21.8, 10),
                        // 9.8 and 8 past (12, 2), so this step moves left to (19.73, 10).
                        pathData.horizontalLineToRelative(-2.07F)
                        pathData.curveToRelative(-0.64F, -2.46F, -2.4F, -4.47F, -4.73F, -5.41F)
                        pathData.verticalLineTo(5F)
                        pathData.curveToRelative(0F, 1.1F, -0.9F, 2F, -2F, 2F)
                        pathData.horizontalLineToRelative(-2F)
                        pathData.verticalLineToRelative(2F)
                        pathData.curveToRelative(0F, 0.55F, -0.45F, 1f, -1F, 1f)
                        pathData.horizontalLineTo(8F)
                        pathData.verticalLineToRelative(2F)
                        pathData.horizontalLineToRelative(2F)
                        pathData.verticalLineToRelative(3F)
                        pathData.horizontalLineTo(9F)
                        pathData.lineToRelative(-4.79F, -4.79F)
                        pathData.curveTo(4.08F, 10.79F, 4F, 11.38F, 4F, 12F)
                        pathData.curveTo(4F, 16.41F, 7.59F, 20F, 12F, 20F)
                        pathData.close()
                        // The NonZero fill type decides which overlapping regions of the three
                        // subpaths are painted. Stroke is null, so the stroke width, cap, join and
                        // miter values have no visible effect.
                        builder.addPath(
                            fill = fill,
                            name = "",
                            pathData = pathData.nodes,
                            pathFillType = PathFillType.NonZero,
                            stroke = null,
                            strokeAlpha = 1F,
                            strokeLineWidth = 1F,
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Miter,
                            strokeLineMiter = 4F,
                        )
                        vector = builder.build()
                        // The built vector is stored before it is drawn, so the next execution
                        // skips the build entirely.
                        _travelExplore = vector
                    }
                    // The cached or just-built vector is drawn in the same way as ids 7, 11 and
                    // 13.
                    Icon_ww6aTOc_2(vector, null, null, 0L, gapComposer, 48, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            10 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.search_page_label, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            11 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Same undescribed icon form as id 7; only the vector getter differs.
                    Icon_ww6aTOc_2(getVisibility(), null, null, 0L, gapComposer, 48, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            12 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.watch_list_nav_label, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            13 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Same form again; the vector comes from getSettingsInputAntenna.
                    Icon_ww6aTOc_2(getSettingsInputAntenna(), null, null, 0L, gapComposer, 48, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            14 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.feeder_page_label, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            15 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Same close vector as id 1, but described by the dismiss string and coloured
                    // from the theme.
                    Icon_ww6aTOc_2(
                        LeftSheetDelegate.getClose(),
                        HandlerCompat.stringResource(R.string.common_dismiss_action, gapComposer),
                        null,
                        (gapComposer.consume(LocalColorScheme) as ColorScheme).onSecondaryContainer,
                        gapComposer,
                        0,
                        4,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            16 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Settings label text, sharing all styling arguments with the other text
                    // blocks.
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.label_settings, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            17 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Another identical back-arrow block; see id 3.
                    Icon_ww6aTOc_2(
                        FragmentManager.FragmentIntentSenderContract.getArrowBack(),
                        HandlerCompat.stringResource(R.string.common_back_action, gapComposer),
                        null,
                        0L,
                        gapComposer,
                        0,
                        12,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            18 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.settings_acknowledgements_label, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            19 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Icon_ww6aTOc_2(
                        FragmentManager.FragmentIntentSenderContract.getArrowBack(),
                        HandlerCompat.stringResource(R.string.common_back_action, gapComposer),
                        null,
                        0L,
                        gapComposer,
                        0,
                        12,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            20 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Label for the delete-data entry. Ids 21 and 22 supply the confirmation title
                    // and message that go with it.
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.settings_delete_data_label, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            21 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.settings_delete_data_confirm_title, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            22 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.settings_delete_data_confirm_msg, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            23 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Icon_ww6aTOc_2(
                        FragmentManager.FragmentIntentSenderContract.getArrowBack(),
                        HandlerCompat.stringResource(R.string.common_back_action, gapComposer),
                        null,
                        0L,
                        gapComposer,
                        0,
                        12,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            24 -> {
                // Content block for the general settings label, of the same shape as the other
                // text blocks.
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.general_settings_label, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            25 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                // Empty content block
                if (!gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The executing branch of this block emits nothing, but skipToGroupEnd is
                    // still required when skipping, so the gate stays even though there is no
                    // content.
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            26 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Icon_ww6aTOc_2(
                        FragmentManager.FragmentIntentSenderContract.getArrowBack(),
                        HandlerCompat.stringResource(R.string.common_back_action, gapComposer),
                        null,
                        0L,
                        gapComposer,
                        0,
                        12,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            27 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Label for the background sync setting.
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.background_sync_setting_label, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            28 -> {
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.settings_support_label, gapComposer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Fallback for any id without its own branch, including ids above 28 and negative
                // ones; it draws the shared back-arrow icon, so an unknown id yields that icon
                // rather than an error.
                val composer = first as Composer
                val changed = second as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Icon_ww6aTOc_2(
                        FragmentManager.FragmentIntentSenderContract.getArrowBack(),
                        HandlerCompat.stringResource(R.string.common_back_action, gapComposer),
                        null,
                        0L,
                        gapComposer,
                        0,
                        12,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
