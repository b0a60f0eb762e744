/*
 * Lookup tables that turn WatchServerStatus enum ordinals into the case numbers WatchServerLabel's
 * companion switches on. Both tables are built once when the class loads.
 */
package eu.velrerio.apl.watch.ui;

import eu.velrerio.apl.watch.core.server.WatchServerStatus;

public abstract /* synthetic */ class WatchServerLabel$Companion$WhenMappings {
    public static final /* synthetic */ int[] pauseReasonMap;
    public static final /* synthetic */ int[] rejectionMap;

    static {
        // Indexed by PauseReason ordinal: 4 maps to 1, 1 to 2, 2 to 3, 3 to 4 and 0 to 5, and
        // unset slots stay 0. The enum needs at least five constants, or the writes throw.
        int[] pauseReasons = new int[WatchServerStatus.PauseReason.values().length];
        try {
            pauseReasons[4] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            pauseReasons[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            pauseReasons[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            pauseReasons[3] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            pauseReasons[0] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        pauseReasonMap = pauseReasons;
        // Rejection ordinal 0 maps to 1 (REJECTED_INVALID) and ordinal 1 maps to 2
        // (REJECTED_STORAGE).
        int[] rejections = new int[WatchServerStatus.Rejection.values().length];
        try {
            rejections[0] = 1;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            rejections[1] = 2;
        } catch (NoSuchFieldError unused7) {
        }
        rejectionMap = rejections;
    }
}
