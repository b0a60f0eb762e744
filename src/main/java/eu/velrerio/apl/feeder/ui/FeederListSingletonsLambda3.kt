/*
 * Renders button labels, a link row and the navigation destinations of the feeder screens through
 * one Function3 class, whose invoke picks a branch by classId. Most branches ignore the first
 * argument. Cases 11 to 14 cast it to a destination type, and cases 12 and 13 also read fields
 * from it. Those two cases fold the argument's change state into the flags before asking the
 * composer whether to run; the other branches test changed and 0x11 against 16. Case 7 builds its
 * link icon once and keeps it in a static field shared by all instances.
 */
package eu.velrerio.apl.feeder.ui

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.graphics.vector.Builder
import androidx.core.os.HandlerCompat
import androidx.fragment.app.FragmentManager
import eu.velrerio.apl.R
import eu.velrerio.apl.feeder.ui.actions.FeederActionSheetKt
import eu.velrerio.apl.feeder.ui.add.AddFeederScreenKt
import eu.velrerio.apl.upgrade.ui.TierChipKt
import okhttp3.HeadersNames as Headers

/**
 * Row content and navigation destination lambdas, selected by [classId].
 * The first argument is either the row scope or the navigation destination.
 */
class `ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda3`(val classId: Int) : Function3<Any, Composer, Int, Unit> { override fun invoke(scope: Any, composer: Composer, changed: Int): Unit = when (classId) {
    // The 0x11 mask keeps bits 0 and 4. For changed = 16 the result is 16, the second argument is
    // false and the composer may skip. For changed = 17 the result is 17 and the body runs.
    0 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // This is the only Text in this class that passes a style: labelMedium, read from
        // LocalTypography through the composer.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_status_limit_raise_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium, composer, 0, 0, 131070)
    } else {
        composer.skipToGroupEnd()
    }

