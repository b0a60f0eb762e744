/*
 * Calls `friend` in one of ten bodies picked by `long`, returning true or Unit for cases 0 to 4
 * and otherwise turning its numeric result into a Boolean, Dp, Instant or clamped Float.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.ui.unit.Dp
import java.time.Instant

// Shared implementation of several small lambdas; `long` selects which body runs.
class MapControlsKtExternalSyntheticLambda14(
    val long: Int,
    val friend: Function0<*>?
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (this.long) {
            0 -> {
                friend!!.invoke()
                return true
            }
            1 -> {
                friend!!.invoke()
                return true
            }
            2 -> {
                friend!!.invoke()
                return true
            }
            3 -> {
                friend!!.invoke()
                return Unit
            }
            4 -> {
                if (friend != null) {
                    friend.invoke()
                }
                return Unit
            }
            5 -> return (friend!!.invoke() as Number).toFloat() < 1.0f
            6 -> {
                // A result of 0.25 gives (1 - 0.25) * 30 = 22.5 dp, shrinking to 0 dp at 1.0.
                return Dp((1.0f - (friend!!.invoke() as Number).toFloat()) * 30.0f)
            }
            7 -> return (friend!!.invoke() as Number).toFloat() >= 1.0f
            8 -> return Instant.ofEpochMilli((friend!!.invoke() as Number).toLong())
            else -> {
                // This maps 0.35..1.0 onto 0..1: for example, 0.675 gives (0.675 - 0.35) / 0.65 =
                // 0.5, and anything at or below 0.35 gives 0.
                return (((friend!!.invoke() as Number).toFloat() - 0.35f) / 0.65f).coerceIn(0.0f, 1.0f)
            }
        }
    }
}
