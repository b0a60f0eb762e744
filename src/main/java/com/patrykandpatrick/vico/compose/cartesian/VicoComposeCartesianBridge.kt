@file:JvmName("VicoComposeCartesianBridge")

package com.patrykandpatrick.vico.compose.cartesian

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import java.util.UUID

/**
 * The chart's registration effect in the form the merged lambdas call it: [block] runs at once in
 * a preview, else once per chart and animation setting.
 */
@Composable
fun LaunchRegistration(chartID: UUID, animateIn: Boolean, isInPreview: Boolean, block: () -> Unit) {
    if (isInPreview) {
        block()
    } else {
        LaunchedEffect(chartID, animateIn) { block() }
    }
}
