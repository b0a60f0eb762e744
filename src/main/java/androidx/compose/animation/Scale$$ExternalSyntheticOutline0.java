package androidx.compose.animation;

/** Merged hash-code outlines. */
public final class Scale$$ExternalSyntheticOutline0 {
    private Scale$$ExternalSyntheticOutline0() {
    }

    /** One step of a generated hashCode: adds the hash of value, then multiplies by factor. */
    public static int m(int hash, int factor, long value) {
        return (hash + Long.hashCode(value)) * factor;
    }

    /** One step of a generated hashCode over a boolean field. */
    public static int m(int hash, int factor, boolean value) {
        return (hash + Boolean.hashCode(value)) * factor;
    }
}
