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

    /** A new vector path, started at (x, y). */
    public static okhttp3.HeadersBuilderForms m(float x, float y) {
        okhttp3.HeadersBuilderForms path = new okhttp3.HeadersBuilderForms(2, false);
        path.moveTo(x, y);
        return path;
    }

    /** A new vector path, started at (x, y), with a relative line. */
    public static okhttp3.HeadersBuilderForms m(float x, float y, float dx, float dy) {
        okhttp3.HeadersBuilderForms path = m(x, y);
        path.lineToRelative(dx, dy);
        return path;
    }

    /** Two relative lines, then the subpath closed. */
    public static void m(okhttp3.HeadersBuilderForms path, float dx1, float dy1, float dx2, float dy2) {
        path.lineToRelative(dx1, dy1);
        path.lineToRelative(dx2, dy2);
        path.close();
    }

    /** A line to (x, y), the subpath closed, and a new one started at (nextX, nextY). */
    public static void m$3(okhttp3.HeadersBuilderForms path, float x, float y, float nextX, float nextY) {
        path.lineTo(x, y);
        path.close();
        path.moveTo(nextX, nextY);
    }

    /** Lines to (x1, y1) and (x2, y2), then the subpath closed. */
    public static void m$1(okhttp3.HeadersBuilderForms path, float x1, float y1, float x2, float y2) {
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.close();
    }

    /**
     * The empty replace group of a when with no matching branch, outlined: opens and closes the
     * group of key, then gives the exception the caller throws.
     */
    public static kotlin.NoWhenBranchMatchedException m(androidx.compose.runtime.Composer composer, int key, boolean isNode) {
        composer.startReplaceGroup(key);
        composer.endReplaceGroup();
        return new kotlin.NoWhenBranchMatchedException();
    }
}
