package androidx.compose.ui.input.key;

/** Merged hash-code outlines. */
public final class Key$$ExternalSyntheticOutline0 {
    private Key$$ExternalSyntheticOutline0() {
    }

    /** One step of a generated hashCode: adds the hash of value, then multiplies by factor. */
    public static int m(double value, int hash, int factor) {
        return (hash + Double.hashCode(value)) * factor;
    }

    /** One step of a generated hashCode over an object field. */
    public static int m(int hash, int factor, Object value) {
        return (hash + value.hashCode()) * factor;
    }

    /** The start of a generated toString: prefix, the first value, then the next field's label. */
    public static StringBuilder m(String prefix, double value, String label) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(label);
        return builder;
    }
}
