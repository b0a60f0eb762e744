/*
 * Holds six untyped values until run, then casts each back and passes slots two to six in order to
 * createAndSendSurfaceOutput on the first. Every classId reaches the else arm, so a value of the
 * wrong type surfaces as ClassCastException only when run executes, not at construction.
 */
package eu.velrerio.apl.ar.ui

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.utils.futures.ChainingListenableFuture
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import eu.velrerio.apl.common.debug.logging.Logging
import kotlin.jvm.internal.Ref
import retrofit2.Retrofit

/**
 * Second and third share a type, as do fourth and fifth, so swapping either pair at construction
 * still compiles and runs.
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
            // Id 0 (the back camera's preview binding) moved to ArCameraBindLambda.kt.
            else -> {
                (first as Retrofit).createAndSendSurfaceOutput(
                    second as CameraInternal,
                    third as CameraInternal,
                    fourth as SurfaceEdge,
                    fifth as SurfaceEdge,
                    sixth as Map.Entry<*, *>
                )
            }
        }
    }
}
