/*
 * Draws the content of one of two rows, and the argument order used in the public constructors
 * picks which. The name row shows the text in the theme's bodyLarge style only when the text is
 * non-empty, and adds the scheduled service badge when the flag is set. The notification row shows
 * an 18 dp icon, active or off depending on the flag, followed by the text. The off icon is a
 * vector built on first use and kept in a shared static field, so later rows reuse the same
 * ImageVector. Invoke takes the composer as its second argument and the changed flags as its
 * third.
 */
package eu.velrerio.apl.airport.ui

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.graphics.vector.Builder
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import com.google.android.material.sidesheet.LeftSheetDelegate
import kotlin.math.MathKt
import okhttp3.HeadersNames as Headers

// classId 0 renders the name row with the optional badge, 1 renders the notification row
class AirportDetailsSheetKtExternalSyntheticLambda21 private constructor(
    private val classId: Int,
    private val text: String,
    private val enabled: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * A String first selects classId 0; the next constructor takes the same values in reverse
     * order and selects classId 1.
     */
    constructor(text: String, enabled: Boolean) : this(0, text, enabled)

    constructor(enabled: Boolean, text: String) : this(1, text, enabled)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The flag means "show the badge" in branch 0 and "notifications active" in branch 1.
        val z = this.enabled
        when (classId) {
            0 -> {
                // p1 is not read; the composer comes second and the changed flags third.
                val composer = p2 as GapComposer
                val num = p3 as Int
                // When this check fails, the group is skipped. For flags 16, the second argument
                // is false; for 17 it is true.
                if (composer.shouldExecute(num and 1, (num and 17) != 16)) {
                    val str = this.text
                    // An empty text draws nothing, but an empty group with its own key is still
                    // opened and closed, so each outcome leaves a distinct group.
                    if (str.length > 0) {
                        composer.startReplaceGroup(-1015323663)
                        TextKt.Text_Nvy7gAk(
                            str, null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge,
                            composer, 0, 24960, 110590
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1015033596)
                        composer.end(false)
                    }
                    // The badge does not depend on the text, so a row can show the badge alone.
                    if (z) {
                        composer.startReplaceGroup(1352731829)
                        AirportDetailsSheetKt.ScheduledServiceBadge(null, composer, 0)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1014964156)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p2 as GapComposer
                val num = p3 as Int
                if (composer.shouldExecute(num and 1, (num and 17) != 16)) {
                    var icon: ImageVector?
                    if (z) {
                        // The active icon comes from a getter; only the off icon is built here.
                        icon = LeftSheetDelegate.getNotificationsActive()
                    } else {
                        // The "notifications off" icon is built once and cached
                        icon = MathKt._notificationsOff
                        // Null means the icon has not been built yet; once it is stored, later
                        // calls skip the building.
                        if (icon == null) {
                            // The icon is 24 by 24 with a 24 by 24 viewport, so the path
                            // coordinates below are in the same units as its size.
                            val iconBuilder = ImageVector.Builder(
                                "TwoTone.NotificationsOff", 24.0f,
                                24.0f, 24.0f, 24.0f, 0L, 0, false, 96
                            )
                            val black = Color.Black
                            val dimmedFill = SolidColor(black)
                            // The first path forms the faint layer of the two-tone icon.
                            val dimmedPath = Headers.Builder(2, false)
                            dimmedPath.moveTo(8.0f, 17.0f)
                            dimmedPath.horizontalLineToRelative(8.0f)
                            dimmedPath.verticalLineToRelative(-0.24f)
                            dimmedPath.lineTo(8.34f, 9.1f)
                            dimmedPath.curveTo(8.12f, 9.68f, 8.0f, 10.32f, 8.0f, 11.0f)
                            dimmedPath.verticalLineToRelative(6.0f)
                            dimmedPath.close()
                            dimmedPath.moveTo(12.0f, 6.5f)
                            dimmedPath.curveToRelative(-0.19f, 0.0f, -0.37f, 0.03f, -0.55f, 0.06f)
                            dimmedPath.lineTo(16.0f, 11.1f)
                            dimmedPath.lineTo(16.0f, 11.0f)
                            dimmedPath.curveToRelative(0.0f, -2.48f, -1.51f, -4.5f, -4.0f, -4.5f)
                            dimmedPath.close()
                            // This path is added with both alpha arguments at 0.3, while the solid
                            // path below uses 1.0, which gives the two tones.
                            `ImageVector$Builder`.`addPath_oIyEayM$default`(
                                iconBuilder, dimmedPath.namesAndValues, 0, dimmedFill,
                                0.3f, 0.3f
                            )
                            val solidFill = SolidColor(black)
                            // The second path uses the same black fill at full opacity and is
                            // added after the faint layer.
                            val solidPath = `Key$$ExternalSyntheticOutline0`.m(12.0f, 22.0f)
                            solidPath.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                            solidPath.horizontalLineToRelative(-4.0f)
                            solidPath.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                            solidPath.close()
                            solidPath.moveTo(12.0f, 6.5f)
                            solidPath.curveToRelative(2.49f, 0.0f, 4.0f, 2.02f, 4.0f, 4.5f)
                            solidPath.verticalLineToRelative(0.1f)
                            solidPath.lineToRelative(2.0f, 2.0f)
                            solidPath.lineTo(18.0f, 11.0f)
                            solidPath.curveToRelative(0.0f, -3.07f, -1.63f, -5.64f, -4.5f, -6.32f)
                            solidPath.lineTo(13.5f, 4.0f)
                            solidPath.curveToRelative(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
                            solidPath.reflectiveCurveToRelative(-1.5f, 0.67f, -1.5f, 1.5f)
                            solidPath.verticalLineToRelative(0.68f)
                            solidPath.curveToRelative(-0.24f, 0.06f, -0.47f, 0.15f, -0.69f, 0.23f)
                            solidPath.lineToRelative(1.64f, 1.64f)
                            solidPath.curveToRelative(0.18f, -0.02f, 0.36f, -0.05f, 0.55f, -0.05f)
                            solidPath.close()
                            solidPath.moveTo(5.41f, 3.35f)
                            solidPath.lineTo(4.0f, 4.76f)
                            solidPath.lineToRelative(2.81f, 2.81f)
                            solidPath.curveTo(6.29f, 8.57f, 6.0f, 9.74f, 6.0f, 11.0f)
                            solidPath.verticalLineToRelative(5.0f)
                            solidPath.lineToRelative(-2.0f, 2.0f)
                            solidPath.verticalLineToRelative(1.0f)
                            solidPath.horizontalLineToRelative(14.24f)
                            solidPath.lineToRelative(1.74f, 1.74f)
                            solidPath.lineToRelative(1.41f, -1.41f)
                            solidPath.lineTo(5.41f, 3.35f)
                            solidPath.close()
                            solidPath.moveTo(16.0f, 17.0f)
                            solidPath.lineTo(8.0f, 17.0f)
                            solidPath.verticalLineToRelative(-6.0f)
                            solidPath.curveToRelative(0.0f, -0.68f, 0.12f, -1.32f, 0.34f, -1.9f)
                            `Key$$ExternalSyntheticOutline0`.`m$1`(solidPath, 16.0f, 16.76f, 16.0f, 17.0f)
                            `ImageVector$Builder`.`addPath_oIyEayM$default`(
                                iconBuilder, solidPath.namesAndValues, 0, solidFill,
                                1.0f, 1.0f
                            )
                            // The built icon is stored in the shared field so the null check above
                            // finds it on the next call.
                            icon = iconBuilder.build()
                            MathKt._notificationsOff = icon
                        }
                    }
                    val companion = Modifier.Companion
                    // The icon has no content description and is 18 dp square.
                    IconKt.Icon_ww6aTOc_2(
                        icon, null, SizeKt.size_3ABfNKs(companion, 18.0f), 0L,
                        composer, 432, 8
                    )
                    // The padding is 8 dp on the start side only, which separates the text from
                    // the icon.
                    val modifier = OffsetKt.`padding_qDBjuR0$default`(companion, 8.0f, 0.0f, 0.0f, 0.0f, 14)
                    TextKt.Text_Nvy7gAk(
                        this.text, modifier, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 1, 0, null,
                        composer, 48, 24576, 245756
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
