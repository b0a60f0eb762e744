package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Id 0 of the first commit's merged `NativeMapScreenLambda9` (the history scrubber's offset, which
 * [NativeMapScreenLambda95] builds by this name), moved here unchanged. The merged class's other
 * ids are library bodies (a row's placement, the text field's horizontal scroll, a derived state's
 * read levels) that read private Compose members; they stay in its excluded file.
 */
internal class NativeMapScreenLambda9 private constructor(
  private val kind: Int,
  private val first: Any?,
  private val number: Int,
  private val second: Any?,
  private val third: Any?,
) : (Any?) -> Any? {

  /**
   * Selects body 0, the offset calculation, with the page size state stored as third.
   */
  constructor(
    centeredX: Float?,
    centerOffset: Int,
    density: Density,
    pageWidth: MutableState<*>,
  ) : this(0, centeredX, centerOffset, density, pageWidth)

  override fun invoke(p1: Any?): Any? {
    return when (kind) {
      0 -> {
        val centeredX = first as Float
        val density = second as Density
        val pageWidth = third as MutableState<*>
        // Example at density 2: centeredX 500, number 40 and an 8.dp (16 px) margin give 444.
        val offset = centeredX - number - with(density) { 8.dp.roundToPx() }
        // The low 32 bits of a packed IntSize hold the height.
        val pageCenter = ((pageWidth.value as IntSize).packedValue and 0xffffffffL).toInt()
        // Only the low 32 bits are set, so x is 0 and y is -(height - offset). Example: height 600
        // and offset 444 give y = -156.
        IntOffset((-(pageCenter - offset).roundToInt()).toLong() and 0xffffffffL)
      }
      else -> throw IllegalStateException("kind $kind")
    }
  }
}
