/*
 * Starts one of three activity-result launches, with classId choosing which. They are a request
 * for the camera and fine location permissions, a file creation with a generated name, or a file
 * pick filtered by three MIME types.
 */
package eu.velrerio.apl.ar.ui

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import eu.velrerio.apl.common.BuildConfigWrap
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class ArScreenKtExternalSyntheticLambda4(
    private val launcher: ManagedActivityResultLauncher<Any, *>,
    private val classId: Int
) : () -> Any? {

    override operator fun invoke(): Any? = when (classId) {
        0 -> {
            launcher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION))
        }

        // The name joins a fixed prefix, the app version and the local time formatted as year,
        // month, day, an underscore, hours and minutes, and it ends in .apl.zip.
        1 -> launcher.launch(
            "airplanes-live_${BuildConfigWrap.VERSION_NAME}_${
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmm"))
            }.apl.zip"
        )

        else -> {
            // The wildcard type comes last, so files can still be chosen when the provider reports
            // neither zip type.
            launcher.launch(arrayOf("application/zip", "application/octet-stream", "*/*"))
        }
    }
}
