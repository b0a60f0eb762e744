/*
 * Renders the feeder-register card body. It shows a notice when a detection found nothing, one
 * selectable row per candidate, an optional update-required card, at most one error line, and the
 * card's actions. Captured values are held in untyped slots and cast back in invoke, and the
 * secondary constructor fixes which argument lands in which slot. Each optional part opens and
 * closes its own replace group with its own key, so Compose keeps the slots of the alternative
 * branches apart between recompositions.
 */
package eu.velrerio.apl.airport.ui

import android.text.format.DateUtils
import androidx.collection.MutableScatterSet
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.os.HandlerCompat
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavEntryDecorator
import com.google.gson.`ToNumberPolicy$EnumUnboxingLocalUtility`
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.ui.`ArScreenKt$$ExternalSyntheticLambda10`
import eu.velrerio.apl.main.ui.update.UpdateRequiredCard
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import eu.velrerio.apl.map.ui.`MapSidebarKt$$ExternalSyntheticLambda28`
import eu.velrerio.apl.search.ui.`SearchScreenKt$$ExternalSyntheticLambda40`
import eu.velrerio.apl.upgrade.ui.CandidateRow
import eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel
import eu.velrerio.apl.upgrade.ui.NothingDetected
import eu.velrerio.apl.upgrade.ui.UpgradeCardActions
import eu.velrerio.apl.watch.core.LocationWatchAvailability

/**
 * Shared composable lambda; [variant] selects which content is rendered with the captured values.
 * Its feeder-register body (the else variant), moved unchanged from AirportDetailsSheetLambda.kt,
 * whose other variants stay out there.
 */
