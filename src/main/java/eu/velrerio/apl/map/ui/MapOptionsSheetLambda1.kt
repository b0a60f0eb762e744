/*
 * Provides two kinds of Compose building blocks behind one Function3, chosen by classId. With
 * classId 0 it draws button content: an icon, then a label text, run on the composer passed as the
 * second argument. Any other classId acts as a layout measure block that adds vertical space to a
 * measured child and leaves placement to MapAircraftSheetLambda11.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset
import kotlin.math.roundToInt

/**
 * captured holds an ImageVector for classId 0 and a progress provider otherwise; amount is then
 * either the label's string resource id or the pixel distance.
 */
internal class MapOptionsSheetLambda1 private constructor(
    private val classId: Int,
    private val captured: Any,
    private val amount: Int,
) : Function3<Any, Any, Any, Any> {

    constructor(icon: ImageVector, labelRes: Int) : this(0, icon, labelRes)

    /**
     * The two layout branches differ only in the second value handed to MapAircraftSheetLambda11:
     * 4 for classId 1, 0 for any other value.
     */
    constructor(distance: Int, classId: Int, progress: Function0<Number>) : this(classId, progress, distance)

    override fun invoke(first: Any, second: Any, third: Any): Any = when (classId) {
        0 -> {
            // Button content: second is the composer.
            val content: @Composable () -> Unit = {
            Icon(
                captured as ImageVector,
                contentDescription = null,
                modifier = Modifier.padding(end = ButtonDefaults.IconSpacing),
            )
            Text(stringResource(amount))
            }
            (content as (Composer, Int) -> Unit)(second as Composer, 0)
            Unit
        }

        1 -> {
            val scope = first as MeasureScope
            val measurable = second as Measurable
            val constraints = third as Constraints
            // Extra height grows with the clamped progress, up to the full distance
            val offset = (((captured as Function0<*>).invoke() as Number).toFloat().coerceIn(0f, 1f) * amount).roundToInt()
            // The offset is progress clamped to 0..1 times amount, rounded. Progress 0.5 with
            // amount 120 gives 60, 1.4 clamps to 120, and a negative value gives 0. The child is
            // measured with 60 px less height allowed and reported 60 px taller, so the total fits
            // the original maximum when that maximum is at least the offset.
            val placeable = measurable.measure(constraints.offset(vertical = -offset))
            scope.layout(placeable.width, placeable.height + offset, emptyMap(), MapAircraftSheetLambda11(offset, 4, placeable))
        }

        else -> {
            val scope = first as MeasureScope
            val measurable = second as Measurable
            val constraints = third as Constraints
            val offset = (((captured as Function0<*>).invoke() as Number).toFloat().coerceIn(0f, 1f) * amount).roundToInt()
            val placeable = measurable.measure(constraints.offset(vertical = -offset))
            scope.layout(placeable.width, placeable.height + offset, emptyMap(), MapAircraftSheetLambda11(offset, 0, placeable))
        }
    }
}
