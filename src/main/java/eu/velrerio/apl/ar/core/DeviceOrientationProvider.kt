package eu.velrerio.apl.ar.core

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn

/**
 * The device's orientation from the rotation vector sensor. Where the device also has the game
 * rotation vector (gyroscope, no magnetometer), that one drives the orientation and the rotation
 * vector only corrects its heading through a smoothed offset ([HeadingFusion]): the view follows
 * the gyroscope without lag and the compass jitter is filtered out.
 */
class DeviceOrientationProvider(
    private val sensorManager: SensorManager,
    private val dispatcherProvider: DispatcherProvider,
) {

    /** Whether the device has a rotation vector sensor at all. */
    val isAvailable: Boolean
        get() = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null

    /**
     * Orientation snapshots for a display turned by [displayRotation] (a `Surface.ROTATION_*`).
     * The matrix of each snapshot maps screen axes (x right, y up, z out of the screen) to world
     * axes (east, north, up); the angles describe where the back camera looks: azimuth clockwise
     * from north, pitch up from the horizon, roll of the screen around the camera axis.
     * Emits nothing when the device has no rotation vector sensor.
     */
    fun orientation(displayRotation: Int): Flow<DeviceOrientation> = callbackFlow {
        val rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        if (rotationSensor == null) {
            log(TAG, WARN) { "No rotation vector sensor" }
            close()
            awaitClose { }
            return@callbackFlow
        }
        val gameSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)
        val fusion = HeadingFusion()
        val absolute = FloatArray(9)
        val game = FloatArray(9)
        var hasAbsolute = false
        var hasGame = false

        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                when (event.sensor.type) {
                    Sensor.TYPE_ROTATION_VECTOR -> {
                        SensorManager.getRotationMatrixFromVector(absolute, event.values)
                        hasAbsolute = true
                        if (gameSensor == null) {
                            trySend(snapshot(absolute, displayRotation))
                        } else if (hasGame) {
                            fuse(fusion, yawBetween(absolute, game), event.timestamp)
                        }
                    }

                    Sensor.TYPE_GAME_ROTATION_VECTOR -> {
                        SensorManager.getRotationMatrixFromVector(game, event.values)
                        hasGame = true
                        // Until the rotation vector has given a heading, there is nothing to
                        // anchor the gyroscope's heading to.
                        if (hasAbsolute && fusion.initialized) {
                            trySend(snapshot(rotateYaw(game, fusion.smoothedOffsetRad), displayRotation))
                        }
                    }
                }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
                if (accuracy <= SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
                    log(TAG) { "onAccuracyChanged(${sensor.name}, $accuracy)" }
                }
            }
        }

        sensorManager.registerListener(listener, rotationSensor, SensorManager.SENSOR_DELAY_GAME)
        if (gameSensor != null) {
            sensorManager.registerListener(listener, gameSensor, SensorManager.SENSOR_DELAY_GAME)
        }
        awaitClose { sensorManager.unregisterListener(listener) }
    }.conflate().flowOn(dispatcherProvider.Default)

    companion object {
        private val TAG = logTag("AR", "Orientation")

        /** Time constant of the heading offset smoothing, in seconds. */
        private const val HEADING_TAU_S = 1.5

        /**
         * Moves the smoothed heading offset of [fusion] toward [measuredRad], measured at
         * [timestampNs]; the first measurement is taken as it is.
         */
        fun fuse(fusion: HeadingFusion, measuredRad: Float, timestampNs: Long) {
            if (!fusion.initialized) {
                fusion.smoothedOffsetRad = measuredRad
                fusion.lastTimestampNs = timestampNs
                fusion.initialized = true
                return
            }
            val dtS = ((timestampNs - fusion.lastTimestampNs) / 1e9).coerceAtLeast(0.0)
            fusion.lastTimestampNs = timestampNs
            val alpha = 1.0 - exp(-dtS / HEADING_TAU_S)
            // The shorter way round, so an offset near ±π does not swing through zero.
            val delta = wrapPi(measuredRad - fusion.smoothedOffsetRad)
            fusion.smoothedOffsetRad = wrapPi(fusion.smoothedOffsetRad + (alpha * delta).toFloat())
        }

        /**
         * The rotation about the world's up axis (counter-clockwise, radians) that turns the
         * frame of [from] into the frame of [to]: `to = Rz(yaw) * from`.
         */
        fun yawBetween(to: FloatArray, from: FloatArray): Float {
            // M = to * fromᵀ; only its first two rows' first two entries are needed.
            val m00 = to[0] * from[0] + to[1] * from[1] + to[2] * from[2]
            val m10 = to[3] * from[0] + to[4] * from[1] + to[5] * from[2]
            return atan2(m10, m00)
        }

        /** `Rz(yawRad) * matrix`, a new 3×3 matrix. */
        fun rotateYaw(matrix: FloatArray, yawRad: Float): FloatArray {
            val c = cos(yawRad)
            val s = sin(yawRad)
            val out = FloatArray(9)
            for (col in 0 until 3) {
                val x = matrix[col]
                val y = matrix[3 + col]
                out[col] = c * x - s * y
                out[3 + col] = s * x + c * y
                out[6 + col] = matrix[6 + col]
            }
            return out
        }

        /** The snapshot of the device-to-world [matrix] for a display turned by [displayRotation]. */
        fun snapshot(matrix: FloatArray, displayRotation: Int): DeviceOrientation {
            val screen = FloatArray(9)
            when (displayRotation) {
                Surface.ROTATION_90 ->
                    SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, screen)
                Surface.ROTATION_180 ->
                    SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, screen)
                Surface.ROTATION_270 ->
                    SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, screen)
                else -> matrix.copyInto(screen)
            }
            // The camera looks along the screen's -z axis; its world direction is minus the
            // matrix's third column.
            val east = -screen[2]
            val north = -screen[5]
            val up = -screen[8]
            val azimuth = atan2(east, north)
            val pitch = asin(up.coerceIn(-1f, 1f))
            // Up components of the screen's x and y axes: 0 and 1 while held level.
            val roll = atan2(screen[6], screen[7])
            return DeviceOrientation(
                if (azimuth < 0f) azimuth + TWO_PI else azimuth,
                pitch,
                roll,
                screen,
                displayRotation,
            )
        }

        private const val TWO_PI = (2 * PI).toFloat()

        /** [angle] brought into -π..π. */
        fun wrapPi(angle: Float): Float {
            var a = angle % TWO_PI
            if (a > PI) a -= TWO_PI
            if (a < -PI) a += TWO_PI
            return a
        }
    }
}