    1 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Case 1 shows a Text with ui_theme_custom_default_action, and case 4 shows
        // ui_theme_custom_apply_action.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.ui_theme_custom_default_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    2 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Cases 2, 3, 23, 25, 27 and the else branch all show the common_cancel_action label.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.common_cancel_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    3 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.common_cancel_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    4 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.ui_theme_custom_apply_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    5 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Cases 5 and 8 both show the common_add_action label.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.common_add_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    6 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Case 6 shows a Text with the feeder_register_action string.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_register_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    7 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Built once and cached
        var vector = FragmentManager.FragmentIntentSenderContract._addLink
        if (vector == null) {
            // The link icon is a single layer. It holds an 8..16 by 11..13 bar, two rounded link
            // halves, and a plus sign spanning x 14..22 and y 12..20, centred at (18,16).
            val builder = ImageVector.Builder("TwoTone.AddLink", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
            val color = SolidColor(Color.Black)
            val path = Headers.Builder(2, false)
            path.moveTo(8f, 11f)
            path.horizontalLineToRelative(8f)
            path.verticalLineToRelative(2f)
            path.horizontalLineTo(8f)
            path.verticalLineTo(11f)
            path.close()
            // The right half runs from (20.1,12) to (22,12), curves back to (17,7), goes left 4 to
            // (13,7), down 1.9 and right 4 to (17,8.9), then curves back to (20.1,12).
            path.moveTo(20.1f, 12f)
            path.horizontalLineTo(22f)
            path.curveToRelative(0f, -2.76f, -2.24f, -5f, -5f, -5f)
            path.horizontalLineToRelative(-4f)
            path.verticalLineToRelative(1.9f)
            path.horizontalLineToRelative(4f)
            path.curveTo(18.71f, 8.9f, 20.1f, 10.29f, 20.1f, 12f)
            path.close()
            // The left half mirrors the right one around x=12 and closes at (3.9,12). The
            // reflective curve continues the arc into its lower half.
            path.moveTo(3.9f, 12f)
            path.curveToRelative(0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f)
            path.horizontalLineToRelative(4f)
            path.verticalLineTo(7f)
            path.horizontalLineTo(7f)
            path.curveToRelative(-2.76f, 0f, -5f, 2.24f, -5f, 5f)
            path.reflectiveCurveToRelative(2.24f, 5f, 5f, 5f)
            path.horizontalLineToRelative(4f)
            path.verticalLineToRelative(-1.9f)
            path.horizontalLineTo(7f)
            path.curveTo(5.29f, 15.1f, 3.9f, 13.71f, 3.9f, 12f)
            path.close()
            // The plus starts at (19,12) and steps around its twelve edges in 2 or 3 unit moves
            // before closing back at (19,12).
            path.moveTo(19f, 12f)
            path.horizontalLineToRelative(-2f)
            path.verticalLineToRelative(3f)
            path.horizontalLineToRelative(-3f)
            path.verticalLineToRelative(2f)
            path.horizontalLineToRelative(3f)
            path.verticalLineToRelative(3f)
            path.horizontalLineToRelative(2f)
            path.verticalLineToRelative(-3f)
            path.horizontalLineToRelative(3f)
            path.verticalLineToRelative(-2f)
            path.horizontalLineToRelative(-3f)
            path.verticalLineTo(12f)
            path.close()
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, color, 1f, 1f)
            vector = builder.build()
            FragmentManager.FragmentIntentSenderContract._addLink = vector
        }
        // The row is an 18 dp icon, an 8 dp spacer, then the feeder_link_title text, emitted in
        // that order into the scope that calls this lambda.
        val companion = Modifier.Companion
        IconKt.Icon_ww6aTOc_2(vector, null, SizeKt.size_3ABfNKs(companion, 18f), 0L, composer, 432, 8)
        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8f))
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_link_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    8 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.common_add_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    9 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Case 9 shows a Text with the common_start_feeding_action string.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.common_start_feeding_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    10 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Case 10 shows a Text with the feeder_empty_pro_add_linked_action string.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_empty_pro_add_linked_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    11 -> {
        // The cast only checks the type and throws ClassCastException for any other object.
        // Nothing is read from the destination.
        scope as DestinationFeederList
        if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
            // FeederListScreenHost is called with a null first argument.
            FeederListScreenKt.FeederListScreenHost(null, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }

    12 -> {
        // The destination's receiverId feeds the action sheet, so a change to the destination must
        // be able to force this branch to run.
        val action = scope as DestinationFeederAction
        val gapComposer = composer as GapComposer
        var flags = changed
        // When (flags and 6) is 0, the caller supplied no change state for the destination, so it
        // is compared here. Bit 8 chooses changedInstance over changed, and the result ORs in 4 if
        // the value differs or 2 if it matches.
        if (flags and 6 == 0) {
            flags = flags or (if (if (flags and 8 == 0) gapComposer.changed(action) else gapComposer.changedInstance(action)) 4 else 2)
        }
        // The 0x13 mask keeps bits 0, 1 and 4. With flags 16 and an unchanged destination, flags
        // become 18, and 18 and 0x13 = 18, so the second argument is false. A changed destination
        // gives 20, and 20 and 0x13 = 16, which forces a run.
        if (gapComposer.shouldExecute(flags and 1, flags and 0x13 != 18)) {
            FeederActionSheetKt.FeederActionSheetHost(action.receiverId, null, gapComposer, 0)
        } else {
            gapComposer.skipToGroupEnd()
        }
    }

    13 -> {
        // Case 13 uses the same change check as case 12, so a new qrData or receiverId makes this
        // branch run.
        val feeder = scope as DestinationAddFeeder
        val gapComposer = composer as GapComposer
        var flags = changed
        if (flags and 6 == 0) {
            flags = flags or (if (if (flags and 8 == 0) gapComposer.changed(feeder) else gapComposer.changedInstance(feeder)) 4 else 2)
        }
        if (gapComposer.shouldExecute(flags and 1, flags and 0x13 != 18)) {
            // Both fields are passed straight into AddFeederScreenHost, followed by null and the
            // composer.
            AddFeederScreenKt.AddFeederScreenHost(feeder.qrData, feeder.receiverId, null, gapComposer, 0)
        } else {
            gapComposer.skipToGroupEnd()
        }
    }

    14 -> {
        // The cast only checks the type, as in case 11. The branch then shows UpgradeScreenHost.
        scope as DestinationLinkFeeder
        if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
            TierChipKt.UpgradeScreenHost(null, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }

    15 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Case 15 shows a Text with the common_close_action string.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.common_close_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    16 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Case 16 shows a Text with the feeder_show_map_action string.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_show_map_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    17 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Cases 17 and 22 both show feeder_name_change_action. Cases 18 and 24 both show
        // feeder_address_change_action.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_name_change_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    18 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_address_change_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    19 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Cases 19 and 20 show literal strings instead of resources, so the text is the same in
        // every locale.
        TextKt.Text_Nvy7gAk("TAR1090", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    20 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        TextKt.Text_Nvy7gAk("GRAPHS1090", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    21 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Case 21 shows feeder_remove_action, and case 26 shows common_remove_action.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_remove_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    22 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_name_change_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    23 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.common_cancel_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    24 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.feeder_address_change_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    25 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.common_cancel_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    26 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.common_remove_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    27 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.common_cancel_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    28 -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Case 28 shows a Text with the common_share_action string.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.common_share_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }

    else -> if ((composer as GapComposer).shouldExecute(changed and 1, changed and 0x11 != 16)) {
        // Any classId outside 0..28 lands here and shows the cancel label.
        TextKt.Text_Nvy7gAk(HandlerCompat.stringResource(R.string.common_cancel_action, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    } else {
        composer.skipToGroupEnd()
    }
} }
