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

    /**
     * The outlined key-hash step of a layout node's update: stores hash and hands it to block when
     * the node is new or its remembered hash differs.
     */
    public static void m(int hash, androidx.compose.runtime.Composer composer,
            kotlin.jvm.functions.Function2 block, androidx.compose.runtime.Composer applier) {
        if (composer.getInserting() || !kotlin.jvm.internal.Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(hash))) {
            composer.updateRememberedValue(Integer.valueOf(hash));
            applier.apply(Integer.valueOf(hash), block);
        }
    }
}
