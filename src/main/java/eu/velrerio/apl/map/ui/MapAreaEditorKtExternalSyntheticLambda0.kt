/*
 * Implements a two-argument function whose classId, fixed when the object is built, picks one
 * branch of invoke. Every branch casts its first argument to a Composer and its second to an Int
 * of change flags, and returns Unit. Except for branches 0 and 16, each branch derives a dirty
 * test from those flags and asks the GapComposer whether to run. It then either emits a single
 * Text, Icon or CircularProgressIndicator or calls skipToGroupEnd. Labels come from string
 * resources read through HandlerCompat.stringResource, and branches 9, 15 and 23 build their
 * ImageVector only on first use, keeping it in a static field shared by all instances. The
 * file-level suppression lets the code name members and types that Kotlin would otherwise report
 * as invisible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.graphics.vector.Builder
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.text.TextStyle
import androidx.core.os.HandlerCompat
import androidx.fragment.app.FragmentManager.FragmentIntentSenderContract
import androidx.room.Room
import androidx.room.TransactorKt
import androidx.work.ConfigurationKt
import androidx.work.WorkerFactory
import coil3.decode.ImageSourceKt
import coil3.util.DrawableUtils
import com.google.android.material.sidesheet.LeftSheetDelegate
import eu.velrerio.apl.R
import kotlin.math.MathKt
import okhttp3.HeadersNames as Headers
import okhttp3.`Headers$Builder`

/**
 * Shared composable lambda bodies; [classId] selects which body runs.
 */
class MapAreaEditorKtExternalSyntheticLambda0(val classId: Int) : (Any?, Any?) -> Any? {

    /**
     * Secondary constructor that drops its first argument and forwards only classId, so objects
     * built with (7, 3) and with (3) both run branch 3.
     */
    constructor(ignored: Int, classId: Int) : this(classId)

    /**
     * Body for classId 24: shows the search_nearby_label string as plain Text, with the same
     * remaining Text arguments as branches 1, 2, 6, 7, 8, 17 and 19.
     */
    private fun nearbyLabel(p1: Any?, p2: Any?): Any? {
        // p1 must be a Composer and p2 a non-null Int; any other value makes these casts throw
        // before anything is emitted.
        val composer: Composer = p1 as Composer
        val changed: Int = p2 as Int
        // Only the low two bits of changed decide dirty, which is false exactly when they read 2.
        // For example changed = 2 or 6 gives (changed and 3) = 2 and dirty = false, while changed
        // = 0, 1 or 3 gives dirty = true.
        val dirty = (changed and 3) != 2
        // forceFlag keeps only the lowest bit, so changed = 3 gives 1 and changed = 2 gives 0; it
        // goes to shouldExecute as the first argument, next to dirty.
        val forceFlag = changed and 1
        // The downcast ties this body to GapComposer; a Composer of any other class throws here.
        val gapComposer = composer as GapComposer
        // When shouldExecute returns true the Text is emitted again; otherwise the else branch
        // keeps what the previous composition produced for this group.
        if (gapComposer.shouldExecute(forceFlag, dirty)) {
            // Passes the resolved string as the text, with no modifier and no style.
            TextKt.Text_Nvy7gAk(
                HandlerCompat.stringResource(R.string.search_nearby_label, gapComposer),
                null,
                0L,
                0L,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                gapComposer,
                0,
                0,
                0x3fffe
            )
        } else {
            // Skipping lets the composer step over this group without looking up the string
            // resource again.
            gapComposer.skipToGroupEnd()
        }
        // The function type returns Any?, so Unit is returned explicitly as the result of each
        // body.
        return Unit
    }

