/*
 * Draws one of many small Compose elements picked by an integer id, and every element uses the
 * single click callback the instance holds. An id yields a text button, an icon button, a top app
 * bar, or a direct call into a dialog or card composable. The content lambdas come from other
 * screens' files. Each top-bar id builds a second instance of this same class with a paired
 * icon-button id and the same onClick, so the icon inside the bar fires the parent's callback.
 * Every branch except ids 2 and 11 casts the composer and asks shouldExecute before emitting, and
 * skips the group when told not to run.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt

import eu.velrerio.apl.ar.ui.ArRadarKt
import eu.velrerio.apl.backup.ui.`ComposableSingletons$BackupRestoreScreenKt`
import eu.velrerio.apl.feeder.ui.FeederListScreenKt
import eu.velrerio.apl.feeder.ui.actions.FeederActionSheetKt
import eu.velrerio.apl.feeder.ui.add.`ComposableSingletons$AddFeederScreenKt`
import eu.velrerio.apl.feeder.ui.settings.FeederSettingsScreenKt
import eu.velrerio.apl.main.ui.settings.SettingsIndexScreenKt
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsScreenKt
import eu.velrerio.apl.main.ui.settings.general.GeneralSettingsScreenKt
import eu.velrerio.apl.main.ui.settings.support.SupportScreenKt
import eu.velrerio.apl.map.ui.settings.MapSettingsScreenKt

/**
 * Shared composable lambda; [classId] selects which button or top bar is rendered,
 * [onClick] is the action handed to it.
 */
