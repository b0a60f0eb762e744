/*
 * Renders the small fixed pieces of the feeder list and add-feeder UI: icons, dialog titles and
 * messages, and the hints and helper texts of the add-feeder fields. One class implements
 * Function2<Composer, Int, Unit>, and invoke picks exactly one piece by the classId given at
 * construction. Cases 21 and 24 to 28 hand off to private methods of the same shape. Every branch
 * first asks the composer whether it must run, and otherwise calls skipToGroupEnd so the output
 * from the previous composition stays in place. Three icons come from vectors that are built on
 * first use and kept in static fields, so every instance and every later call shares them.
 */
package eu.velrerio.apl.feeder.ui

import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.graphics.vector.Builder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.core.os.HandlerCompat
import androidx.fragment.app.FragmentManager
import androidx.room.TransactorKt
import androidx.work.ConfigurationKt
import coil3.util.Collections_jvmCommonKt
import com.google.android.material.sidesheet.LeftSheetDelegate
import eu.velrerio.apl.R
import okhttp3.HeadersNames as Headers

/**
 * Composable content lambdas of the feeder list and add-feeder screens, selected by [classId].
 */
class `ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`(val classId: Int) : Function2<Composer, Int, Unit> {

    /**
     * Case 21 draws the two-tone document icon with no content description. It reads the static
     * _description field first and builds the two layers only when that field is null, so later
     * calls reuse the stored vector.
     */
    private fun descriptionIcon(composer: Composer, changed: Int) {
        // The low two bits of changed decide whether skipping is allowed. For changed = 2, the
        // test 2 != 2 is false and the composer may skip. For changed = 1, the force bit is set,
        // the test 1 != 2 is true and the body runs. Every branch in this class uses the same
        // gate.
        if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
            var vector = FragmentManager.FragmentIntentSenderContract._description
            if (vector == null) {
                // The size is 24f by 24f and the viewport is also 24 by 24, so every coordinate
                // below is in the same 0..24 units.
                val builder = ImageVector.Builder("TwoTone.Description", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
                val black = Color.Black
                val color = SolidColor(black)
                // This first layer is the page body. It runs from (13,4) left to (6,4), down 16 to
                // (6,20), right 12 to (18,20), up to (18,9) and left 5 to (13,9), which leaves out
                // the folded corner.
                val path1 = Headers.Builder(2, false)
                path1.moveTo(13f, 4f)
                path1.lineTo(6f, 4f)
                path1.verticalLineToRelative(16f)
                path1.horizontalLineToRelative(12f)
                path1.lineTo(18f, 9f)
                path1.horizontalLineToRelative(-5f)
                `Key$$ExternalSyntheticOutline0`.`m$3`(path1, 13f, 4f, 16f, 18f)
                path1.lineTo(8f, 18f)
                path1.verticalLineToRelative(-2f)
                path1.horizontalLineToRelative(8f)
                path1.verticalLineToRelative(2f)
                path1.close()
                // This second subpath in the same layer starts at (16,12), goes down 2, left to
                // (8,14), up 2 and right 8, closing an 8 by 2 bar.
                path1.moveTo(16f, 12f)
                path1.verticalLineToRelative(2f)
                path1.lineTo(8f, 14f)
                path1.verticalLineToRelative(-2f)
                path1.horizontalLineToRelative(8f)
                path1.close()
                // The page layer is added with 0.3f in both trailing arguments, while the outline
                // layer below uses 1f.
                `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path1.namesAndValues, 0, color, 0.3f, 0.3f)
                val color1 = SolidColor(black)
                // The second layer repeats the text bars and adds the full sheet outline with
                // rounded corners.
                val path2 = Headers.Builder(2, false)
                path2.moveTo(8f, 16f)
                path2.horizontalLineToRelative(8f)
                path2.verticalLineToRelative(2f)
                `Key$$ExternalSyntheticOutline0`.`m$3`(path2, 8f, 18f, 8f, 12f)
                path2.horizontalLineToRelative(8f)
                path2.verticalLineToRelative(2f)
                path2.lineTo(8f, 14f)
                path2.close()
                // The outer sheet runs from (14,2) left to (6,2), curves to (4,4), goes down to
                // (4,20) and curves to (5.99,22). It then goes across to (18,22), curves to
                // (20,20), goes up to (20,8) and returns by (-6,-6) to (14,2), which cuts the
                // corner diagonally.
                path2.moveTo(14f, 2f)
                path2.lineTo(6f, 2f)
                path2.curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                path2.verticalLineToRelative(16f)
                path2.curveToRelative(0f, 1.1f, 0.89f, 2f, 1.99f, 2f)
                path2.lineTo(18f, 22f)
                path2.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                path2.lineTo(20f, 8f)
                path2.lineToRelative(-6f, -6f)
                path2.close()
                // The inner cut-out runs (18,20) to (6,20), up to (6,4), right 7 to (13,4), down 5
                // to (13,9), right 5 to (18,9) and down 11 back to (18,20).
                path2.moveTo(18f, 20f)
                path2.lineTo(6f, 20f)
                path2.lineTo(6f, 4f)
                path2.horizontalLineToRelative(7f)
                path2.verticalLineToRelative(5f)
                path2.horizontalLineToRelative(5f)
                path2.verticalLineToRelative(11f)
                path2.close()
                `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path2.namesAndValues, 0, color1, 1f, 1f)
                // The built vector is stored in the shared field, so no later call repeats the
                // path building.
                vector = builder.build()
                FragmentManager.FragmentIntentSenderContract._description = vector
            }
            // The content description is null, so accessibility services do not announce this
            // icon.
            IconKt.Icon_ww6aTOc_2(vector, null, null, 0L, composer, 48, 12)
        } else {
            // When skipped, the composer keeps what this group emitted last time.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Case 24 shows a Text with the feeder_list_label_helper string, fetched through
     * HandlerCompat.stringResource with the current composer.
     */
    private fun labelHelperText(composer: Composer, changed: Int) {
        if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
            TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_list_label_helper, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Case 25 shows a Text with the feeder_list_ip_address_hint string.
     */
    private fun ipAddressHintText(composer: Composer, changed: Int) {
        if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
            TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_list_ip_address_hint, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Case 26 draws the vector returned by ConfigurationKt.getRouter() with a null description.
     */
    private fun routerIcon(composer: Composer, changed: Int) {
        if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
            IconKt.Icon_ww6aTOc_2(ConfigurationKt.getRouter(), null, null, 0L, composer, 48, 12)
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Case 27 shows a Text with the feeder_list_ip_address_explanation string.
     */
    private fun ipAddressExplanationText(composer: Composer, changed: Int) {
        if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
            TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_list_ip_address_explanation, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Case 28 shows a Text with the feeder_list_position_hint string.
     */
    private fun positionHintText(composer: Composer, changed: Int) {
        if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
            TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_list_position_hint, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * invoke dispatches on classId. Any value without its own branch, such as 29 and above or a
     * negative value, falls through to the else branch at the end.
     */
    override fun invoke(composer: Composer, changed: Int): Unit = when (classId) {
    // Case 0 draws a close icon with common_close_action as its content description, so it is
    // announced. Case 18 draws the same icon.
    0 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        IconKt.Icon_ww6aTOc_2(LeftSheetDelegate.getClose(), HandlerCompat.stringResource(R.string.common_close_action, composer), null, 0L, composer, 0, 12)
    } else {
        composer.skipToGroupEnd()
    }

    // Case 1 shows a Text with the feeder_sort_mode_by_label string and the default style.
    1 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_sort_mode_by_label, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    // Cases 2 and 4 draw the same check icon without a description.
    2 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        IconKt.Icon_ww6aTOc_2(Collections_jvmCommonKt.getCheck(), null, null, 0L, composer, 48, 12)
    } else {
        composer.skipToGroupEnd()
    }

    // Case 3 shows a Text with the feeder_sort_mode_by_message_rate string.
    3 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_sort_mode_by_message_rate, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    4 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        IconKt.Icon_ww6aTOc_2(Collections_jvmCommonKt.getCheck(), null, null, 0L, composer, 48, 12)
    } else {
        composer.skipToGroupEnd()
    }

    // Case 5 draws the map icon described by common_show_on_map_action. The else branch draws the
    // same icon without a description.
    5 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        IconKt.Icon_ww6aTOc_2(TransactorKt.getMap(), HandlerCompat.stringResource(R.string.common_show_on_map_action, composer), null, 0L, composer, 0, 12)
    } else {
        composer.skipToGroupEnd()
    }

    // Case 6 draws an add icon described by common_add_action.
    6 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        IconKt.Icon_ww6aTOc_2(TransactorKt.getAdd(), HandlerCompat.stringResource(R.string.common_add_action, composer), null, 0L, composer, 0, 12)
    } else {
        composer.skipToGroupEnd()
    }

    7 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // Built once and cached
        var vector = FragmentManager.FragmentIntentSenderContract._qrCode
        if (vector == null) {
            // The layers are added in this order: three 4 by 4 squares at 0.3f, then three square
            // frames, then eight 2 by 2 dots. The frames and dots are all drawn at 1f.
            val builder = ImageVector.Builder("TwoTone.QrCode", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
            val black = Color.Black
            val color = SolidColor(black)
            val list = ArrayList<PathNode>(32)
            // MoveTo(5,15) followed by +4 right, +4 down, -4 left and Close gives the square 5..9
            // by 15..19. This matches the hole in the bottom-left frame.
            list.add(PathNode.MoveTo(5f, 15f))
            list.add(PathNode.RelativeHorizontalTo(4f))
            list.add(PathNode.RelativeVerticalTo(4f))
            list.add(PathNode.RelativeHorizontalTo(-4f))
            // PathNode.Close is a single object, so the same instance closes every list in this
            // icon.
            val close = PathNode.Close
            list.add(close)
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list, 0, color, 0.3f, 0.3f)
            val color1 = SolidColor(black)
            val list1 = ArrayList<PathNode>(32)
            // This square spans 5..9 by 5..9 and fills the top-left frame's hole.
            list1.add(PathNode.MoveTo(5f, 5f))
            list1.add(PathNode.RelativeHorizontalTo(4f))
            list1.add(PathNode.RelativeVerticalTo(4f))
            list1.add(PathNode.RelativeHorizontalTo(-4f))
            list1.add(close)
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list1, 0, color1, 0.3f, 0.3f)
            val color2 = SolidColor(black)
            val list2 = ArrayList<PathNode>(32)
            // This square spans 15..19 by 5..9 and fills the top-right frame's hole.
            list2.add(PathNode.MoveTo(15f, 5f))
            list2.add(PathNode.RelativeHorizontalTo(4f))
            list2.add(PathNode.RelativeVerticalTo(4f))
            list2.add(PathNode.RelativeHorizontalTo(-4f))
            list2.add(close)
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list2, 0, color2, 0.3f, 0.3f)
            val color3 = SolidColor(black)
            val path1 = Headers.Builder(2, false)
            // The top-left frame goes from (3,11) right 8 to (11,11), up to y=3, left to x=3 and
            // back down to y=11. Its second subpath is the 5..9 by 5..9 hole.
            path1.moveTo(3f, 11f)
            path1.horizontalLineToRelative(8f)
            path1.verticalLineTo(3f)
            path1.horizontalLineTo(3f)
            path1.verticalLineTo(11f)
            path1.close()
            path1.moveTo(5f, 5f)
            path1.horizontalLineToRelative(4f)
            path1.verticalLineToRelative(4f)
            path1.horizontalLineTo(5f)
            path1.verticalLineTo(5f)
            path1.close()
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path1.namesAndValues, 0, color3, 1f, 1f)
            val color4 = SolidColor(black)
            val path2 = Headers.Builder(2, false)
            // The bottom-left frame spans 3..11 by 13..21, with a hole at 5..9 by 15..19.
            path2.moveTo(3f, 21f)
            path2.horizontalLineToRelative(8f)
            path2.verticalLineToRelative(-8f)
            path2.horizontalLineTo(3f)
            path2.verticalLineTo(21f)
            path2.close()
            path2.moveTo(5f, 15f)
            path2.horizontalLineToRelative(4f)
            path2.verticalLineToRelative(4f)
            path2.horizontalLineTo(5f)
            path2.verticalLineTo(15f)
            path2.close()
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path2.namesAndValues, 0, color4, 1f, 1f)
            val color5 = SolidColor(black)
            val path3 = Headers.Builder(2, false)
            // The top-right frame spans 13..21 by 3..11, with a hole at 15..19 by 5..9.
            path3.moveTo(13f, 3f)
            path3.verticalLineToRelative(8f)
            path3.horizontalLineToRelative(8f)
            path3.verticalLineTo(3f)
            path3.horizontalLineTo(13f)
            path3.close()
            path3.moveTo(19f, 9f)
            path3.horizontalLineToRelative(-4f)
            path3.verticalLineTo(5f)
            path3.horizontalLineToRelative(4f)
            path3.verticalLineTo(9f)
            path3.close()
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path3.namesAndValues, 0, color5, 1f, 1f)
            val color6 = SolidColor(black)
            val list3 = ArrayList<PathNode>(32)
            // Each dot starts at its top-left corner and spans 2 units. This one covers 19..21 by
            // 19..21; the other seven use the same shape at different start points.
            list3.add(PathNode.MoveTo(19f, 19f))
            list3.add(PathNode.RelativeHorizontalTo(2f))
            list3.add(PathNode.RelativeVerticalTo(2f))
            list3.add(PathNode.RelativeHorizontalTo(-2f))
            list3.add(close)
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list3, 0, color6, 1f, 1f)
            val color7 = SolidColor(black)
            val list4 = ArrayList<PathNode>(32)
            list4.add(PathNode.MoveTo(13f, 13f))
            list4.add(PathNode.RelativeHorizontalTo(2f))
            list4.add(PathNode.RelativeVerticalTo(2f))
            list4.add(PathNode.RelativeHorizontalTo(-2f))
            list4.add(close)
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list4, 0, color7, 1f, 1f)
            val color8 = SolidColor(black)
            val list5 = ArrayList<PathNode>(32)
            list5.add(PathNode.MoveTo(15f, 15f))
            list5.add(PathNode.RelativeHorizontalTo(2f))
            list5.add(PathNode.RelativeVerticalTo(2f))
            list5.add(PathNode.RelativeHorizontalTo(-2f))
            list5.add(close)
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list5, 0, color8, 1f, 1f)
            val color9 = SolidColor(black)
            val list6 = ArrayList<PathNode>(32)
            list6.add(PathNode.MoveTo(13f, 17f))
            list6.add(PathNode.RelativeHorizontalTo(2f))
            list6.add(PathNode.RelativeVerticalTo(2f))
            list6.add(PathNode.RelativeHorizontalTo(-2f))
            list6.add(close)
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list6, 0, color9, 1f, 1f)
            val color10 = SolidColor(black)
            val list7 = ArrayList<PathNode>(32)
            list7.add(PathNode.MoveTo(15f, 19f))
            list7.add(PathNode.RelativeHorizontalTo(2f))
            list7.add(PathNode.RelativeVerticalTo(2f))
            list7.add(PathNode.RelativeHorizontalTo(-2f))
            list7.add(close)
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list7, 0, color10, 1f, 1f)
            val color11 = SolidColor(black)
            val list8 = ArrayList<PathNode>(32)
            list8.add(PathNode.MoveTo(17f, 17f))
            list8.add(PathNode.RelativeHorizontalTo(2f))
            list8.add(PathNode.RelativeVerticalTo(2f))
            list8.add(PathNode.RelativeHorizontalTo(-2f))
            list8.add(close)
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list8, 0, color11, 1f, 1f)
            val color12 = SolidColor(black)
            val list9 = ArrayList<PathNode>(32)
            list9.add(PathNode.MoveTo(17f, 13f))
            list9.add(PathNode.RelativeHorizontalTo(2f))
            list9.add(PathNode.RelativeVerticalTo(2f))
            list9.add(PathNode.RelativeHorizontalTo(-2f))
            list9.add(close)
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list9, 0, color12, 1f, 1f)
            val color13 = SolidColor(black)
            val list10 = ArrayList<PathNode>(32)
            list10.add(PathNode.MoveTo(19f, 15f))
            list10.add(PathNode.RelativeHorizontalTo(2f))
            list10.add(PathNode.RelativeVerticalTo(2f))
            list10.add(PathNode.RelativeHorizontalTo(-2f))
            list10.add(close)
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list10, 0, color13, 1f, 1f)
            // The vector is stored in _qrCode, so the next composition skips all the list and path
            // building above.
            vector = builder.build()
            FragmentManager.FragmentIntentSenderContract._qrCode = vector
        }
        // Unlike the document icon, this icon has the feeder_generate_qr_action string as its
        // content description.
        IconKt.Icon_ww6aTOc_2(vector, HandlerCompat.stringResource(R.string.feeder_generate_qr_action, composer), null, 0L, composer, 0, 12)
    } else {
        composer.skipToGroupEnd()
    }

    8 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // Case 8 shows a Text with the feeder_name_change_title string.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_name_change_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    9 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // Case 9 shows a Text with the feeder_address_change_title string. Case 10 shows the hint
        // for the same change.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_address_change_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    10 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_address_change_hint, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    11 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // Cases 11 and 12 show the title and message strings for removal confirmation.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_remove_confirmation_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    12 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_remove_confirmation_message, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    13 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // Case 13 shows a Text with the feeder_monitor_offline_label string.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_monitor_offline_label, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    14 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // Cases 14 and 16 show the title and message strings for the camera-permission prompt.
        // Case 15 sits between them in the dispatch.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_list_camera_permission_required_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    15 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_list_multiple_feeders_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    16 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_list_camera_permission_required_message, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    17 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // Case 17 shows a Text with the feeder_list_add_title string.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_list_add_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    18 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // Case 18 is identical to case 0: a close icon with common_close_action as its
        // description.
        IconKt.Icon_ww6aTOc_2(LeftSheetDelegate.getClose(), HandlerCompat.stringResource(R.string.common_close_action, composer), null, 0L, composer, 0, 12)
    } else {
        composer.skipToGroupEnd()
    }

    19 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // Case 19 shows a Text with the feeder_list_feeder_id_hint string.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_list_feeder_id_hint, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    20 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // Built once and cached
        var vector = HandlerCompat._badge
        if (vector == null) {
            // There are two layers. The outline is added first at 1f and the inner fill second at
            // 0.3f, which is the reverse of the document icon's order.
            val builder = ImageVector.Builder("TwoTone.Badge", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
            val black = Color.Black
            val color = SolidColor(black)
            val path1 = Headers.Builder(2, false)
            // These are two 4 by 1.5 bars, both spanning x 14..18, one at y 12..13.5 and the other
            // at y 15..16.5.
            path1.moveTo(14f, 13.5f)
            path1.horizontalLineToRelative(4f)
            path1.verticalLineTo(12f)
            path1.horizontalLineToRelative(-4f)
            path1.verticalLineTo(13.5f)
            path1.close()
            path1.moveTo(14f, 16.5f)
            path1.horizontalLineToRelative(4f)
            path1.verticalLineTo(15f)
            path1.horizontalLineToRelative(-4f)
            path1.verticalLineTo(16.5f)
            path1.close()
            // The card spans x 2..22 and y 7..22 with rounded corners. A tab rises from y=7 to y=2
            // between x=9 and x=15, and its rounded top is reached through (13,2) and (11,2).
            path1.moveTo(20f, 7f)
            path1.horizontalLineToRelative(-5f)
            path1.verticalLineTo(4f)
            path1.curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
            path1.horizontalLineToRelative(-2f)
            path1.curveTo(9.9f, 2f, 9f, 2.9f, 9f, 4f)
            path1.verticalLineToRelative(3f)
            path1.horizontalLineTo(4f)
            path1.curveTo(2.9f, 7f, 2f, 7.9f, 2f, 9f)
            path1.verticalLineToRelative(11f)
            path1.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
            path1.horizontalLineToRelative(16f)
            path1.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
            path1.verticalLineTo(9f)
            path1.curveTo(22f, 7.9f, 21.1f, 7f, 20f, 7f)
            path1.close()
            // This 2 by 5 slot at x 11..13 and y 4..9 is cut out of the tab.
            path1.moveTo(11f, 4f)
            path1.horizontalLineToRelative(2f)
            path1.verticalLineToRelative(5f)
            path1.horizontalLineToRelative(-2f)
            path1.verticalLineTo(4f)
            path1.close()
            path1.moveTo(20f, 20f)
            path1.horizontalLineTo(4f)
            path1.verticalLineTo(9f)
            path1.horizontalLineToRelative(5f)
            path1.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
            path1.horizontalLineToRelative(2f)
            path1.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
            path1.horizontalLineToRelative(5f)
            path1.verticalLineTo(20f)
            path1.close()
            // The head is a circle of radius 1.5 centred at (9,13.5), drawn as four quarter curves
            // starting from (9,15).
            path1.moveTo(9f, 15f)
            path1.curveToRelative(0.83f, 0f, 1.5f, -0.67f, 1.5f, -1.5f)
            path1.curveToRelative(0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
            path1.reflectiveCurveToRelative(-1.5f, 0.67f, -1.5f, 1.5f)
            path1.curveTo(7.5f, 14.33f, 8.17f, 15f, 9f, 15f)
            path1.close()
            // The shoulders rise from the 18 baseline between x=6 and x=12, with the top of the
            // curve at (9,15.75).
            path1.moveTo(11.08f, 16.18f)
            path1.curveTo(10.44f, 15.9f, 9.74f, 15.75f, 9f, 15.75f)
            path1.reflectiveCurveToRelative(-1.44f, 0.15f, -2.08f, 0.43f)
            path1.curveTo(6.36f, 16.42f, 6f, 16.96f, 6f, 17.57f)
            path1.verticalLineTo(18f)
            path1.horizontalLineToRelative(6f)
            path1.verticalLineToRelative(-0.43f)
            path1.curveTo(12f, 16.96f, 11.64f, 16.42f, 11.08f, 16.18f)
            path1.close()
            // This layer is added with 1f in both trailing arguments.
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path1.namesAndValues, 0, color, 1f, 1f)
            val color1 = SolidColor(black)
            val path2 = Headers.Builder(2, false)
            // This layer traces the card interior below the tab plus the head, shoulders and both
            // bars. It is added at 0.3f so they show as the lighter fill.
            path2.moveTo(13f, 11f)
            path2.horizontalLineToRelative(-2f)
            path2.curveToRelative(-1.1f, 0f, -2f, -0.9f, -2f, -2f)
            path2.horizontalLineTo(4f)
            path2.verticalLineToRelative(11f)
            path2.horizontalLineToRelative(16f)
            path2.verticalLineTo(9f)
            path2.horizontalLineToRelative(-5f)
            path2.curveTo(15f, 10.1f, 14.1f, 11f, 13f, 11f)
            path2.close()
            path2.moveTo(9f, 12f)
            path2.curveToRelative(0.83f, 0f, 1.5f, 0.67f, 1.5f, 1.5f)
            path2.curveToRelative(0f, 0.83f, -0.67f, 1.5f, -1.5f, 1.5f)
            path2.reflectiveCurveToRelative(-1.5f, -0.67f, -1.5f, -1.5f)
            path2.curveTo(7.5f, 12.67f, 8.17f, 12f, 9f, 12f)
            path2.close()
            path2.moveTo(12f, 18f)
            path2.horizontalLineTo(6f)
            path2.verticalLineToRelative(-0.43f)
            path2.curveToRelative(0f, -0.6f, 0.36f, -1.15f, 0.92f, -1.39f)
            path2.curveTo(7.56f, 15.9f, 8.26f, 15.75f, 9f, 15.75f)
            path2.reflectiveCurveToRelative(1.44f, 0.15f, 2.08f, 0.43f)
            path2.curveToRelative(0.55f, 0.24f, 0.92f, 0.78f, 0.92f, 1.39f)
            path2.verticalLineTo(18f)
            path2.close()
            path2.moveTo(18f, 16.5f)
            path2.horizontalLineToRelative(-4f)
            path2.verticalLineTo(15f)
            path2.horizontalLineToRelative(4f)
            path2.verticalLineTo(16.5f)
            path2.close()
            path2.moveTo(18f, 13.5f)
            path2.horizontalLineToRelative(-4f)
            path2.verticalLineTo(12f)
            path2.horizontalLineToRelative(4f)
            path2.verticalLineTo(13.5f)
            path2.close()
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path2.namesAndValues, 0, color1, 0.3f, 0.3f)
            // The vector is stored in HandlerCompat._badge, where later calls find it.
            vector = builder.build()
            HandlerCompat._badge = vector
        }
        // The badge icon has no content description.
        IconKt.Icon_ww6aTOc_2(vector, null, null, 0L, composer, 48, 12)
    } else {
        composer.skipToGroupEnd()
    }

    // Case 21 is handled by descriptionIcon, which reads its cached vector through
    // FragmentManager.FragmentIntentSenderContract._description.
    21 -> descriptionIcon(composer, changed)

    22 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // Case 22 shows a Text with the feeder_list_feeder_id_helper string.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_list_feeder_id_helper, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    23 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // Case 23 shows a Text with the feeder_list_label_hint string.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_list_label_hint, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    // Cases 24 to 28 are handled by the private methods above. The same changed value is passed
    // on, so their skip decision matches the inline branches.
    24 -> labelHelperText(composer, changed)

    25 -> ipAddressHintText(composer, changed)

    26 -> routerIcon(composer, changed)

    27 -> ipAddressExplanationText(composer, changed)

    28 -> positionHintText(composer, changed)

    else -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 3 != 2)) {
        // This is the fallback for any other classId. It draws the same map icon as case 5, but
        // with a null description.
        IconKt.Icon_ww6aTOc_2(TransactorKt.getMap(), null, null, 0L, composer, 48, 12)
    } else {
        composer.skipToGroupEnd()
    }
} }
