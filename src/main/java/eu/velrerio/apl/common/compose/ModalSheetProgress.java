package eu.velrerio.apl.common.compose;

import androidx.compose.foundation.layout.AndroidWindowInsets;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.SheetValue;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.OnPlacedModifierKt;
import androidx.compose.ui.unit.Density;

import coil3.disk.DiskLruCache$$ExternalSyntheticLambda0;

import kotlin.Result;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

/**
 * Partial-expand progress of a bottom sheet, from 0 to 1. The reference height is half of the
 * window height, tracked through [modifier], minus the IME inset.
 *
 * Partial progress is only reported when the sheet has a partially expanded state and its
 * offset is known; otherwise it falls back to 1 when the sheet is expanded and 0 when not.
 */
public final class ModalSheetProgress implements Function0 {
    public final SheetState sheetState;
    public final WindowInsets ime;
    public final Density density;
    public final Modifier modifier;
    public final MutableIntState windowHeight$delegate;

    public ModalSheetProgress(SheetState sheetState, AndroidWindowInsets ime, Density density) {
        this.sheetState = sheetState;
        this.ime = ime;
        this.density = density;
        // Starts at 0 until the first placement, so invoke takes the expanded/collapsed fallback
        // until then.
        this.windowHeight$delegate = SnapshotIntStateKt.mutableIntStateOf(0);
        // The placement callback captures this instance and updates the window height that invoke
        // reads.
        this.modifier = OnPlacedModifierKt.onPlaced(Modifier.Companion, (Function1) new DiskLruCache$$ExternalSyntheticLambda0(14, this));
    }

    /** The window height in pixels, as the placement callback last set it. */
    public final int getWindowHeight() {
        return windowHeight$delegate.getIntValue();
    }

    public final void setWindowHeight(int value) {
        windowHeight$delegate.setIntValue(value);
    }

    @Override
    public final Object invoke() {
        float windowHeightF = (float) windowHeight$delegate.getIntValue();
        float imeHeightF = (float) ime.getBottom(density);
        // Example: window 2000 px and IME 600 px give a reference height of (2000 - 600) / 2 =
        // 700.
        float modalHeightF = (windowHeightF - imeHeightF) / 2.0f;

        java.lang.Object offsetResult;
        try {
            // requireOffset throws while the offset is not yet known; that failure turns into null
            // below.
            offsetResult = sheetState.getAnchoredDraggableState$material3().requireOffset();
        } catch (Throwable e) {
            offsetResult = new Result.Failure(e);
        }
        java.lang.Object offsetOrNull = offsetResult instanceof Result.Failure ? null : offsetResult;
        Float floatOffset = (Float) offsetOrNull;

        // A zero or negative reference height would divide by zero or flip the sign, so the
        // fallback is used instead.
        if (floatOffset == null || modalHeightF <= 0f || !sheetState.getHasPartiallyExpandedState()) {
            boolean expanded = sheetState.getCurrentValue() == SheetValue.Expanded;
            return Float.valueOf(expanded ? 1.0f : 0.0f);
        }

        float offset = floatOffset.floatValue();
        // Offset 0 gives 1 and an offset equal to the reference height gives 0; offset 350 of 700
        // gives 0.5. Results outside 0..1 are clamped.
        float partialProgress = 1.0f - (offset / modalHeightF);
        return Float.valueOf(RangesKt.coerceIn(partialProgress, 0.0f, 1.0f));
    }
}