    /**
     * Body for classId 25: draws the image returned by WorkerFactory.getMyLocation() at a fixed 18
     * dp size with a null content description.
     */
    private fun myLocationIcon(p1: Any?, p2: Any?): Any? {
        val composer: Composer = p1 as Composer
        val changed: Int = p2 as Int
        // Same dirty and forceFlag derivation as nearbyLabel; both values feed shouldExecute
        // below.
        val dirty = (changed and 3) != 2
        val forceFlag = changed and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(forceFlag, dirty)) {
            // The size modifier is started from the Modifier companion, so it carries nothing from
            // any caller's modifier.
            IconKt.Icon_ww6aTOc_2(
                WorkerFactory.getMyLocation(),
                null,
                SizeKt.size_3ABfNKs(Modifier, 18.0f),
                0L,
                gapComposer,
                432,
                8
            )
        } else {
            // With shouldExecute false, neither the icon nor its size modifier is rebuilt.
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body for classId 26: same layout as nearbyLabel, but reads search_nearby_place_title.
     */
    private fun nearbyPlaceTitle(p1: Any?, p2: Any?): Any? {
        val composer: Composer = p1 as Composer
        val changed: Int = p2 as Int
        val dirty = (changed and 3) != 2
        val forceFlag = changed and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(forceFlag, dirty)) {
            TextKt.Text_Nvy7gAk(
                HandlerCompat.stringResource(R.string.search_nearby_place_title, gapComposer),
                null,
                0L,
                0L,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                gapComposer,
                0,
                0,
                0x3fffe
            )
        } else {
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body for classId 27: same layout as nearbyLabel, showing search_mode_location_hint.
     */
    private fun searchModeLocationHint(p1: Any?, p2: Any?): Any? {
        val composer: Composer = p1 as Composer
        val changed: Int = p2 as Int
        val dirty = (changed and 3) != 2
        val forceFlag = changed and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(forceFlag, dirty)) {
            TextKt.Text_Nvy7gAk(
                HandlerCompat.stringResource(R.string.search_mode_location_hint, gapComposer),
                null,
                0L,
                0L,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                gapComposer,
                0,
                0,
                0x3fffe
            )
        } else {
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on classId. Values 0 through 28 have their own branch, and any other value, such
     * as -1 or 29, falls through to the else branch that shows the map icon described by
     * common_show_on_map_action.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        // The Modifier companion is the empty starting point for the size and padding chains in
        // branches 3, 4, 5, 9 and 13.
        val modifier: Modifier.Companion = Modifier
        // Shared Unit result returned by the inline branches; the helper methods return Unit
        // themselves.
        val unit: Unit = Unit
        return when (classId) {
            0 -> {
                // Branch 0 casts p2 only to check that it is an Int. Its value is then discarded,
                // so the caller's flags never change what is passed on.
                val composer: Composer = p1 as Composer
                (p2 as Int).javaClass
                // HoldWindowForKeyboard always receives updateChangedFlags(1) and the composer.
                // There is no shouldExecute check in this branch, so the call is made each time
                // the branch runs.
                MapTopBarKt.HoldWindowForKeyboard(Updater.updateChangedFlags(1), composer)
                unit
            }
            // Branch 1: plain Text for support_debuglog_label.
            1 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                // Every inline branch except 0 and 16 repeats this cast, so invoking with a
                // Composer that is not a GapComposer fails in all of them.
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    // The label is resolved only on the executing path, so a skipped pass never
                    // looks it up.
                    val label: String = HandlerCompat.stringResource(R.string.support_debuglog_label, gapComposer)
                    // Zero is handed to Text as its first flags argument; branch 13 passes 48 in
                    // the same slot.
                    val changedFlags = 0
                    TextKt.Text_Nvy7gAk(
                        label,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        gapComposer,
                        changedFlags,
                        0,
                        0x3fffe
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                // The block's last expression becomes invoke's result, and for this branch it is
                // Unit.
                unit
            }
            // Branch 2: same plain Text form, showing settings_debuglog_explanation.
            2 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.settings_debuglog_explanation, gapComposer)
                    val changedFlags = 0
                    TextKt.Text_Nvy7gAk(
                        label,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        gapComposer,
                        changedFlags,
                        0,
                        0x3fffe
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 3 uses the image from ImageSourceKt.getVisibility(), sized to
            // AssistChipDefaults.IconSize. It is tinted with the primary color of the current
            // ColorScheme and has a null content description.
            3 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    // The tint is read by consuming LocalColorScheme at this point, so the icon
                    // follows whatever ColorScheme the surrounding composition provides.
                    IconKt.Icon_ww6aTOc_2(
                        ImageSourceKt.getVisibility(),
                        null,
                        SizeKt.size_3ABfNKs(modifier, AssistChipDefaults.IconSize),
                        (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary,
                        gapComposer,
                        48,
                        0
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 4: close icon from LeftSheetDelegate.getClose(), labelled with
            // common_close_action and given 8 dp of padding.
            4 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    // Unlike branch 3, the resolved string is passed as the icon's content
                    // description.
                    val label: String = HandlerCompat.stringResource(R.string.common_close_action, gapComposer)
                    // primary holds the 8 dp padding modifier that goes into the Icon's modifier
                    // slot.
                    val primary: Modifier = OffsetKt.padding_3ABfNKs(modifier, 8.0f)
                    IconKt.Icon_ww6aTOc_2(
                        LeftSheetDelegate.getClose(),
                        label,
                        primary,
                        0L,
                        gapComposer,
                        384,
                        8
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 5 draws a CircularProgressIndicator in a 20 dp box. It takes no string
            // resource and has no label.
            5 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                        SizeKt.size_3ABfNKs(modifier, 20.0f),
                        0L,
                        2.0f,
                        0L,
                        0,
                        0.0f,
                        gapComposer,
                        390,
                        58
                    )
                } else {
                    // Skipping also avoids recreating the size modifier for the indicator.
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 6: plain Text showing watch_list_add_location_label_hint.
            6 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.watch_list_add_location_label_hint, gapComposer)
                    val changedFlags = 0
                    TextKt.Text_Nvy7gAk(
                        label,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        gapComposer,
                        changedFlags,
                        0,
                        0x3fffe
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 7: plain Text with watch_list_remove_confirmation_title.
            7 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.watch_list_remove_confirmation_title, gapComposer)
                    val changedFlags = 0
                    TextKt.Text_Nvy7gAk(
                        label,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        gapComposer,
                        changedFlags,
                        0,
                        0x3fffe
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 8: plain Text with watch_list_remove_confirmation_message, the message string
            // that pairs with branch 7's title string.
            8 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.watch_list_remove_confirmation_message, gapComposer)
                    val changedFlags = 0
                    TextKt.Text_Nvy7gAk(
                        label,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        gapComposer,
                        changedFlags,
                        0,
                        0x3fffe
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 9 draws an icon built from an ImageVector named TwoTone.ZoomIn. It is sized
            // to AssistChipDefaults.IconSize and has a null content description.
            9 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    // The icon vector is built once and cached
                    var vector: ImageVector? = Room._zoomIn
                    // Only a pass that finds Room._zoomIn null runs the builder. Later passes and
                    // every other instance reuse the stored vector, so edits to the path below
                    // show only once that field is null again, for example in a new process.
                    if (vector == null) {
                        // The four 24.0f arguments give size and viewport values of 24, so the
                        // path coordinates below lie in a 24 by 24 space.
                        val builder: ImageVector.Builder = ImageVector.Builder("TwoTone.ZoomIn", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val rgbBlack: Long = Color.Black
                        // Solid black fill used for the single path of this vector.
                        val fill: SolidColor = SolidColor(rgbBlack)
                        // Headers.Builder(2, false) serves as the path receiver here; the moveTo,
                        // lineTo and curve calls that follow append to it in call order.
                        val path: `Headers$Builder` = Headers.Builder(2, false)
                        // Relative commands offset from the current point. After moveTo(15.5, 14),
                        // horizontalLineToRelative(-0.79) reaches (14.71, 14), and
                        // lineToRelative(-0.28, -0.27) then reaches (14.43, 13.73).
                        path.moveTo(15.5f, 14.0f)
                        path.horizontalLineToRelative(-0.79f)
                        path.lineToRelative(-0.28f, -0.27f)
                        path.curveTo(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
                        path.curveTo(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
                        path.reflectiveCurveTo(3.0f, 5.91f, 3.0f, 9.5f)
                        path.reflectiveCurveTo(5.91f, 16.0f, 9.5f, 16.0f)
                        path.curveToRelative(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
                        path.lineToRelative(0.27f, 0.28f)
                        path.verticalLineToRelative(0.79f)
                        path.lineToRelative(5.0f, 4.99f)
                        path.lineTo(20.49f, 19.0f)
                        path.lineToRelative(-4.99f, -5.0f)
                        // close ends the first subpath; the next moveTo starts a separate outline.
                        path.close()
                        // This subpath uses absolute curveTo and reflectiveCurveTo calls and
                        // returns exactly to its start at (9.5, 14) before close.
                        path.moveTo(9.5f, 14.0f)
                        path.curveTo(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
                        path.reflectiveCurveTo(7.01f, 5.0f, 9.5f, 5.0f)
                        path.reflectiveCurveTo(14.0f, 7.01f, 14.0f, 9.5f)
                        path.reflectiveCurveTo(11.99f, 14.0f, 9.5f, 14.0f)
                        path.close()
                        // The third subpath uses only straight segments. For example, after
                        // lineTo(9, 7), verticalLineToRelative(2.0) lands at (9, 9), from which
                        // lineTo(7, 9) continues.
                        path.moveTo(10.0f, 7.0f)
                        path.lineTo(9.0f, 7.0f)
                        path.verticalLineToRelative(2.0f)
                        path.lineTo(7.0f, 9.0f)
                        path.verticalLineToRelative(1.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineToRelative(1.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.lineTo(12.0f, 9.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.close()
                        // The collected commands are read from namesAndValues and added as one
                        // path with the black fill. Call order above is drawing order, so
                        // reordering calls changes the shape.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, fill, 1.0f, 1.0f)
                        vector = builder.build()
                        // Stores the finished vector so that later passes skip the builder.
                        Room._zoomIn = vector
                    }
                    // Same AssistChipDefaults.IconSize sizing as branch 3, applied to a modifier
                    // started from the companion.
                    val modifier2: Modifier = SizeKt.size_3ABfNKs(modifier, AssistChipDefaults.IconSize)
                    IconKt.Icon_ww6aTOc_2(
                        vector,
                        null,
                        modifier2,
                        0L,
                        gapComposer,
                        48,
                        8
                    )
                } else {
                    // A skipped pass does not read Room._zoomIn, so the cache fills only on an
                    // executing pass.
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 10: left arrow from LeftSheetDelegate.getKeyboardArrowLeft(), described by
            // map_history_previous_day.
            10 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.map_history_previous_day, gapComposer)
                    val changedFlags = 0
                    IconKt.Icon_ww6aTOc_2(
                        LeftSheetDelegate.getKeyboardArrowLeft(),
                        label,
                        null,
                        0L,
                        gapComposer,
                        changedFlags,
                        12
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 11: right arrow from MathKt.getKeyboardArrowRight(), described by
            // map_history_next_day. It matches branch 10 in every argument except the image and
            // the string.
            11 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.map_history_next_day, gapComposer)
                    val changedFlags = 0
                    IconKt.Icon_ww6aTOc_2(
                        MathKt.getKeyboardArrowRight(),
                        label,
                        null,
                        0L,
                        gapComposer,
                        changedFlags,
                        12
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 12: close icon described by map_history_close. Branches 14 and 20 draw the
            // same LeftSheetDelegate.getClose() image with other strings.
            12 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.map_history_close, gapComposer)
                    val changedFlags = 0
                    IconKt.Icon_ww6aTOc_2(
                        LeftSheetDelegate.getClose(),
                        label,
                        null,
                        0L,
                        gapComposer,
                        changedFlags,
                        12
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 13: Text showing upgrade_tier_chip_pro, styled with the theme's labelSmall
            // and wrapped in padding.
            13 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.upgrade_tier_chip_pro, gapComposer)
                    // labelSmall is taken from the Typography that LocalTypography provides at
                    // this point in composition.
                    val labelSmall: TextStyle = (gapComposer.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                    // Padding of 6 dp and 1 dp fills Text's modifier slot, which the plain
                    // branches leave null.
                    val primary: Modifier = OffsetKt.padding_VpY3zN4(modifier, 6.0f, 1.0f)
                    // This branch passes 48 here and 0x1fffc as the last argument, where plain
                    // branches pass 0 and 0x3fffe. It is also the only Text call in this class
                    // that supplies both a modifier and a style.
                    val changedFlags = 48
                    TextKt.Text_Nvy7gAk(
                        label,
                        primary,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        labelSmall,
                        gapComposer,
                        changedFlags,
                        0,
                        0x1fffc
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 14: close icon described by map_sidebar_close_action.
            14 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.map_sidebar_close_action, gapComposer)
                    val changedFlags = 0
                    IconKt.Icon_ww6aTOc_2(
                        LeftSheetDelegate.getClose(),
                        label,
                        null,
                        0L,
                        gapComposer,
                        changedFlags,
                        12
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 15: two-layer icon named TwoTone.Settings, built once and described by
            // label_settings.
            15 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    // The icon vector is built once and cached
                    var vector: ImageVector? = DrawableUtils._settings
                    // While DrawableUtils._settings is null, both paths below are built and the
                    // result is stored; afterwards every pass and instance reuses it.
                    if (vector == null) {
                        // Uses the same 24 size and viewport values as the zoom vector, so both
                        // icons share one coordinate space.
                        val builder: ImageVector.Builder = ImageVector.Builder("TwoTone.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val rgbBlack: Long = Color.Black
                        val fill: SolidColor = SolidColor(rgbBlack)
                        // path is obtained from the call on this line, and the relative segments
                        // that follow extend it from its current point.
                        val path: `Headers$Builder` = `Key$$ExternalSyntheticOutline0`.m(19.28f, 8.6f, -0.7f, -1.21f)
                        path.lineToRelative(-1.27f, 0.51f)
                        path.lineToRelative(-1.06f, 0.43f)
                        path.lineToRelative(-0.91f, -0.7f)
                        path.curveToRelative(-0.39f, -0.3f, -0.8f, -0.54f, -1.23f, -0.71f)
                        path.lineToRelative(-1.06f, -0.43f)
                        path.lineToRelative(-0.16f, -1.13f)
                        path.lineTo(12.7f, 4.0f)
                        // After lineTo(12.7, 4), horizontalLineToRelative(-1.4) moves to (11.3,
                        // 4).
                        path.horizontalLineToRelative(-1.4f)
                        path.lineToRelative(-0.19f, 1.35f)
                        path.lineToRelative(-0.16f, 1.13f)
                        path.lineToRelative(-1.06f, 0.44f)
                        path.curveToRelative(-0.41f, 0.17f, -0.82f, 0.41f, -1.25f, 0.73f)
                        path.lineToRelative(-0.9f, 0.68f)
                        path.lineToRelative(-1.05f, -0.42f)
                        path.lineToRelative(-1.27f, -0.52f)
                        path.lineToRelative(-0.7f, 1.21f)
                        path.lineToRelative(1.08f, 0.84f)
                        path.lineToRelative(0.89f, 0.7f)
                        path.lineToRelative(-0.14f, 1.13f)
                        path.curveToRelative(-0.03f, 0.3f, -0.05f, 0.53f, -0.05f, 0.73f)
                        path.reflectiveCurveToRelative(0.02f, 0.43f, 0.05f, 0.73f)
                        path.lineToRelative(0.14f, 1.13f)
                        path.lineToRelative(-0.89f, 0.7f)
                        path.lineToRelative(-1.08f, 0.84f)
                        path.lineToRelative(0.7f, 1.21f)
                        path.lineToRelative(1.27f, -0.51f)
                        path.lineToRelative(1.06f, -0.43f)
                        path.lineToRelative(0.91f, 0.7f)
                        path.curveToRelative(0.39f, 0.3f, 0.8f, 0.54f, 1.23f, 0.71f)
                        path.lineToRelative(1.06f, 0.43f)
                        path.lineToRelative(0.16f, 1.13f)
                        path.lineToRelative(0.19f, 1.36f)
                        path.horizontalLineToRelative(1.39f)
                        path.lineToRelative(0.19f, -1.35f)
                        path.lineToRelative(0.16f, -1.13f)
                        path.lineToRelative(1.06f, -0.43f)
                        path.curveToRelative(0.41f, -0.17f, 0.82f, -0.41f, 1.25f, -0.73f)
                        path.lineToRelative(0.9f, -0.68f)
                        path.lineToRelative(1.04f, 0.42f)
                        path.lineToRelative(1.27f, 0.51f)
                        path.lineToRelative(0.7f, -1.21f)
                        path.lineToRelative(-1.08f, -0.84f)
                        path.lineToRelative(-0.89f, -0.7f)
                        path.lineToRelative(0.14f, -1.13f)
                        path.curveToRelative(0.04f, -0.31f, 0.05f, -0.52f, 0.05f, -0.73f)
                        path.curveToRelative(0.0f, -0.21f, -0.02f, -0.43f, -0.05f, -0.73f)
                        path.lineToRelative(-0.14f, -1.13f)
                        `Key$$ExternalSyntheticOutline0`.m(path, 0.89f, -0.7f, 1.1f, -0.84f)
                        // The inner subpath starts at (12, 16), and its four relative curves end
                        // at (8, 12), (12, 8), (16, 12) and back at (12, 16) before close.
                        path.moveTo(12.0f, 16.0f)
                        path.curveToRelative(-2.21f, 0.0f, -4.0f, -1.79f, -4.0f, -4.0f)
                        path.reflectiveCurveToRelative(1.79f, -4.0f, 4.0f, -4.0f)
                        path.reflectiveCurveToRelative(4.0f, 1.79f, 4.0f, 4.0f)
                        path.reflectiveCurveToRelative(-1.79f, 4.0f, -4.0f, 4.0f)
                        path.close()
                        // The first layer is added with 0.3 in the last two arguments, where the
                        // second layer passes 1.0. Apart from their shapes, these values are all
                        // that set the two layers apart.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, fill, 0.3f, 0.3f)
                        // A separate solid black fill object is made for the second layer.
                        val rgbBlack2: Long = Color.Black
                        val fill2: SolidColor = SolidColor(rgbBlack2)
                        // path2 holds the second layer's commands, separate from path.
                        val path2: `Headers$Builder` = `Key$$ExternalSyntheticOutline0`.m(19.43f, 12.98f)
                        path2.curveToRelative(0.04f, -0.32f, 0.07f, -0.64f, 0.07f, -0.98f)
                        path2.curveToRelative(0.0f, -0.34f, -0.03f, -0.66f, -0.07f, -0.98f)
                        path2.lineToRelative(2.11f, -1.65f)
                        path2.curveToRelative(0.19f, -0.15f, 0.24f, -0.42f, 0.12f, -0.64f)
                        path2.lineToRelative(-2.0f, -3.46f)
                        path2.curveToRelative(-0.09f, -0.16f, -0.26f, -0.25f, -0.44f, -0.25f)
                        path2.curveToRelative(-0.06f, 0.0f, -0.12f, 0.01f, -0.17f, 0.03f)
                        path2.lineToRelative(-2.49f, 1.0f)
                        path2.curveToRelative(-0.52f, -0.4f, -1.08f, -0.73f, -1.69f, -0.98f)
                        path2.lineToRelative(-0.38f, -2.65f)
                        // An absolute curveTo among relative commands resets the reference point:
                        // it ends at (14, 2), so horizontalLineToRelative(-4) then reaches (10,
                        // 2).
                        path2.curveTo(14.46f, 2.18f, 14.25f, 2.0f, 14.0f, 2.0f)
                        path2.horizontalLineToRelative(-4.0f)
                        path2.curveToRelative(-0.25f, 0.0f, -0.46f, 0.18f, -0.49f, 0.42f)
                        path2.lineToRelative(-0.38f, 2.65f)
                        path2.curveToRelative(-0.61f, 0.25f, -1.17f, 0.59f, -1.69f, 0.98f)
                        path2.lineToRelative(-2.49f, -1.0f)
                        path2.curveToRelative(-0.06f, -0.02f, -0.12f, -0.03f, -0.18f, -0.03f)
                        path2.curveToRelative(-0.17f, 0.0f, -0.34f, 0.09f, -0.43f, 0.25f)
                        path2.lineToRelative(-2.0f, 3.46f)
                        path2.curveToRelative(-0.13f, 0.22f, -0.07f, 0.49f, 0.12f, 0.64f)
                        path2.lineToRelative(2.11f, 1.65f)
                        path2.curveToRelative(-0.04f, 0.32f, -0.07f, 0.65f, -0.07f, 0.98f)
                        path2.reflectiveCurveToRelative(0.03f, 0.66f, 0.07f, 0.98f)
                        path2.lineToRelative(-2.11f, 1.65f)
                        path2.curveToRelative(-0.19f, 0.15f, -0.24f, 0.42f, -0.12f, 0.64f)
                        path2.lineToRelative(2.0f, 3.46f)
                        path2.curveToRelative(0.09f, 0.16f, 0.26f, 0.25f, 0.44f, 0.25f)
                        path2.curveToRelative(0.06f, 0.0f, 0.12f, -0.01f, 0.17f, -0.03f)
                        path2.lineToRelative(2.49f, -1.0f)
                        path2.curveToRelative(0.52f, 0.4f, 1.08f, 0.73f, 1.69f, 0.98f)
                        path2.lineToRelative(0.38f, 2.65f)
                        path2.curveToRelative(0.03f, 0.24f, 0.24f, 0.42f, 0.49f, 0.42f)
                        path2.horizontalLineToRelative(4.0f)
                        path2.curveToRelative(0.25f, 0.0f, 0.46f, -0.18f, 0.49f, -0.42f)
                        path2.lineToRelative(0.38f, -2.65f)
                        path2.curveToRelative(0.61f, -0.25f, 1.17f, -0.59f, 1.69f, -0.98f)
                        path2.lineToRelative(2.49f, 1.0f)
                        path2.curveToRelative(0.06f, 0.02f, 0.12f, 0.03f, 0.18f, 0.03f)
                        path2.curveToRelative(0.17f, 0.0f, 0.34f, -0.09f, 0.43f, -0.25f)
                        path2.lineToRelative(2.0f, -3.46f)
                        path2.curveToRelative(0.12f, -0.22f, 0.07f, -0.49f, -0.12f, -0.64f)
                        path2.lineToRelative(-2.11f, -1.65f)
                        path2.close()
                        // The layer's next subpath begins at the absolute point (17.45, 11.27),
                        // independent of where the previous one closed.
                        path2.moveTo(17.45f, 11.27f)
                        path2.curveToRelative(0.04f, 0.31f, 0.05f, 0.52f, 0.05f, 0.73f)
                        path2.curveToRelative(0.0f, 0.21f, -0.02f, 0.43f, -0.05f, 0.73f)
                        path2.lineToRelative(-0.14f, 1.13f)
                        path2.lineToRelative(0.89f, 0.7f)
                        path2.lineToRelative(1.08f, 0.84f)
                        path2.lineToRelative(-0.7f, 1.21f)
                        path2.lineToRelative(-1.27f, -0.51f)
                        path2.lineToRelative(-1.04f, -0.42f)
                        path2.lineToRelative(-0.9f, 0.68f)
                        path2.curveToRelative(-0.43f, 0.32f, -0.84f, 0.56f, -1.25f, 0.73f)
                        path2.lineToRelative(-1.06f, 0.43f)
                        path2.lineToRelative(-0.16f, 1.13f)
                        path2.lineToRelative(-0.2f, 1.35f)
                        path2.horizontalLineToRelative(-1.4f)
                        path2.lineToRelative(-0.19f, -1.35f)
                        path2.lineToRelative(-0.16f, -1.13f)
                        path2.lineToRelative(-1.06f, -0.43f)
                        path2.curveToRelative(-0.43f, -0.18f, -0.83f, -0.41f, -1.23f, -0.71f)
                        path2.lineToRelative(-0.91f, -0.7f)
                        path2.lineToRelative(-1.06f, 0.43f)
                        path2.lineToRelative(-1.27f, 0.51f)
                        path2.lineToRelative(-0.7f, -1.21f)
                        path2.lineToRelative(1.08f, -0.84f)
                        path2.lineToRelative(0.89f, -0.7f)
                        path2.lineToRelative(-0.14f, -1.13f)
                        path2.curveToRelative(-0.03f, -0.31f, -0.05f, -0.54f, -0.05f, -0.74f)
                        path2.reflectiveCurveToRelative(0.02f, -0.43f, 0.05f, -0.73f)
                        path2.lineToRelative(0.14f, -1.13f)
                        path2.lineToRelative(-0.89f, -0.7f)
                        path2.lineToRelative(-1.08f, -0.84f)
                        path2.lineToRelative(0.7f, -1.21f)
                        path2.lineToRelative(1.27f, 0.51f)
                        path2.lineToRelative(1.04f, 0.42f)
                        path2.lineToRelative(0.9f, -0.68f)
                        path2.curveToRelative(0.43f, -0.32f, 0.84f, -0.56f, 1.25f, -0.73f)
                        path2.lineToRelative(1.06f, -0.43f)
                        path2.lineToRelative(0.16f, -1.13f)
                        path2.lineToRelative(0.2f, -1.35f)
                        path2.horizontalLineToRelative(1.39f)
                        path2.lineToRelative(0.19f, 1.35f)
                        path2.lineToRelative(0.16f, 1.13f)
                        path2.lineToRelative(1.06f, 0.43f)
                        path2.curveToRelative(0.43f, 0.18f, 0.83f, 0.41f, 1.23f, 0.71f)
                        path2.lineToRelative(0.91f, 0.7f)
                        path2.lineToRelative(1.06f, -0.43f)
                        path2.lineToRelative(1.27f, -0.51f)
                        path2.lineToRelative(0.7f, 1.21f)
                        path2.lineToRelative(-1.07f, 0.85f)
                        `Key$$ExternalSyntheticOutline0`.m(path2, -0.89f, 0.7f, 0.14f, 1.13f)
                        // This loop's relative curves go from (12, 8) to (8, 12), (12, 16) and
                        // (16, 12), then back to (12, 8).
                        path2.moveTo(12.0f, 8.0f)
                        path2.curveToRelative(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
                        path2.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f)
                        path2.reflectiveCurveToRelative(4.0f, -1.79f, 4.0f, -4.0f)
                        path2.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f)
                        path2.close()
                        // The smallest subpath runs from (12, 14) through (10, 12), (12, 10) and
                        // (14, 12), then back to (12, 14).
                        path2.moveTo(12.0f, 14.0f)
                        path2.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                        path2.reflectiveCurveToRelative(0.9f, -2.0f, 2.0f, -2.0f)
                        path2.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f)
                        path2.reflectiveCurveToRelative(-0.9f, 2.0f, -2.0f, 2.0f)
                        path2.close()
                        // Both layers end up in the same builder, path first and path2 second, so
                        // path2 is drawn over path.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path2.namesAndValues, 0, fill2, 1.0f, 1.0f)
                        vector = builder.build()
                        // Stored in a static field, so every instance of this class reuses it.
                        DrawableUtils._settings = vector
                    }
                    // Unlike the zoom icon, this vector gets a content description from
                    // label_settings.
                    val label: String = HandlerCompat.stringResource(R.string.label_settings, gapComposer)
                    IconKt.Icon_ww6aTOc_2(
                        vector,
                        label,
                        null,
                        0L,
                        gapComposer,
                        0,
                        12
                    )
                } else {
                    // A skipped pass neither reads DrawableUtils._settings nor looks up
                    // label_settings.
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 16 is identical to branch 0: p2 is only type-checked, and
            // HoldWindowForKeyboard receives updateChangedFlags(1).
            16 -> {
                val composer: Composer = p1 as Composer
                (p2 as Int).javaClass
                MapTopBarKt.HoldWindowForKeyboard(Updater.updateChangedFlags(1), composer)
                unit
            }
            // Branch 17: plain Text with map_settings_title.
            17 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.map_settings_title, gapComposer)
                    val changedFlags = 0
                    TextKt.Text_Nvy7gAk(
                        label,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        gapComposer,
                        changedFlags,
                        0,
                        0x3fffe
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 18: back arrow from FragmentIntentSenderContract.getArrowBack(), described by
            // common_back_action.
            18 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.common_back_action, gapComposer)
                    val changedFlags = 0
                    IconKt.Icon_ww6aTOc_2(
                        FragmentIntentSenderContract.getArrowBack(),
                        label,
                        null,
                        0L,
                        gapComposer,
                        changedFlags,
                        12
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 19: plain Text with map_settings_layer_title.
            19 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.map_settings_layer_title, gapComposer)
                    val changedFlags = 0
                    TextKt.Text_Nvy7gAk(
                        label,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        gapComposer,
                        changedFlags,
                        0,
                        0x3fffe
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 20 uses the same close image and common_close_action string as branch 4, but
            // without the padding modifier.
            20 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.common_close_action, gapComposer)
                    val changedFlags = 0
                    IconKt.Icon_ww6aTOc_2(
                        LeftSheetDelegate.getClose(),
                        label,
                        null,
                        0L,
                        gapComposer,
                        changedFlags,
                        12
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 21: search_input_hint, kept to a single line.
            21 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.search_input_hint, gapComposer)
                    val changedFlags = 0
                    // overflow, softWrap and maxLines fill the eleventh to thirteenth Text
                    // arguments, where the plain branches pass 0, false and 0.
                    val overflow = 2
                    // With softWrap false and maxLines 1, the hint stays on one line.
                    val softWrap: Boolean = false
                    val maxLines = 1
                    // This call passes 24960 here and 241662 as the last argument, where plain
                    // branches pass 0 and 0x3fffe. Keep these values together with the three extra
                    // arguments above when editing this call.
                    val changedFlags1 = 24960
                    TextKt.Text_Nvy7gAk(
                        label,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        overflow,
                        softWrap,
                        maxLines,
                        0,
                        null,
                        gapComposer,
                        changedFlags,
                        changedFlags1,
                        241662
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 22: search icon from ImageSourceKt.getSearch(), described by
            // search_submit_action.
            22 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.search_submit_action, gapComposer)
                    val changedFlags = 0
                    IconKt.Icon_ww6aTOc_2(
                        ImageSourceKt.getSearch(),
                        label,
                        null,
                        0L,
                        gapComposer,
                        changedFlags,
                        12
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branch 23: icon named TwoTone.Clear, built once into DrawableUtils._clear and
            // described by common_clear_action.
            23 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    // The icon vector is built once and cached
                    var vector: ImageVector? = DrawableUtils._clear
                    // The vector is built only while the cached field is null; afterwards every
                    // instance reuses it.
                    if (vector == null) {
                        val builder: ImageVector.Builder = ImageVector.Builder("TwoTone.Clear", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val rgbBlack: Long = Color.Black
                        val fill: SolidColor = SolidColor(rgbBlack)
                        val path: `Headers$Builder` = Headers.Builder(2, false)
                        // The commands here are absolute lineTo points in the 24 by 24 viewport,
                        // starting at (19, 6.41).
                        path.moveTo(19.0f, 6.41f)
                        path.lineTo(17.59f, 5.0f)
                        path.lineTo(12.0f, 10.59f)
                        path.lineTo(6.41f, 5.0f)
                        path.lineTo(5.0f, 6.41f)
                        path.lineTo(10.59f, 12.0f)
                        path.lineTo(5.0f, 17.59f)
                        path.lineTo(6.41f, 19.0f)
                        path.lineTo(12.0f, 13.41f)
                        path.lineTo(17.59f, 19.0f)
                        path.lineTo(19.0f, 17.59f)
                        `Key$$ExternalSyntheticOutline0`.`m$1`(path, 13.41f, 12.0f, 19.0f, 6.41f)
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, fill, 1.0f, 1.0f)
                        vector = builder.build()
                        DrawableUtils._clear = vector
                    }
                    // The label is read after the cache check, so it is looked up on every
                    // executing pass, even when the vector is reused.
                    val label: String = HandlerCompat.stringResource(R.string.common_clear_action, gapComposer)
                    IconKt.Icon_ww6aTOc_2(
                        vector,
                        label,
                        null,
                        0L,
                        gapComposer,
                        0,
                        12
                    )
                } else {
                    // A skipped pass leaves DrawableUtils._clear untouched, so the vector is built
                    // only on an executing pass.
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            // Branches 24 to 27 delegate to the private helpers above, which follow the same skip
            // pattern as the inline branches.
            24 -> nearbyLabel(p1, p2)
            25 -> myLocationIcon(p1, p2)
            26 -> nearbyPlaceTitle(p1, p2)
            27 -> searchModeLocationHint(p1, p2)
            // Branch 28 uses the image from ConfigurationKt.getVisibility(), described by
            // watch_list_watch_add_label. It differs from branch 3, which uses
            // ImageSourceKt.getVisibility() with a tint and no description.
            28 -> {
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.watch_list_watch_add_label, gapComposer)
                    val changedFlags = 0
                    IconKt.Icon_ww6aTOc_2(
                        ConfigurationKt.getVisibility(),
                        label,
                        null,
                        0L,
                        gapComposer,
                        changedFlags,
                        12
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
            else -> {
                // Fallback for any classId without its own branch: map icon from
                // TransactorKt.getMap(), described by common_show_on_map_action.
                val composer: Composer = p1 as Composer
                val changed: Int = p2 as Int
                val dirty = (changed and 3) != 2
                val forceFlag = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceFlag, dirty)) {
                    val label: String = HandlerCompat.stringResource(R.string.common_show_on_map_action, gapComposer)
                    val changedFlags = 0
                    IconKt.Icon_ww6aTOc_2(
                        TransactorKt.getMap(),
                        label,
                        null,
                        0L,
                        gapComposer,
                        changedFlags,
                        12
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                unit
            }
        }
    }
}
