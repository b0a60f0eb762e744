/*
 * Turns a Float into a MapLibre expression built on radiusAt for one HaloReach; classId picks the
 * variant, and ids 0 and 2 give the same plain radius.
 */
package eu.velrerio.apl.map.ui

import org.maplibre.android.style.expressions.Expression

internal class NativeMapViewLambda6(
    private val reach: HaloReach,
    private val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(t: Any?): Any? {
        val f = t as Float
        return when (classId) {
            0 -> radiusAt(reach, f)
            // Evaluates to 4 / (radius + 4), so a radius of 4 gives 0.5.
            1 -> Expression("/", Expression.ExpressionLiteral(4.0f), Expression("+", radiusAt(reach, f), Expression.ExpressionLiteral(4.0f)))
            2 -> radiusAt(reach, f)
            3 -> offsets(reach, NativeMapViewLambda13(2, f))
            4 -> Expression("+", radiusAt(reach, f), Expression.ExpressionLiteral(1.5f))
            else -> Expression("+", radiusAt(reach, f), Expression.ExpressionLiteral(4.0f))
        }
    }
}
