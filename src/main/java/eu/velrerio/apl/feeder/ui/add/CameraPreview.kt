package eu.velrerio.apl.feeder.ui.add

import androidx.activity.compose.BackHandler
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import eu.velrerio.apl.R
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

private val TAG = logTag("Feeder", "Add", "Camera")

/**
 * The back camera's picture while a feeder's QR code is scanned. The preview and an image analysis
 * that reads QR codes are bound to the screen's lifecycle once the camera provider is there (as the
 * AR view binds its preview), and unbound when the preview leaves. The first code read goes to
 * [onCameraResult]; [onCameraClose] (Cancel, or back) leaves the camera. A camera that fails to
 * start leaves the view empty.
 */
@Composable
fun CameraPreview(onCameraResult: (String) -> Unit, onCameraClose: () -> Unit, modifier: Modifier) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val previewView = remember(context) { PreviewView(context) }
    val currentOnResult by rememberUpdatedState(onCameraResult)
    BackHandler(onBack = onCameraClose)
    Box(modifier) {
        AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
        FilledTonalButton(
            onClick = onCameraClose,
            modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
        ) { Text(stringResource(R.string.common_cancel_action)) }
    }
    DisposableEffect(context, lifecycleOwner, previewView) {
        // Without a CameraX implementation in the app there is no provider: the view stays empty.
        val future = try {
            ProcessCameraProvider.getInstance(context)
        } catch (e: IllegalStateException) {
            log(TAG) { "Camera initialization failed: $e" }
            null
        }
        val mainExecutor = ContextCompat.getMainExecutor(context)
        val analysisExecutor = Executors.newSingleThreadExecutor()
        val provider = Ref.ObjectRef<ProcessCameraProvider?>()
        val preview = Ref.ObjectRef<Preview?>()
        val analysis = Ref.ObjectRef<ImageAnalysis?>()
        val released = Ref.BooleanRef()
        future?.addListener(
            {
                if (!released.element) {
                    try {
                        val cameraProvider = future.get()
                        provider.element = cameraProvider
                        val useCase = Preview.Builder().build()
                        useCase.surfaceProvider = previewView.surfaceProvider
                        preview.element = useCase
                        val reader = ImageAnalysis.Builder()
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .build()
                        reader.setAnalyzer(
                            analysisExecutor,
                            QrCodeAnalyzer { text -> mainExecutor.execute { if (!released.element) currentOnResult(text) } },
                        )
                        analysis.element = reader
                        cameraProvider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, useCase, reader)
                    } catch (e: Exception) {
                        log(TAG) { "Camera initialization failed: $e" }
                    }
                }
            },
            mainExecutor,
        )
        onDispose {
            released.element = true
            provider.element?.let { cameraProvider ->
                preview.element?.let { cameraProvider.unbind(it) }
                analysis.element?.let { cameraProvider.unbind(it) }
            }
            analysis.element?.clearAnalyzer()
            analysisExecutor.shutdown()
        }
    }
}

/**
 * Reads a QR code from the luminance plane of each camera frame; the text of the first code found
 * goes to [onCode], once.
 */
class QrCodeAnalyzer(private val onCode: (String) -> Unit) : ImageAnalysis.Analyzer {
    private val reader = QRCodeReader()
    private val found = AtomicBoolean(false)

    override fun analyze(image: ImageProxy) {
        try {
            if (found.get()) return
            val plane = image.planes[0]
            val buffer = plane.buffer
            val data = ByteArray(buffer.remaining()).also { buffer.get(it) }
            val source = PlanarYUVLuminanceSource(
                data, plane.rowStride, image.height, 0, 0, image.width, image.height, false,
            )
            val text = reader.decode(BinaryBitmap(HybridBinarizer(source))).text
            if (found.compareAndSet(false, true)) onCode(text)
        } catch (e: ReaderException) {
            // No readable code in this frame.
        } finally {
            reader.reset()
            image.close()
        }
    }
}
