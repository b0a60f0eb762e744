/*
 * Snapshot of device orientation: azimuth, pitch and roll in radians, a rotation matrix array, and
 * the display rotation. equals, hashCode and toString handle the matrix by content through Arrays,
 * so two snapshots whose matrices sit in different arrays with equal elements compare equal.
 */
package eu.velrerio.apl.ar.core;

import java.util.Arrays;

/**
 * Device-orientation snapshot. All angles are in radians.
 */
public final class DeviceOrientation {
    public final float azimuthRad;
    public final int displayRotation;
    public final float pitchRad;
    public final float rollRad;
    /**
     * The array is stored exactly as passed, so later writes to it change this snapshot's
     * equality, hash and string form.
     */
    public final float[] rotationMatrix;

    public DeviceOrientation(float azimuthRad, float pitchRad, float rollRad, float[] rotationMatrix, int displayRotation) {
        this.azimuthRad = azimuthRad;
        this.pitchRad = pitchRad;
        this.rollRad = rollRad;
        this.rotationMatrix = rotationMatrix;
        this.displayRotation = displayRotation;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceOrientation)) {
            return false;
        }
        DeviceOrientation deviceOrientation = (DeviceOrientation) obj;
        // Float.compare, unlike ==, makes NaN equal to NaN and tells 0.0f apart from -0.0f. This
        // keeps equals consistent with Float.hashCode.
        return Float.compare(this.azimuthRad, deviceOrientation.azimuthRad) == 0 && Float.compare(this.pitchRad, deviceOrientation.pitchRad) == 0 && Float.compare(this.rollRad, deviceOrientation.rollRad) == 0 && Arrays.equals(this.rotationMatrix, deviceOrientation.rotationMatrix) && this.displayRotation == deviceOrientation.displayRotation;
    }

    public int hashCode() {
        // The fields are folded with multiplier 31 in the order azimuth, pitch, roll, matrix,
        // display rotation. For example, all angles 0, a null matrix (hash 0) and displayRotation
        // 1 give 1.
        return Integer.hashCode(this.displayRotation) + ((Arrays.hashCode(this.rotationMatrix) + (Float.hashCode(this.rollRad) + (Float.hashCode(this.pitchRad) + Float.hashCode(this.azimuthRad) * 31) * 31) * 31) * 31);
    }

    public String toString() {
        String string = Arrays.toString(this.rotationMatrix);
        StringBuilder sb = new StringBuilder("DeviceOrientation(azimuthRad=");
        sb.append(this.azimuthRad);
        sb.append(", pitchRad=");
        sb.append(this.pitchRad);
        sb.append(", rollRad=");
        sb.append(this.rollRad);
        sb.append(", rotationMatrix=");
        sb.append(string);
        sb.append(", displayRotation=");
        sb.append(this.displayRotation);
        sb.append(")");
        return sb.toString();
    }
}
