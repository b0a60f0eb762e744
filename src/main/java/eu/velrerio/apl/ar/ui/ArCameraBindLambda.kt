package eu.velrerio.apl.ar.ui

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.logTag
import kotlin.jvm.internal.Ref

/**
 * The camera preview's binding that the preview composables run once the camera provider is
 * there (id 0 of the merged class; its id 1, a CameraX node's surface output, stays in
 * `ArScreenLambda0.kt`). The six slots are untyped and cast inside run(), so each caller must
 * fill them in the order its branch reads them.
 */
class ArScreenLambda0(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val classId: Int
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (classId) {
            0 -> {
                // Bind the back camera preview unless the flag is already set
                if ((first as Ref.BooleanRef).element) return
                // Any exception from getting the provider or binding is caught. It is logged at
                // debug level only when receivers exist, so a failed camera start leaves the
                // preview unbound instead of crashing.
                try {
                    val provider = (second as ListenableFuture<*>).get() as ProcessCameraProvider
                    (third as Ref.ObjectRef<Any?>).element = provider
                    val preview = Preview.Builder().build()
                    preview.setSurfaceProvider((sixth as PreviewView).surfaceProvider)
                    (fourth as Ref.ObjectRef<Any?>).element = preview
                    val defaultBackCamera = CameraSelector.DEFAULT_BACK_CAMERA
                    provider.bindToLifecycle(fifth as LifecycleOwner, defaultBackCamera, preview)
                } catch (e: Exception) {
                    if (Logging.hasReceivers) {
                        Logging.logInternal(Logging.Priority.DEBUG, TAG, "Camera initialization failed: $e")
                    }
                }
            }
            else -> throw IllegalArgumentException("classId $classId")
        }
    }
}

private val TAG = logTag("AR", "Screen")
