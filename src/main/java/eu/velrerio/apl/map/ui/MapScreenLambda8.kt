/*
 * Renders several unrelated small Compose blocks from one Function2 class: the constructor stores
 * a classId and two captured values, and invoke, which Compose calls with a Composer and a
 * changed-flag Int, picks a branch by classId, casts the captured values to that branch's types
 * and emits UI. The branches draw a squawk banner, release buttons, a titled grid of detail rows,
 * a scrollable map layer radio list and single text buttons, and some only forward to composables
 * elsewhere. Branches with their own body check the changed flags first and otherwise skip to the
 * group end. Each group or node a branch opens is closed before that branch returns.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.RadioButtonKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import androidx.work.WorkerFactory
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.ui.ArScreenLambda13
import eu.velrerio.apl.common.compose.MascotKt
import eu.velrerio.apl.common.github.GithubApi
import eu.velrerio.apl.main.ui.MainActivityKt
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsScreenKt
import eu.velrerio.apl.map.core.MapLayer
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.map.ui.settings.MapSettingsScreenLambda0
import eu.velrerio.apl.watch.ui.WatchListScreenKt
import eu.velrerio.apl.watch.ui.details.WatchDetailsScreenKt
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import eu.velrerio.apl.watch.ui.settings.WatchSettingsScreenKt

// Shared composable lambda; classId selects which content block is rendered.
class MapScreenLambda8 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke: values 0 through 8 have their own branch, and any other value
     * falls into the else branch.
     */
    val classId: Int
    /**
     * Captured value whose type depends on classId, for example String for 0 and MapSidebarData
     * for 4; a value of the wrong type throws ClassCastException at its cast in invoke.
     */
    val arg0: Any?
    val arg1: Any?

    constructor(unused: Int, classId: Int, arg0: Any?, arg1: Any?) {
        // The leading Int of this constructor is ignored; both constructors fill the same three
        // fields.
        this.classId = classId
        this.arg0 = arg0
        this.arg1 = arg1
    }

    /**
     * Used when no extra leading Int is passed; stores the same three fields.
     */
    constructor(classId: Int, arg0: Any?, arg1: Any?) {
        this.classId = classId
        this.arg0 = arg0
        this.arg1 = arg1
    }

    /**
     * Compose passes the Composer as arg0 and the changed flags as arg1; the captured values are
     * read as this.arg0 and this.arg1 because the parameter names shadow the fields.
     */
    override fun invoke(arg0: Any?, arg1: Any?): Any? {
        when (classId) {
            0 -> {
                val p1 = this.arg0 as String
                val p2 = this.arg1 as SquawkEmergency
                val composer = arg0 as ComposerImpl
                val changedFlags = arg1 as Int
                // The body runs only when shouldExecute allows it, based on the low bits of the
                // changed flags; when the low two bits equal 2, skipping is possible and the else
                // branch calls skipToGroupEnd so the output from the last composition stays in
                // place.
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // Formats the banner string with p1 and with the text of p2.meaningRes, which
                    // is resolved as its own string resource before it is passed in as the second
                    // format argument.
                    val text = WorkerFactory.stringResource(
                        R.string.map_aircraft_details_squawk_banner,
                        arrayOf<Any?>(p1, WorkerFactory.stringResource(p2.meaningRes, composer)),
                        composer
                    )
                    // Typography comes from LocalTypography, so the banner follows whatever theme
                    // encloses this composable.
                    val titleSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).titleSmall
                    TextKt.Text_Nvy7gAk(
                        text, OffsetKt.padding_VpY3zN4(SizeKt.FillWholeMaxWidth, 12f, 6f), 0L, 0L, null,
                        null, 0L, TextAlign(3), 0L, 0, false, 0, 0, titleSmall, composer, 48, 0, 130044
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                val p1 = this.arg0 as GithubApi.ReleaseInfo
                val p2 = this.arg1 as Context
                val composer = arg0 as ComposerImpl
                val changedFlags = arg1 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // Only offer the APK button when the release ships an .apk asset
                    val asset = p1.assets.firstOrNull { it.name.endsWith(".apk", ignoreCase = true) }
                    // Composer.Empty is the sentinel that rememberedValue returns for a slot that
                    // has never been written, so comparing against it detects the first
                    // composition.
                    val empty = Composer.Empty
                    if (asset != null) {
                        // The two branches open replace groups with different keys, so remembered
                        // slots from the APK branch are never read by the no-APK branch when a
                        // release with a different asset list is shown.
                        composer.startReplaceGroup(640288428)
                        // Uses or rather than || so both changed calls always run; each call reads
                        // and updates its own slot, and short-circuiting would shift the slots
                        // that later calls read.
                        val changed = composer.changed(asset) or composer.changedInstance(p2)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered === empty) {
                            // The click handler captures the context and the matched asset, and it
                            // is rebuilt only when one of them changes.
                            remembered = MapSidebarLambda8(5, p2, asset)
                            composer.updateRememberedValue(remembered)
                        }
                        CardKt.TextButton(
                            remembered as () -> Unit, null, false, null, null, null,
                            MainActivityKt.`lambda$2016533505`, composer, 805306368, 510
                        )
                    } else {
                        composer.startReplaceGroup(630723161)
                    }
                    // Closes whichever replace group the if or else branch opened.
                    composer.end(false)
                    // The second button is always shown in this branch. Example: assets named
                    // notes.txt and app.APK match the second one through ignoreCase and give two
                    // buttons, while notes.txt alone leaves asset null and gives only this one.
                    val changed = composer.changedInstance(p1) or composer.changedInstance(p2)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === empty) {
                        remembered = MapSidebarLambda8(6, p2, p1)
                        composer.updateRememberedValue(remembered)
                    }
                    CardKt.TextButton(
                        remembered as () -> Unit, null, false, null, null, null,
                        MainActivityKt.`lambda$1840747686`, composer, 805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val p1 = this.arg0 as () -> Unit
                val p2 = this.arg1 as (Any?) -> Unit
                val composer = arg0 as ComposerImpl
                // Forwards to AcknowledgementsScreen without checking the incoming flags; the flag
                // value is built by Updater.updateChangedFlags and the return falls through to the
                // end of invoke.
                AcknowledgementsScreenKt.AcknowledgementsScreen(p1, p2, composer, Updater.updateChangedFlags(1))
            }

            3 -> {
                val p1 = this.arg0 as String
                val p2 = this.arg1 as ArrayList<DetailRow>
                val composer = arg0 as ComposerImpl
                val changedFlags = arg1 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    val companion = Modifier
                    // Outer column with 12 padding on all sides that holds the title and one row
                    // per DetailRow.
                    val modifier = OffsetKt.padding_3ABfNKs(companion, 12f)
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Emits a layout node: while inserting it creates a new node, otherwise it
                    // reuses the existing one, and the Updater calls then push the measure policy,
                    // locals, key hash and modifier onto it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                    // init_impl applies only while the node is being inserted, while the set_impl
                    // calls update the node whenever their value differs.
                    Updater.init_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    val titleSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).titleSmall
                    val primary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    // The title in p1 uses the theme's primary colour and titleSmall style, with 4
                    // of bottom padding before the rows.
                    TextKt.Text_Nvy7gAk(
                        p1, OffsetKt.`padding_qDBjuR0$default`(companion, 0f, 0f, 0f, 4f, 7),
                        primary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleSmall, composer, 48, 0, 131064
                    )
                    // A replace group wraps the loop so the composer can handle a different number
                    // of rows between compositions.
                    composer.startReplaceGroup(-1583859499)
                    for (row in p2) {
                        // Each row fills the width and gets 2 of vertical padding; its cells share
                        // that width through equal weights.
                        val rowModifier = OffsetKt.`padding_VpY3zN4$default`(SizeKt.FillWholeMaxWidth, 0f, 2f, 1)
                        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                        val rowHashCode = composer.compositeKeyHashCode.hashCode()
                        val rowMap = composer.currentCompositionLocalScope()
                        val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                        val rowConstructor = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(rowConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set_impl(composer, rowMap, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater.init_impl(composer, rowHashCode, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer, rowMaterialized, ComposeUiNode.SetModifier)
                        val left = row.left
                        val right = row.right
                        val leftValue = left.second as CharSequence?
                        val instance = RowScopeInstance
                        // A null or blank left value gets an empty weighted Box instead of an
                        // InfoCell, so the right cell still stays in the right half.
                        if (leftValue != null && !leftValue.isBlank()) {
                            composer.startReplaceGroup(-1406737031)
                            // The row's leftIsAlert and leftMono flags are passed only to the left
                            // cell.
                            MascotKt.InfoCell(
                                left.second as String, left.first as String,
                                instance.weight(companion, true), row.leftIsAlert, row.leftMono, composer, 0, 0
                            )
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-1406383507)
                            BoxKt.Box(instance.weight(companion, true), composer, 0)
                            composer.end(false)
                        }
                        // Example: a row whose left value is "" and whose right is null produces
                        // two empty Boxes of half width each, so the row takes up space but shows
                        // nothing.
                        if (right != null) {
                            val rightSecond = right.second
                            val rightValue = rightSecond as CharSequence?
                            if (rightValue != null && !rightValue.isBlank()) {
                                composer.startReplaceGroup(-1406215580)
                                // The right cell is always drawn with false for both of the flags
                                // the left cell takes from the row.
                                MascotKt.InfoCell(
                                    rightSecond as String, right.first as String,
                                    instance.weight(companion, true), false, false, composer, 0, 24
                                )
                                composer.end(false)
                            } else {
                                composer.startReplaceGroup(-1405964883)
                                BoxKt.Box(instance.weight(companion, true), composer, 0)
                                composer.end(false)
                            }
                        } else {
                            // A missing right pair uses the same group key and placeholder as a
                            // blank right value, so both cases compose identically.
                            composer.startReplaceGroup(-1405964883)
                            BoxKt.Box(instance.weight(companion, true), composer, 0)
                            composer.end(false)
                        }
                        // end(true) closes this row's node.
                        composer.end(true)
                    }
                    // Closes the loop's replace group, then the next line closes the column node,
                    // in the reverse order of opening.
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            4 -> {
                val p1 = this.arg0 as MapSidebarData
                val p2 = this.arg1 as () -> Unit
                val composer = arg0 as ComposerImpl
                // Forwards to SidebarHeader with flags from Updater.updateChangedFlags and reaches
                // the final return Unit.
                MapSidebarKt.SidebarHeader(p1, p2, composer, Updater.updateChangedFlags(1))
            }

            5 -> {
                val p1 = this.arg0 as MapSidebarData.SidebarAircraft
                val p2 = this.arg1 as () -> Unit
                val composer = arg0 as ComposerImpl
                // Forwards to SidebarAircraftRow in the same way as the header branch.
                MapSidebarKt.SidebarAircraftRow(p1, p2, composer, Updater.updateChangedFlags(1))
            }

            6 -> {
                val p1 = this.arg0 as (Any?) -> Unit
                val p2 = this.arg1 as MapLayer
                val composer = arg0 as ComposerImpl
                val changedFlags = arg1 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    val companion = Modifier
                    // The column's height is capped through heightIn with 400 as the max, and a
                    // remembered scroll state lets longer layer lists scroll vertically.
                    val modifier = ImageKt.`scroll$default`(
                        SizeKt.`heightIn_VpY3zN4$default`(companion, 0f, 400f, 1),
                        ImageKt.rememberScrollState(composer), true
                    )
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.init_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-1679236769)
                    // One clickable row per MapLayer entry, in the enum's declaration order.
                    for (entry in MapLayer.entries) {
                        val element = SizeKt.FillWholeMaxWidth
                        // The row handler is keyed on p1 and the entry's ordinal, so each entry
                        // keeps its own handler across recompositions.
                        val changed = composer.changed(p1) or composer.changed(entry.ordinal)
                        var onRowClick = composer.rememberedValue()
                        val empty = Composer.Empty
                        // Inside the loop every iteration reads two remembered slots in order, one
                        // for the row and one for the radio button, so both reads must stay
                        // unconditional.
                        if (changed || onRowClick === empty) {
                            onRowClick = MapSettingsScreenLambda0(p1, entry, 0)
                            composer.updateRememberedValue(onRowClick)
                        }
                        val rowModifier = OffsetKt.`padding_VpY3zN4$default`(
                            ImageKt.`clickable_oSLSa3U$default`(element, false, null, onRowClick as () -> Unit, 15),
                            0f, 4f, 1
                        )
                        val vertical = Alignment.CenterVertically
                        // Children of each row are centred vertically, so the radio button and
                        // label line up.
                        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
                        val rowHashCode = composer.compositeKeyHashCode.hashCode()
                        val rowMap = composer.currentCompositionLocalScope()
                        val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                        val rowConstructor = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(rowConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set_impl(composer, rowMap, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater.init_impl(composer, rowHashCode, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer, rowMaterialized, ComposeUiNode.SetModifier)
                        // Only the entry equal to p2 is shown as selected. Example: if p2 is the
                        // second entry, only the second row's radio button is checked.
                        val selected = entry == p2
                        val changedForRadio = composer.changed(p1) or composer.changed(entry.ordinal)
                        var onRadioClick = composer.rememberedValue()
                        if (changedForRadio || onRadioClick === empty) {
                            // Built from the same p1 and entry as the row handler, differing only
                            // in the last argument.
                            onRadioClick = MapSettingsScreenLambda0(p1, entry, 1)
                            composer.updateRememberedValue(onRadioClick)
                        }
                        RadioButtonKt.RadioButton(selected, onRadioClick as () -> Unit, null, false, null, composer, 0)
                        // The label text comes from the entry's labelRes, with 8 of start padding
                        // to separate it from the radio button.
                        TextKt.Text_Nvy7gAk(
                            WorkerFactory.stringResource(entry.labelRes, composer),
                            OffsetKt.`padding_qDBjuR0$default`(companion, 8f, 0f, 0f, 0f, 14), 0L, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composer, 48, 0, 262140
                        )
                        // Closes the row node, then after the loop the replace group and the
                        // column node are closed in turn.
                        composer.end(true)
                    }
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            7 -> {
                val p1 = this.arg0 as () -> Unit
                val p2 = this.arg1 as Modifier
                val composer = arg0 as ComposerImpl
                // Forwards to EmptyWatchContent with a flag value built by
                // Updater.updateChangedFlags and reaches the final return Unit.
                WatchListScreenKt.EmptyWatchContent(p1, p2, composer, Updater.updateChangedFlags(55))
            }

            8 -> {
                val p1 = this.arg0 as WatchDetailsViewModel
                val p2 = this.arg1 as MutableState<*>
                val composer = arg0 as ComposerImpl
                val changedFlags = arg1 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // The handler is rebuilt only when the view model instance changes; the
                    // MutableState p2 is captured when it is built.
                    val changed = composer.changedInstance(p1)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = MapSidebarLambda8(12, p1, p2)
                        composer.updateRememberedValue(remembered)
                    }
                    CardKt.TextButton(
                        remembered as () -> Unit, null, false, null, null, null,
                        WatchDetailsScreenKt.`lambda$334692136`, composer, 805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Any classId not matched above lands here, so this branch treats the captured
                // values as a callback and a float state.
                val p1 = this.arg0 as (Any?) -> Unit
                val p2 = this.arg1 as ParcelableSnapshotMutableFloatState
                val composer = arg0 as ComposerImpl
                val changedFlags = arg1 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // The handler is rebuilt only when p1 changes; p2 is captured at build time.
                    val changed = composer.changed(p1)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = ArScreenLambda13(p1, p2, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    CardKt.TextButton(
                        remembered as () -> Unit, null, false, null, null, null,
                        WatchSettingsScreenKt.`lambda$53046964`, composer, 805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
        // Reached only by the forwarding branches, which do not return on their own.
        return Unit
    }
}
