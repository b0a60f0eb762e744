/*
 * Stand-in for the device's camera (Robolectric has none and CameraX can't start there): a test
 * that names these shadows in its @Config gets a camera provider that takes the use cases a screen
 * binds, and shows the bound image analysis a frame holding a QR code, as the back camera would.
 */
package stubs

import android.content.Context
import android.graphics.Rect
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.nio.ByteBuffer
import java.util.concurrent.Executor

object StubCamera {
    /** The image analysis a screen set up, with the executor it runs on; null while none. */
    @Volatile
    var analyzer: Pair<Executor, ImageAnalysis.Analyzer>? = null

    /** The use cases bound now. */
    val bound: MutableSet<UseCase> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    private val provider: ProcessCameraProvider by lazy {
        ProcessCameraProvider::class.java.getDeclaredConstructor(LifecycleCameraProviderImpl::class.java)
            .apply { isAccessible = true }
            .newInstance(LifecycleCameraProviderImpl())
    }

    /** Shows the bound analysis one grey-scale frame of a QR code holding [text]. */
    fun showQrCode(text: String) {
        val (executor, analysis) = checkNotNull(analyzer) { "no image analysis is bound" }
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 320, 240)
        val luminance = ByteArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) 0 else 255.toByte()
        }
        executor.execute { analysis.analyze(Frame(matrix.width, matrix.height, luminance)) }
    }

    /** A camera frame of one luminance plane, as the analysis reads it. */
    private class Frame(private val width: Int, private val height: Int, private val luminance: ByteArray) : ImageProxy {
        private var crop = Rect(0, 0, width, height)

        override fun close() = Unit
        override fun getCropRect(): Rect = crop
        override fun setCropRect(rect: Rect?) {
            crop = rect ?: Rect(0, 0, width, height)
        }
        override fun getFormat(): Int = android.graphics.ImageFormat.YUV_420_888
        override fun getHeight(): Int = height
        override fun getWidth(): Int = width
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(
            object : ImageProxy.PlaneProxy {
                override fun getRowStride(): Int = width
                override fun getPixelStride(): Int = 1
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
            },
        )
        override fun getImageInfo(): ImageInfo = throw UnsupportedOperationException("no image info")
        override fun getImage(): android.media.Image? = null
    }

    @Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider\$Companion", isInAndroidSdk = false)
    class ShadowProviderCompanion {
        @Implementation
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(provider)
    }

    @Implements(ProcessCameraProvider::class, isInAndroidSdk = false)
    class ShadowProvider {
        @Implementation
        fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera? {
            bound += useCases
            return null
        }

        @Implementation
        fun unbind(vararg useCases: UseCase) {
            bound -= useCases.toSet()
        }
    }

    @Implements(ImageAnalysis::class, isInAndroidSdk = false)
    class ShadowImageAnalysis {
        @Implementation
        fun setAnalyzer(executor: Executor, analyzer: ImageAnalysis.Analyzer) {
            StubCamera.analyzer = executor to analyzer
        }

        @Implementation
        fun clearAnalyzer() {
            StubCamera.analyzer = null
        }
    }
}
