package eu.velrerio.apl.ar.core

import android.location.Location
import android.view.Surface
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/** Places a target seen from an observer into the back camera's view. */
object ArProjection {

    /** Field of view of a phone's back camera along the long and the short side of its image, degrees. */
    const val CAMERA_LONG_SIDE_FOV_DEG = 65f
    const val CAMERA_SHORT_SIDE_FOV_DEG = 50f

    private const val EARTH_RADIUS_M = 6_371_000.0

    /**
     * Where the target at [targetLatitude]/[targetLongitude] and [targetAltitudeM] (above sea
     * level) shows in the camera view of a device at [observer] turned as [orientation]. Screen
     * positions are normalized: 0..1 from the left and from the top edge of the view; the target
     * is visible when it is in front of the camera and inside both ranges. The elevation accounts
     * for the earth's curvature.
     */
    fun project(
        orientation: DeviceOrientation,
        observer: Location,
        targetLatitude: Double,
        targetLongitude: Double,
        targetAltitudeM: Double,
    ): ProjectionResult {
        val results = FloatArray(2)
        Location.distanceBetween(observer.latitude, observer.longitude, targetLatitude, targetLongitude, results)
        val distanceM = results[0].toDouble()
        val bearingRad = Math.toRadians(results[1].toDouble())
        val observerAltitudeM = if (observer.hasAltitude()) observer.altitude else 0.0
        // The earth falls away below the line of sight by d²/2R: about 785 m at 100 km.
        val heightM = targetAltitudeM - observerAltitudeM - distanceM * distanceM / (2 * EARTH_RADIUS_M)
        val elevationRad = atan2(heightM, distanceM)

        // Direction to the target in world axes (east, north, up).
        val east = cos(elevationRad) * sin(bearingRad)
        val north = cos(elevationRad) * cos(bearingRad)
        val up = sin(elevationRad)

        // Into screen axes with the transpose of the screen-to-world matrix.
        val m = orientation.rotationMatrix
        val sx = m[0] * east + m[3] * north + m[6] * up
        val sy = m[1] * east + m[4] * north + m[7] * up
        val sz = m[2] * east + m[5] * north + m[8] * up
        val forward = -sz

        val portrait = orientation.displayRotation == Surface.ROTATION_0 || orientation.displayRotation == Surface.ROTATION_180
        val horizontalFov = Math.toRadians((if (portrait) CAMERA_SHORT_SIDE_FOV_DEG else CAMERA_LONG_SIDE_FOV_DEG).toDouble())
        val verticalFov = Math.toRadians((if (portrait) CAMERA_LONG_SIDE_FOV_DEG else CAMERA_SHORT_SIDE_FOV_DEG).toDouble())

        val elevationDeg = Math.toDegrees(elevationRad).toFloat()
        if (forward <= 0.0) {
            // Behind the camera: pinned to the side it is nearer to.
            return ProjectionResult(if (sx >= 0) 1f else 0f, 0.5f, false, distanceM, elevationDeg)
        }
        val x = (0.5 + (sx / forward) / (2 * tan(horizontalFov / 2))).toFloat()
        val y = (0.5 - (sy / forward) / (2 * tan(verticalFov / 2))).toFloat()
        val visible = x in 0f..1f && y in 0f..1f
        return ProjectionResult(x, y, visible, distanceM, elevationDeg)
    }
}
