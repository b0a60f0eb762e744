/*
 * Value type for one projected target: normalized screen x and y, a visibility flag, distance in
 * metres and elevation in degrees, with field-by-field equality.
 */
package eu.velrerio.apl.ar.core;

/**
 * Screen position, visibility, distance and elevation of a projected target.
 */
public final class ProjectionResult {
    public final double distanceM;
    public final float elevationDeg;
    public final boolean isVisible;
    /**
     * The coordinates are stored as given; no range check is made here, so their bounds depend on
     * whoever builds the result.
     */
    public final float screenXNorm;
    public final float screenYNorm;

    public ProjectionResult(float screenXNorm, float screenYNorm, boolean isVisible, double distanceM, float elevationDeg) {
        this.screenXNorm = screenXNorm;
        this.screenYNorm = screenYNorm;
        this.isVisible = isVisible;
        this.distanceM = distanceM;
        this.elevationDeg = elevationDeg;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProjectionResult)) {
            return false;
        }
        ProjectionResult projectionResult = (ProjectionResult) obj;
        // Float.compare and Double.compare make a NaN field equal to itself and tell 0.0 apart
        // from -0.0, so equality agrees with the hashes.
        return Float.compare(this.screenXNorm, projectionResult.screenXNorm) == 0 && Float.compare(this.screenYNorm, projectionResult.screenYNorm) == 0 && this.isVisible == projectionResult.isVisible && Double.compare(this.distanceM, projectionResult.distanceM) == 0 && Float.compare(this.elevationDeg, projectionResult.elevationDeg) == 0;
    }

    public int hashCode() {
        // The fields are folded with multiplier 31 in the order x, y, visibility, distance,
        // elevation. With every number 0 and isVisible false, the inner value is 0, then 1237,
        // then 38347, and the final hash is 38347 * 31 = 1188757.
        return Float.hashCode(this.elevationDeg) + (Double.hashCode(this.distanceM) + (Boolean.hashCode(this.isVisible) + (Float.hashCode(this.screenYNorm) + Float.hashCode(this.screenXNorm) * 31) * 31) * 31) * 31;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("ProjectionResult(screenXNorm=");
        sb.append(this.screenXNorm);
        sb.append(", screenYNorm=");
        sb.append(this.screenYNorm);
        sb.append(", isVisible=");
        sb.append(this.isVisible);
        sb.append(", distanceM=");
        sb.append(this.distanceM);
        sb.append(", elevationDeg=");
        sb.append(this.elevationDeg);
        sb.append(")");
        return sb.toString();
    }
}