class AirportDetailsSheetLambda(
    val subject: Any?,
    val detail: Any?,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val holder: Any?,
    val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Note the slot order: primaryAction goes to primary, secondaryAction to secondary and
     * onSelectCandidate to tertiary, not in parameter order, and the variant is always 2.
     */
    constructor(
        state: FeederRegisterViewModel.State,
        notice: UpdateRequiredNotice?,
        onSelectCandidate: Function1<*, *>,
        primaryAction: Function0<*>,
        secondaryAction: Function0<*>,
        stateHolder: MutableState<*>,
    ) : this(state, notice, primaryAction, secondaryAction, onSelectCandidate, stateHolder, 2)

    /**
     * The when has only an else branch, so every variant runs the feeder body and casts the slots
     * to its types.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: Any?,
        composerArg: Any?,
        flagsArg: Any?,
    ): Any? {
        val empty = Composer.Empty
        when (variant) {
            else -> {
                val state = subject as FeederRegisterViewModel.State
                val notice = detail as UpdateRequiredNotice?
                val onSelectCandidate = tertiary as Function1<*, *>
                val primaryAction = primary as Function0<*>
                val secondaryAction = secondary as Function0<*>
                val stateHolder = holder as MutableState<*>
                val composer = composerArg as Composer
                val flags = flagsArg as Int
                // This is false only when bit 4 of flags is set and bit 0 is clear: 16 gives
                // false, while 17 or 0 give true.
                val parametersChanged = (flags and 0x11) != 16
                val lowBit = flags and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, parametersChanged)) {
                    var detection = state.detection
                    val detection1 = state.detection
                    var message: String? = null
                    // Keeps the detection only when it found no candidate, so NothingDetected
                    // shows for a detection with an empty found list. It is hidden when there is
                    // no detection or when the detection found at least one candidate.
                    if (detection == null || !detection.found.isEmpty()) {
                        detection = null
                    }
                    if (detection == null) {
                        gapComposer.startReplaceGroup(-1172229743)
                    } else {
                        gapComposer.startReplaceGroup(-1172229742)
                        NothingDetected(detection.host, gapComposer, 0)
                    }
                    gapComposer.end(false)
                    gapComposer.startReplaceGroup(-1423283692)
                    // Without a detection, only the manual candidates are listed.
                    val found = if (detection1 != null) detection1.found else emptyList()
                    // Found candidates come first, then manual ones, and duplicates are dropped in
                    // insertion order: found [a, b] with manual [b, c] lists a, b, c.
                    for (candidate in (found + state.manual).toMutableSet().toList()) {
                        // Only candidates that the detection found get its host; a candidate that
                        // is only manual gets null.
                        val host = if (detection1 != null) {
                            val matching = if (detection1.found.contains(candidate)) detection1 else null
                            if (matching != null) matching.host else null
                        } else {
                            null
                        }
                        val isSelected = candidate == state.selected
                        val isEnabled = !state.isBusy
                        // Uses the non-short-circuit or, so both changed calls run on every pass
                        // and each records its current value, even when the first already reports
                        // a change.
                        val invalid = gapComposer.changed(onSelectCandidate) or gapComposer.changed(candidate)
                        var onClick = gapComposer.rememberedValue()
                        // The click lambda is rebuilt only when the callback or the candidate
                        // changed, or when nothing is remembered yet; otherwise the row receives
                        // the same lambda instance as before.
                        if (invalid || onClick === empty) {
                            onClick = `SearchScreenKt$$ExternalSyntheticLambda40`(onSelectCandidate, candidate, 6)
                            gapComposer.updateRememberedValue(onClick)
                        }
                        CandidateRow(candidate, host, isSelected, isEnabled, onClick as () -> Unit, gapComposer, 0)
                    }
                    gapComposer.end(false)
                    // The update-required card shows only when a notice is present; the empty
                    // group keeps the slot layout the same in both cases.
                    if (notice == null) {
                        gapComposer.startReplaceGroup(-1171472165)
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(-1171472164)
                        UpdateRequiredCard(notice, SizeKt.FillWholeMaxWidth, gapComposer, 48)
                        gapComposer.end(false)
                    }
                    val noIpv4 = state.noIpv4
                    val errorCode = state.errorCode
                    // The first matching case supplies the message, in this order: no IPv4,
                    // unknown outcome, error code, failed detection. For example, noIpv4 together
                    // with the error code quota_exceeded shows only the no-IPv4 message.
                    if (noIpv4) {
                        message = `ToNumberPolicy$EnumUnboxingLocalUtility`.m(
                            gapComposer, 847617253, R.string.feeder_link_error_no_ipv4, gapComposer, false,
                        )
                    } else if (state.outcomeUnknown) {
                        message = `ToNumberPolicy$EnumUnboxingLocalUtility`.m(
                            gapComposer, 847619789, R.string.feeder_link_error_unknown_outcome, gapComposer, false,
                        )
                    } else if (errorCode != null) {
                        // Two groups are opened here for the error-code branch; the two end calls
                        // after the when close them.
                        gapComposer.startReplaceGroup(847622642)
                        gapComposer.startReplaceGroup(-996975680)
                        when (errorCode) {
                            "quota_exceeded" -> {
                                gapComposer.startReplaceGroup(-996526428)
                                // A quota error without a retry time gets the plain quota message.
                                // With a retry time, the time is formatted as elapsed time: 90
                                // seconds becomes 01:30.
                                val retryAfterSeconds = state.retryAfterSeconds
                                if (retryAfterSeconds == null) {
                                    message = `ToNumberPolicy$EnumUnboxingLocalUtility`.m(
                                        gapComposer, -170691345, R.string.feeder_link_error_quota, gapComposer, false,
                                    )
                                } else {
                                    gapComposer.startReplaceGroup(-170689047)
                                    message = HandlerCompat.stringResource(
                                        R.string.feeder_link_error_quota_x,
                                        arrayOf<Any>(DateUtils.formatElapsedTime(retryAfterSeconds)),
                                        gapComposer,
                                    )
                                    gapComposer.end(false)
                                }
                                gapComposer.end(false)
                            }

                            "feeder_inactive" -> {
                                message = `ToNumberPolicy$EnumUnboxingLocalUtility`.m(
                                    gapComposer, -170706766, R.string.feeder_link_error_inactive, gapComposer, false,
                                )
                            }

                            "app_update_required" -> {
                                // This code sets no message, so no error line is drawn for it.
                                gapComposer.startReplaceGroup(-996064994)
                                gapComposer.end(false)
                            }

                            "feeder_network_mismatch" -> {
                                message = `ToNumberPolicy$EnumUnboxingLocalUtility`.m(
                                    gapComposer, -170703590, R.string.feeder_link_error_network_mismatch, gapComposer, false,
                                )
                            }

                            "feeder_verification_error" -> {
                                message = `ToNumberPolicy$EnumUnboxingLocalUtility`.m(
                                    gapComposer, -170696586, R.string.feeder_link_error_verification, gapComposer, false,
                                )
                            }

                            "feeder_verification_unavailable" -> {
                                message = `ToNumberPolicy$EnumUnboxingLocalUtility`.m(
                                    gapComposer, -170699915, R.string.feeder_link_error_unavailable, gapComposer, false,
                                )
                            }

                            "invalid_request" -> {
                                message = `ToNumberPolicy$EnumUnboxingLocalUtility`.m(
                                    gapComposer, -170683087, R.string.feeder_link_error_invalid, gapComposer, false,
                                )
                            }

                            else -> {
                                message = `ToNumberPolicy$EnumUnboxingLocalUtility`.m(
                                    gapComposer, -170677743, R.string.feeder_link_error_generic, gapComposer, false,
                                )
                            }
                        }
                        gapComposer.end(false)
                        gapComposer.end(false)
                    } else if (!state.detectFailed) {
                        gapComposer.startReplaceGroup(506616330)
                        gapComposer.end(false)
                    } else {
                        message = `ToNumberPolicy$EnumUnboxingLocalUtility`.m(
                            gapComposer, 847624516, R.string.feeder_link_error_detect, gapComposer, false,
                        )
                    }
                    // The chosen message is drawn once, in the theme's error color and bodySmall
                    // style, both read from the current composition locals.
                    if (message == null) {
                        gapComposer.startReplaceGroup(-1171221778)
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(-1171221777)
                        val bodySmall = (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        TextKt.Text_Nvy7gAk(
                            message, null,
                            (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, bodySmall, gapComposer, 0, 0, 131066,
                        )
                        gapComposer.end(false)
                    }
                    // The action buttons come from a remembered composable lambda with its own
                    // key. It captures the state, both actions and the state holder, so
                    // recompositions reuse one lambda and pass it the current values.
                    UpgradeCardActions(
                        null,
                        null,
                        Expect_jvmKt.rememberComposableLambda(
                            -1022634764,
                            `MapSidebarKt$$ExternalSyntheticLambda28`(state, primaryAction, secondaryAction, stateHolder, 7),
                            gapComposer,
                        ),
                        gapComposer,
                        384,
                        3,
                    )
                } else {
                    // When skipped, the whole card body keeps what was composed last, including
                    // the remembered click lambdas.
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
