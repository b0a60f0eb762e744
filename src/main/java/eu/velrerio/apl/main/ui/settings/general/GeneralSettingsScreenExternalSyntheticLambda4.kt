/*
 * Draws one row of the general settings list as an enum dropdown, and classId chooses between the
 * aircraft-units row and the distance-unit row. Each branch resolves its label and explanation
 * strings through the composer. It then passes the current value from state, the enum's entries as
 * the options and onSelect as the change callback. The distance branch builds a two-tone ruler
 * ImageVector once and keeps it in the static Room._straighten field. Later compositions, and
 * every instance of this class, reuse that same vector.
 */
package eu.velrerio.apl.main.ui.settings.general

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.graphics.vector.Builder
import androidx.core.os.HandlerCompat
import androidx.room.Room
import androidx.room._straighten
import androidx.work.ConfigurationKt
import eu.velrerio.apl.R
import eu.velrerio.apl.common.units.AircraftUnits
import eu.velrerio.apl.common.units.DistanceUnitSetting
import okhttp3.HeadersNames as Headers

class GeneralSettingsScreenExternalSyntheticLambda4 : Function3<LazyItemScope?, Composer?, Int, Unit> {
    val state: GeneralSettingsViewModel.State
    val onSelect: (Any?) -> Any?
    val classId: Int

    override fun invoke(itemScope: LazyItemScope?, composer: Composer?, changed: Int) {
        // classId 0 selects the aircraft-units row, and any other value, not just 1, falls through
        // to the distance row.
        when (this.classId) {
            0 -> {
                val gapComposer = composer as GapComposer
                // Bit 0 of changed and whether the bits under mask 0x11 differ from 16 go to
                // shouldExecute; when it declines, skipToGroupEnd skips the group already recorded
                // for this item instead of drawing it again.
                if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val label = HandlerCompat.stringResource(R.string.units_aircraft_setting_label, gapComposer)
                    val explanation = HandlerCompat.stringResource(R.string.units_aircraft_setting_explanation, gapComposer)
                    // This value fills the same argument slot that the distance branch fills with
                    // its cached ImageVector.
                    val speed = ConfigurationKt.getSpeed()
                    // Both rows pass the same trailing 0 and 64 arguments, so they differ only in
                    // their strings, current value, options and icon.
                    EnumDropdownItem(label, explanation, state.aircraftUnits, AircraftUnits.entries, onSelect, speed, null, gapComposer, 0, 64)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val label = HandlerCompat.stringResource(R.string.units_distance_setting_label, gapComposer)
                    val explanation = HandlerCompat.stringResource(R.string.units_distance_setting_explanation, gapComposer)
                    // The icon is built once and cached
                    var vector = Room._straighten
                    // Only a null field triggers the build below, and this code never clears the
                    // field once it is set.
                    if (vector == null) {
                        // The default size and the viewport are both 24 by 24, so the path
                        // coordinates below map one to one onto the icon's size units.
                        val builder = ImageVector.Builder("TwoTone.Straighten", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val black = Color.Black
                        val color = SolidColor(black)
                        // This path traces the inner ruler body from x 3 to 21 between y 8 and 16,
                        // with notches 2 units wide along its top edge.
                        val path1 = Headers.Builder(2, false)
                        path1.moveTo(19.0f, 12.0f)
                        path1.horizontalLineToRelative(-2.0f)
                        path1.verticalLineTo(8.0f)
                        path1.horizontalLineToRelative(-2.0f)
                        path1.verticalLineToRelative(4.0f)
                        path1.horizontalLineToRelative(-2.0f)
                        path1.verticalLineTo(8.0f)
                        path1.horizontalLineToRelative(-2.0f)
                        path1.verticalLineToRelative(4.0f)
                        path1.horizontalLineTo(9.0f)
                        path1.verticalLineTo(8.0f)
                        path1.horizontalLineTo(7.0f)
                        path1.verticalLineToRelative(4.0f)
                        path1.horizontalLineTo(5.0f)
                        path1.verticalLineTo(8.0f)
                        path1.horizontalLineTo(3.0f)
                        path1.verticalLineToRelative(8.0f)
                        path1.horizontalLineToRelative(18.0f)
                        path1.verticalLineTo(8.0f)
                        path1.horizontalLineToRelative(-2.0f)
                        path1.close()
                        // Drawn at 0.3 alpha, this body is the faint tone of the two-tone icon.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path1.namesAndValues, 0, color, 0.3f, 0.3f)
                        val color1 = SolidColor(black)
                        val path2 = Headers.Builder(2, false)
                        // The first subpath is the outer rectangle from (1, 6) to (23, 18), with
                        // corners rounded by 2 units.
                        path2.moveTo(21.0f, 6.0f)
                        path2.lineTo(3.0f, 6.0f)
                        path2.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path2.verticalLineToRelative(8.0f)
                        path2.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path2.horizontalLineToRelative(18.0f)
                        path2.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path2.lineTo(23.0f, 8.0f)
                        path2.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path2.close()
                        // The second subpath retraces the inner outline, with tick marks dropping
                        // from y 8 to 12 between x 5–7, 9–11, 13–15 and 17–19.
                        path2.moveTo(21.0f, 16.0f)
                        path2.lineTo(3.0f, 16.0f)
                        path2.lineTo(3.0f, 8.0f)
                        path2.horizontalLineToRelative(2.0f)
                        path2.verticalLineToRelative(4.0f)
                        path2.horizontalLineToRelative(2.0f)
                        path2.lineTo(7.0f, 8.0f)
                        path2.horizontalLineToRelative(2.0f)
                        path2.verticalLineToRelative(4.0f)
                        path2.horizontalLineToRelative(2.0f)
                        path2.lineTo(11.0f, 8.0f)
                        path2.horizontalLineToRelative(2.0f)
                        path2.verticalLineToRelative(4.0f)
                        path2.horizontalLineToRelative(2.0f)
                        path2.lineTo(15.0f, 8.0f)
                        path2.horizontalLineToRelative(2.0f)
                        path2.verticalLineToRelative(4.0f)
                        path2.horizontalLineToRelative(2.0f)
                        path2.lineTo(19.0f, 8.0f)
                        path2.horizontalLineToRelative(2.0f)
                        path2.verticalLineToRelative(8.0f)
                        path2.close()
                        // Added after the body at full 1.0 alpha, the frame is the solid tone and
                        // is drawn over the faint interior.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path2.namesAndValues, 0, color1, 1.0f, 1.0f)
                        vector = builder.build()
                        Room._straighten = vector
                    }
                    EnumDropdownItem(label, explanation, state.distanceUnit, DistanceUnitSetting.entries, onSelect, vector, null, gapComposer, 0, 64)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }

    /**
     * classId only picks the branch in invoke, and both rows share state and onSelect.
     */
    constructor(state: GeneralSettingsViewModel.State, onSelect: (Any?) -> Any?, classId: Int) : super() {
        this.state = state
        this.onSelect = onSelect
        this.classId = classId
    }
}
