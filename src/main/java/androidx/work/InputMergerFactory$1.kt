/*
 * Bundles several unrelated helpers into one class. As a SupportSQLiteOpenHelper.Factory it builds
 * a FrameworkSQLiteOpenHelper from a configuration, and as a summary provider it turns a
 * ListPreference's selected entry into summary text. The other members stand alone: card shadow
 * padding sync, calendar item style checks, a binary search over newline-separated byte lines,
 * back stack entry creation with a random id, and Instant to epoch-millis conversion. No instance
 * state is shared between these paths, so they can be called in any order.
 */
package androidx.work

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.cardview.widget.RoundRectDrawable
import androidx.cardview.widget.RoundRectDrawableWithShadow
import androidx.core.util.TimeUtils
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavDestination
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import coil.memory.MemoryCacheService
import coil.util._Bitmaps
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import eu.velrerio.apl.R
import java.nio.charset.StandardCharsets
import java.time.Instant
import java.util.UUID
import kotlin.math.ceil
import com.google.android.material.R as MaterialR

open class `InputMergerFactory$1`() : Preference.SummaryProvider<ListPreference>,
    SupportSQLiteOpenHelper.Factory {

    /**
     * The view is ignored; this only delegates to the no-argument constructor.
     */
    constructor(view: View) : this()

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // Copies every configuration field unchanged, so the helper opens the database with the
        // caller's context, name, callback, no-backup choice and data-loss-on-recovery policy.
        return FrameworkSQLiteOpenHelper(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )
    }

    fun calculateScaleY(first: Float, second: Float): Float {
        // Returns 1.0f whatever the arguments are.
        return 1.0f
    }

    override fun provideSummary(preference: ListPreference?): CharSequence? {
        val listPreference = preference
        // A null preference throws NullPointerException here. A null or empty entry means nothing
        // is selected, so the not_set string is shown instead of blank text.
        val entry = listPreference!!.entry
        return if (entry == null || entry.toString().isEmpty()) listPreference.context.getString(
            R.string.not_set
        ) else listPreference.entry
    }

    fun setMaxElevation(service: MemoryCacheService, padding: Float) {
        // Both casts throw ClassCastException unless the service's imageLoader holds a
        // RoundRectDrawable and its logger holds a CardView.
        val drawable = service.imageLoader as RoundRectDrawable
        val cardView = service.logger as CardView
        val useCompatPadding = cardView.useCompatPadding
        val preventCornerOverlap = cardView.preventCornerOverlap
        // The drawable is touched only when padding or either inset flag differs from the card,
        // which avoids recomputing bounds and redrawing on every call.
        if (padding != drawable.mPadding || drawable.mInsetForPadding != useCompatPadding
            || drawable.mInsetForRadius != preventCornerOverlap
        ) {
            drawable.mPadding = padding
            drawable.mInsetForPadding = useCompatPadding
            drawable.mInsetForRadius = preventCornerOverlap
            // Bounds must be recomputed from the new values before invalidateSelf schedules the
            // redraw.
            drawable.updateBounds(null)
            drawable.invalidateSelf()
        }
        // Without compat padding no room is reserved for the shadow, so all four sides are set to
        // zero.
        if (!cardView.useCompatPadding) {
            service.setShadowPadding(0, 0, 0, 0)
            return
        }
        val currentDrawable = service.imageLoader as RoundRectDrawable
        // These values are read back from the drawable, so they match what the block above just
        // stored.
        val elevation = currentDrawable.mPadding
        val radius = currentDrawable.mRadius
        // The fractional shadow extent is rounded up so the integer padding is never smaller than
        // the shadow; for example 3.2 becomes 4.
        val horizontalPadding = ceil(
            RoundRectDrawableWithShadow.calculateHorizontalPadding(
                elevation, radius, cardView.preventCornerOverlap
            )
        ).toInt()
        val verticalPadding = ceil(
            RoundRectDrawableWithShadow.calculateVerticalPadding(
                elevation, radius, cardView.preventCornerOverlap
            )
        ).toInt()
        // The horizontal value is applied to the left and right sides, the vertical value to the
        // top and bottom.
        service.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    companion object {
        @JvmField
        var sSimpleSummaryProvider: `InputMergerFactory$1`? = null

        // Reads the MaterialCalendarItem style attributes and validates the insets.
        @JvmStatic
        fun create(context: Context, styleResId: Int): `InputMergerFactory$1` {
            // A styleResId of 0 is rejected with IllegalArgumentException before any attributes
            // are read.
            TimeUtils.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val attributes = context.obtainStyledAttributes(styleResId, MaterialR.styleable.MaterialCalendarItem)
            // Attribute indices 0 to 3 map to left, right, top and bottom in that order, and each
            // missing attribute defaults to 0.
            val left = attributes.getDimensionPixelOffset(0, 0)
            val top = attributes.getDimensionPixelOffset(2, 0)
            val right = attributes.getDimensionPixelOffset(1, 0)
            val bottom = attributes.getDimensionPixelOffset(3, 0)
            val insets = Rect(left, top, right, bottom)
            _Bitmaps.getColorStateList(context, attributes, 4)
            _Bitmaps.getColorStateList(context, attributes, 9)
            _Bitmaps.getColorStateList(context, attributes, 7)
            attributes.getDimensionPixelSize(8, 0)
            ShapeAppearanceModel.builder(
                context, attributes.getResourceId(5, 0), attributes.getResourceId(6, 0),
                AbsoluteCornerSize(0f)
            ).build()
            // The TypedArray is recycled only after its last read, since values must not be read
            // from a recycled array.
            attributes.recycle()
            val style = `InputMergerFactory$1`()
            // Negative insets throw IllegalArgumentException; the checks use the Rect copied
            // before recycling.
            TimeUtils.checkArgumentNonnegative(insets.left)
            TimeUtils.checkArgumentNonnegative(insets.top)
            TimeUtils.checkArgumentNonnegative(insets.right)
            TimeUtils.checkArgumentNonnegative(insets.bottom)
            return style
        }

        // Binary search over newline-separated rules for an entry matching the labels from labelIndex on.
        @JvmStatic
        fun `_access$binarySearch`(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // Low and high are byte offsets into the buffer, not line numbers, and the search
            // keeps the half-open range from low to high.
            var low = 0
            var high = bytes.size
            while (low < high) {
                var mid = (low + high) / 2
                // Walks back from the midpoint to the previous newline byte (10) so the comparison
                // always starts at the beginning of a line.
                while (mid > -1 && bytes[mid] != 10.toByte()) {
                    mid--
                }
                val lineStart = mid + 1
                var lineOffset = 1
                var lineEnd: Int
                // Scans forward to the next newline, so every line, including the last, must end
                // with byte 10.
                while (true) {
                    lineEnd = lineStart + lineOffset
                    if (bytes[lineEnd] == 10.toByte()) {
                        break
                    }
                    lineOffset++
                }
                val lineLength = lineEnd - lineStart
                var currentLabelIndex = labelIndex
                var expectDot = false
                var currentLabelByteIndex = 0
                var lineByteIndex = 0
                var compareResult: Int
                // Compares the labels from labelIndex onward, joined by dots, against the line one
                // byte at a time.
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = 46
                        expectDot = false
                    } else {
                        // Masking with 0xff compares bytes as unsigned, so bytes 0x80 and above
                        // sort after ASCII.
                        labelByte = labels[currentLabelIndex][currentLabelByteIndex].toInt() and 0xff
                    }
                    val lineByte = bytes[lineStart + lineByteIndex].toInt() and 0xff
                    compareResult = labelByte - lineByte
                    if (compareResult != 0) {
                        break
                    }
                    lineByteIndex++
                    currentLabelByteIndex++
                    if (lineByteIndex == lineLength) {
                        break
                    }
                    if (labels[currentLabelIndex].size != currentLabelByteIndex) {
                        continue
                    }
                    if (currentLabelIndex == labels.size - 1) {
                        break
                    }
                    currentLabelIndex++
                    expectDot = true
                    // Set to -1 because the dot compare that follows advances it to 0, the first
                    // byte of the next label.
                    currentLabelByteIndex = -1
                }
                if (compareResult >= 0) {
                    // If the labels sort after this line, the search continues past its newline.
                    if (compareResult > 0) {
                        low = lineEnd + 1
                        continue
                    }
                    // With a shared prefix, remaining lengths decide the match. For labels a and b
                    // against line "a.b", both remainders are 0, so the line is returned.
                    val lineBytesLeft = lineLength - lineByteIndex
                    var labelBytesLeft = labels[currentLabelIndex].size - currentLabelByteIndex
                    for (i in currentLabelIndex + 1 until labels.size) {
                        labelBytesLeft += labels[i].size
                    }
                    if (labelBytesLeft >= lineBytesLeft) {
                        if (labelBytesLeft <= lineBytesLeft) {
                            return String(bytes, lineStart, lineLength, StandardCharsets.UTF_8)
                        }
                        // Labels longer than the line sort after it, so the search moves right.
                        low = lineEnd + 1
                        continue
                    }
                }
                // This is reached when the labels sort before the line or are shorter than it, so
                // the upper half is dropped.
                high = mid
            }
            return null
        }

        @JvmStatic
        fun `create$default`(
            context: Context?,
            destination: NavDestination,
            bundle: Bundle?,
            state: Lifecycle.State,
            model: NavControllerViewModel?
        ): NavBackStackEntry {
            // Each call creates a new random UUID string, so no two entries share an id.
            val id = UUID.randomUUID().toString()
            return NavBackStackEntry(context, destination, bundle, state, model, id, null)
        }

        @JvmStatic
        fun fromValue(value: Long?): Instant? {
            // Null passes through, and fromValue(1000) gives 1970-01-01T00:00:01Z.
            if (value != null) {
                return Instant.ofEpochMilli(value)
            }
            return null
        }

        @JvmStatic
        fun toValue(instant: Instant?): Long? {
            if (instant != null) {
                // Sub-millisecond precision is dropped, and an Instant outside the Long
                // millisecond range makes toEpochMilli throw ArithmeticException.
                return instant.toEpochMilli()
            }
            return null
        }
    }
}
