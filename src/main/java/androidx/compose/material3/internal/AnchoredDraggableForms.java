package androidx.compose.material3.internal;

import kotlin.jvm.functions.Function1;

/**
 * What the compiled-form code reads on the library's internal AnchoredDraggableState and that
 * Kotlin sources can't reach (its value check is hidden from them): Java calls the JVM getter.
 */
public final class AnchoredDraggableForms {
    private AnchoredDraggableForms() {
    }

    /** Whether the state accepts moving to {@code value}, as its own check answers. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static boolean confirmValueChange(AnchoredDraggableState state, Object value) {
        Function1 check = state.getConfirmValueChange$material3();
        return (Boolean) check.invoke(value);
    }
}
