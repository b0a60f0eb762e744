/*
 * Opens the AR destination from the tabs with camera and fine location granted, a shadow
 * rotation-vector sensor and a last-known GPS fix south of a stub aircraft, then checks that the
 * aircraft's callsign is shown. Permissions, sensor and location are set before startTabs, so they
 * are in place when the screen opens.
 */
package eu.velrerio.apl.ar.ui

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** The AR view opened as the map's button opens it, held upright facing north. */
@RunWith(RobolectricTestRunner::class)
class ArScreenTest : ScreenDriver() {

    @Test
    fun arLabelsAircraftInView() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Once added, the shadow sensor manager offers this rotation-vector sensor, so the screen
        // has a sensor to listen to.
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(sensors).addSensor(rotation)
        // 9 nm south of DLH9AB (50.4, 8.2, 24000 ft).
        val here = Location(LocationManager.GPS_PROVIDER).apply {
            // 0.15° of latitude south of the aircraft at the same longitude, which is 0.15 × 60 =
            // 9 nm. The current time and 5 m accuracy give a fresh, precise fix.
            latitude = 50.25; longitude = 8.2; accuracy = 5f; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        startTabs()

        activity.navigationController.navigate(NavEvent.GoTo(DestinationAr))
        // Screen upright: the back camera looks north, at the horizon (90° about east).
        val upright = floatArrayOf(0.70710677f, 0f, 0f, 0.70710677f)
        // The orientation event is sent again on every poll, so a listener that registers late
        // still gets it. Polling stops once any shown text contains the callsign.
        waitUntil {
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation).setValues(upright).setTimestamp(System.nanoTime()).build(),
            )
            texts().any { "DLH9AB" in it }
        }
        waitForText("DLH9AB")
    }
}
