package androidx.camera.camera2.internal;

/**
 * Shared string-building outline: the text between prefix and suffix.
 */
public final class Camera2CameraImpl$$ExternalSyntheticOutline0 {
    /** Gives prefix + value + suffix, for example (3, "Settle(epoch=", ")") gives "Settle(epoch=3)". */
    public static String m(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
