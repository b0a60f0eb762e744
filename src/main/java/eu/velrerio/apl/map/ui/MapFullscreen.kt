/*
 * Hides the host activity's status and navigation bars while isFullscreen is true and shows them
 * otherwise, on API 30 and newer. On older versions, or without an Activity context, it does
 * nothing. A launched effect reapplies the bar state whenever the flag or activity changes. A
 * disposable effect restores the bars when the screen leaves, reading currentFullscreen so it sees
 * the latest flag rather than the value captured at setup.
 */
package eu.velrerio.apl.map.ui

import android.app.Activity
import android.os.Build
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Fullscreen immersive mode: hides the system bars while [isFullscreen] is set.
 */
@Composable
fun MapFullscreenEffect(isFullscreen: Boolean) {
    val activity = LocalContext.current as? Activity
    val currentFullscreen = remember { mutableStateOf(isFullscreen) }
    currentFullscreen.value = isFullscreen

    LaunchedEffect(activity, isFullscreen) {
        val window = activity?.window
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            if (controller != null) {
                if (isFullscreen) {
                    controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    // With this behaviour an edge swipe shows the bars only temporarily, without
                    // leaving fullscreen.
                    controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                } else {
                    controller.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                }
            }
        }
    }

    // Keyed only on activity, so toggling isFullscreen never triggers onDispose.
    DisposableEffect(activity) {
        onDispose {
            // Restore the bars if the screen goes away while still fullscreen.
            if (currentFullscreen.value) {
                val window = activity?.window
                if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                }
            }
        }
    }
}