class MapAircraftSheetLambda(
    val classId: Int,
    val onClick: Function0<Unit>,
) : Function2<Composer, Int, Unit> {

    // The leading argument is ignored.
    constructor(ignored: Int, classId: Int, onClick: Function0<Unit>) : this(classId, onClick)

    /**
     * Compose calls this with the active composer and the caller's changed bitmask. The result is
     * the UI emitted into composer, not a return value. Each call runs exactly one branch of the
     * when below, and classId never changes, so an instance draws the same kind of element every
     * time it is invoked.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Ids map to element kinds. TextButton is used for 0, 1, 12, 13, 14, 24 and the fallback.
        // IconButton is used for 5, 8, 9, 10, 17, 19, 21, 23, 26 and 28. TopAppBar is used for 3,
        // 4, 6, 7, 16, 18, 20, 22, 25 and 27. Ids 2 and 11 call one screen composable directly.
        when (classId) {
            0 -> {
                // The cast throws ClassCastException if the supplied composer is not a
                // GapComposer. Every branch except 2 and 11 performs this same cast, so all of
                // them share that requirement.
                val gapComposer = composer as GapComposer
                // The test reads only the low two bits of changed. For changed = 2, changed and 3
                // equals 2, so the flag argument is false and changed and 1 is 0. For changed = 3,
                // changed and 1 is 1 and the comparison is true. The body runs only when
                // shouldExecute returns true.
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val impl = MapTopBarKt.`lambda$1095733273`
                    // The content lambda in the seventh argument decides what the button shows;
                    // onClick is passed through unchanged. The two trailing integers are the same
                    // in every TextButton call in this class.
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, gapComposer, 805306368, 510)
                } else {
                    // On a pass where the body does not run, skipToGroupEnd keeps the button
                    // composed earlier rather than emitting it again. Each skip branch below
                    // follows this same pattern.
                    gapComposer.skipToGroupEnd()
                }
            }
            1 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val impl = ArRadarKt.`_lambda$_1071396090`
                    // Same shape as id 0. Only the content lambda differs, here taken from the AR
                    // radar file.
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, gapComposer, 805306368, 510)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            2 -> {
                // This branch has no cast and no skip check. The calibration dialog gets the raw
                // composer and a flags value built from the constant 7 rather than from changed,
                // so the caller's changed bits are not forwarded to it.
                ArRadarKt.ArCalibrationDialog(onClick, composer, Updater.updateChangedFlags(7))
            }
            3 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // rememberComposableLambda stores the nested wrapper under the integer key in
                    // this composer, so later passes reuse it instead of building a fresh one. The
                    // nested instance has id 5 and the same onClick.
                    val impl = Expect_jvmKt.rememberComposableLambda(
                        994724673,
                        MapAircraftSheetLambda(5, onClick), gapComposer
                    )
                    // The backup screen lambda goes in the first argument and the remembered id-5
                    // wrapper in the third. The icon button drawn by id 5 therefore calls this
                    // instance's onClick when pressed.
                    AppBarKt.`TopAppBar_GHTll3U`(
                        `ComposableSingletons$BackupRestoreScreenKt`.`_lambda$_1986412737`, null,
                        impl, null, 0.0f, null, null, gapComposer, 390, 250
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            // Ids 4, 6 and 7 repeat the id 3 pattern, each with its own backup-screen lambda as
            // the first argument. They pair with icon ids 9, 10 and 8 respectively.
            4 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val impl = Expect_jvmKt.rememberComposableLambda(
                        955933550,
                        MapAircraftSheetLambda(9, onClick), gapComposer
                    )
                    AppBarKt.`TopAppBar_GHTll3U`(
                        `ComposableSingletons$BackupRestoreScreenKt`.`lambda$936392428`, null,
                        impl, null, 0.0f, null, null, gapComposer, 390, 250
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            5 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This is the icon drawn inside the id 3 bar. Its content comes from the
                    // backup screen, and its click is the shared onClick.
                    CardKt.IconButton(
                        onClick, null, false, null, null,
                        `ComposableSingletons$BackupRestoreScreenKt`.`lambda$374247391`, gapComposer, 1572864, 62
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            6 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val impl = Expect_jvmKt.rememberComposableLambda(
                        1645593293,
                        MapAircraftSheetLambda(10, onClick), gapComposer
                    )
                    AppBarKt.`TopAppBar_GHTll3U`(
                        `ComposableSingletons$BackupRestoreScreenKt`.`_lambda$_1833326773`, null,
                        impl, null, 0.0f, null, null, gapComposer, 390, 250
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            7 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val impl = Expect_jvmKt.rememberComposableLambda(
                        -624335411,
                        MapAircraftSheetLambda(8, onClick), gapComposer
                    )
                    AppBarKt.`TopAppBar_GHTll3U`(
                        `ComposableSingletons$BackupRestoreScreenKt`.`lambda$2071482827`, null,
                        impl, null, 0.0f, null, null, gapComposer, 390, 250
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            8 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Drawn inside the id 7 bar. It differs from ids 5, 9 and 10 only in its
                    // backup-screen content lambda.
                    CardKt.IconButton(
                        onClick, null, false, null, null,
                        `ComposableSingletons$BackupRestoreScreenKt`.`lambda$848798315`, gapComposer, 1572864, 62
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            9 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Drawn inside the id 4 bar, with its own backup-screen content lambda.
                    CardKt.IconButton(
                        onClick, null, false, null, null,
                        `ComposableSingletons$BackupRestoreScreenKt`.`_lambda$_2117390452`, gapComposer, 1572864, 62
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            10 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Drawn inside the id 6 bar, with its own backup-screen content lambda.
                    CardKt.IconButton(
                        onClick, null, false, null, null,
                        `ComposableSingletons$BackupRestoreScreenKt`.`_lambda$_12103701`, gapComposer, 1572864, 62
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            11 -> {
                // Like id 2, this branch skips the cast and the shouldExecute check. The access
                // card gets onClick and a flags value built from 1, not from changed.
                FeederListScreenKt.AccessCard(onClick, composer, Updater.updateChangedFlags(1))
            }
            12 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Ids 12 and 13 are text buttons whose content comes from the feeder action
                    // sheet. They differ only in which of its two lambdas is used.
                    val impl = FeederActionSheetKt.`lambda$1618611531`
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, gapComposer, 805306368, 510)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            13 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val impl = FeederActionSheetKt.`lambda$1355455432`
                    CardKt.TextButton(onClick, null, false, null, null, null, impl, gapComposer, 805306368, 510)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            14 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The content lambda comes from the add-feeder screen. The trailing integers
                    // match every other TextButton here.
                    CardKt.TextButton(
                        onClick, null, false, null, null, null,
                        `ComposableSingletons$AddFeederScreenKt`.`_lambda$_1165173987`, gapComposer, 805306368, 510
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            // Id 15 (the add-feeder top bar's close button) is in MapAircraftSheetLambda18.kt.
            16 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The top bar for the feeder settings screen pairs with id 17, which supplies
                    // its icon button with the same onClick.
                    val impl = Expect_jvmKt.rememberComposableLambda(
                        -618647645,
                        MapAircraftSheetLambda(17, onClick), gapComposer
                    )
                    AppBarKt.`TopAppBar_GHTll3U`(
                        FeederSettingsScreenKt.`_lambda$_145411995`, null, impl, null, 0.0f,
                        null, null, gapComposer, 390, 250
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            17 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Drawn inside the id 16 bar, with the feeder settings screen's icon content.
                    CardKt.IconButton(
                        onClick, null, false, null, null, FeederSettingsScreenKt.`_lambda$_2076843067`,
                        gapComposer, 1572864, 62
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            18 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Here the remembered id-19 wrapper is built inline as the third argument
                    // instead of in a local first. The composer still sees the same order of
                    // calls: the remember runs before TopAppBar.
                    AppBarKt.`TopAppBar_GHTll3U`(
                        SettingsIndexScreenKt.`lambda$738018368`, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -225201538,
                            MapAircraftSheetLambda(19, onClick), gapComposer
                        ), null, 0.0f,
                        null, null, gapComposer, 390, 250
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            19 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val impl = SettingsIndexScreenKt.`_lambda$_681007200`
                    // Drawn inside the id 18 bar, with content from the settings index screen.
                    CardKt.IconButton(onClick, null, false, null, null, impl, gapComposer, 1572864, 62)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            20 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The acknowledgements top bar pairs with icon id 21.
                    val impl = Expect_jvmKt.rememberComposableLambda(
                        1959458263,
                        MapAircraftSheetLambda(21, onClick), gapComposer
                    )
                    AppBarKt.`TopAppBar_GHTll3U`(
                        AcknowledgementsScreenKt.`lambda$201831125`, null, impl, null, 0.0f,
                        null, null, gapComposer, 390, 250
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            21 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Drawn inside the id 20 bar, with the acknowledgements screen's icon content.
                    CardKt.IconButton(
                        onClick, null, false, null, null, AcknowledgementsScreenKt.`_lambda$_1949453451`,
                        gapComposer, 1572864, 62
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            22 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The general settings top bar pairs with icon id 23.
                    val impl = Expect_jvmKt.rememberComposableLambda(
                        1137480679,
                        MapAircraftSheetLambda(23, onClick), gapComposer
                    )
                    AppBarKt.`TopAppBar_GHTll3U`(
                        GeneralSettingsScreenKt.`_lambda$_1058742615`, null, impl, null, 0.0f,
                        null, null, gapComposer, 390, 250
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            23 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Drawn inside the id 22 bar, with the general settings screen's icon content.
                    CardKt.IconButton(
                        onClick, null, false, null, null, GeneralSettingsScreenKt.`lambda$2137944585`,
                        gapComposer, 1572864, 62
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            24 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This is a standalone text button for the general settings screen. No branch
                    // here builds an instance with id 24, so it is reached only when a caller
                    // constructs that id directly.
                    CardKt.TextButton(
                        onClick, null, false, null, null, null, GeneralSettingsScreenKt.`lambda$637370721`,
                        gapComposer, 805306368, 510
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            25 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The support screen top bar pairs with icon id 26.
                    val impl = Expect_jvmKt.rememberComposableLambda(
                        -324875145,
                        MapAircraftSheetLambda(26, onClick), gapComposer
                    )
                    AppBarKt.`TopAppBar_GHTll3U`(
                        SupportScreenKt.`lambda$2066428473`, null, impl, null, 0.0f, null,
                        null, gapComposer, 390, 250
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            26 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Drawn inside the id 25 bar, with the support screen's icon content.
                    CardKt.IconButton(
                        onClick, null, false, null, null, SupportScreenKt.`_lambda$_1672194663`, gapComposer,
                        1572864, 62
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            27 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The map settings top bar pairs with icon id 28. Id 28 is the highest id with
                    // its own branch.
                    val impl = Expect_jvmKt.rememberComposableLambda(
                        859385471,
                        MapAircraftSheetLambda(28, onClick), gapComposer
                    )
                    AppBarKt.`TopAppBar_GHTll3U`(
                        MapSettingsScreenKt.`_lambda$_1650178563`, null, impl, null, 0.0f,
                        null, null, gapComposer, 390, 250
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            28 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Drawn inside the id 27 bar, with the map settings screen's icon content.
                    CardKt.IconButton(
                        onClick, null, false, null, null, MapSettingsScreenKt.`_lambda$_1394999651`,
                        gapComposer, 1572864, 62
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                // Reached by every id without its own case above, including negative ids and any
                // above 28. It draws a text button with content from the map settings screen, so
                // an unexpected id still renders instead of failing.
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(
                        onClick, null, false, null, null, null, MapSettingsScreenKt.`_lambda$_1569123185`,
                        gapComposer, 805306368, 510
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
