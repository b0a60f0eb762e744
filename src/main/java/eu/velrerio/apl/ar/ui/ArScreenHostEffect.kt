package eu.velrerio.apl.ar.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlin.jvm.internal.Ref

private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * The host's effect: the activity may turn with the device to all four sides while the AR view is
 * shown, and every turn of the display is handed to [vm], which works the camera's direction out
 * for it. On dispose the listener goes and the activity's earlier orientation comes back.
 */
fun `ArScreenHost$lambda$0$0`(context: Context, vm: ArViewModel, scope: DisposableEffectScope): DisposableEffectResult {
    val activity = context.findActivity()
    val previousOrientation = activity?.requestedOrientation
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
    val display: Display? = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)
        ?: (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.defaultDisplay
    val lastRotation = Ref.ObjectRef<Int?>()
    var listener: ArScreenKtArScreenHost11DisplayListener11? = null
    if (display != null) {
        arScreenHostLambda00HandOverRotation(lastRotation, vm, display.rotation)
        listener = ArScreenKtArScreenHost11DisplayListener11(display, lastRotation, vm)
        displayManager?.registerDisplayListener(listener, Handler(Looper.getMainLooper()))
    }
    return ArScreenKtArScreenHostLambda00InlinedOnDispose1(listener, displayManager, previousOrientation, activity, 0)
}
