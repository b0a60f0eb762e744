package eu.velrerio.apl.common

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.hardware.SensorManager
import android.location.LocationManager
import androidx.work.impl.WorkManagerImpl

/** The platform services the app's classes take, each from the application context. */
class AndroidModule {

    fun provideApplication(context: Context): Application = context as Application

    /** The app's WorkManager (initialised by its startup provider, or on demand). */
    fun provideWorkManager(context: Context): WorkManagerImpl = WorkManagerImpl.getInstance(context)

    fun provideMonotonicClock(): SystemMonotonicClock = SystemMonotonicClock()

    fun provideNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun provideLocationManager(context: Context): LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun provideSensorManager(context: Context): SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
}
