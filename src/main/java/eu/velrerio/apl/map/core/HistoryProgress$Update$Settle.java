/*
 * Immutable value holding only an epoch number; two Settle values are equal exactly when their
 * epochs match.
 */
package eu.velrerio.apl.map.core;

import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticOutline0;

public final class HistoryProgress$Update$Settle {
    public final int epoch;

    public HistoryProgress$Update$Settle(int epoch) {
        this.epoch = epoch;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HistoryProgress$Update$Settle)) {
            return false;
        }
        HistoryProgress$Update$Settle settle = (HistoryProgress$Update$Settle) other;
        return epoch == settle.epoch;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so the hash equals the epoch, e.g. epoch 7
        // hashes to 7, matching equals on epoch alone.
        return Integer.hashCode(epoch);
    }

    @Override
    public final String toString() {
        return Camera2CameraImpl$$ExternalSyntheticOutline0.m(epoch, "Settle(epoch=", ")");
    }
}
