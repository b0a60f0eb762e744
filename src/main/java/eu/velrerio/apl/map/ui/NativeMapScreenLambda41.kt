/*
 * Computes one of two unrelated values on demand, chosen by classId, by casting its untyped
 * fields. Case 0 returns a Float expansion fraction for a bottom sheet, derived from the sheet's
 * offset and an int state minus amount. Any other classId builds amount object descriptors, one
 * per enum element, each named serialName.elementName.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor

class NativeMapScreenLambda41(
    private val first: Any?,
    private val amount: Int,
    private val second: Any?,
    private val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                // How far the sheet is expanded, from 0 (collapsed) to 1 (fully expanded)
                val sheetState = first as SheetState
                val maxOffset = (second as ParcelableSnapshotMutableIntState).intValue - amount
                // requireOffset throws while the sheet has no offset yet; runCatching turns that
                // into null, and the fraction then falls back to the sheet's settled value.
                val requestCurrentOffset = runCatching { sheetState.requireOffset() }.getOrNull()
                var fraction = 0.0f
                if (requestCurrentOffset != null && maxOffset > 0) {
                    // Example: a stored height of 1000 and an amount of 200 give maxOffset 800. An
                    // offset of 200 gives 1 - 0.25 = 0.75, and offsets of 800 or more clamp to 0.
                    fraction = (1.0f - requestCurrentOffset / maxOffset).coerceIn(0.0f, 1.0f)
                } else if (sheetState.currentValue == SheetValue.Expanded) {
                    fraction = 1.0f
                }
                fraction
            }
            else -> {
                val serialName = first as String
                val descriptor = second as EnumDescriptor
                Array<SerialDescriptor>(amount) { index ->
                    buildSerialDescriptor(
                        "$serialName.${descriptor.getElementName(index)}",
                        StructureKind.OBJECT,
                    )
                }
            }
        }
    }
}
