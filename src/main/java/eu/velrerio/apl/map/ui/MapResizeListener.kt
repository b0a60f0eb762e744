/*
 * On a layout change that alters the map view's size, cancels the pending fetch job and launches
 * fetchResult with the resize message, sharing the refs and fetch state with it.
 */
package eu.velrerio.apl.map.ui

import android.view.View
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.maplibre.android.maps.MapLibreMap

internal class MapResizeListener(
    private val fetchState: MutableState<FetchResult?>,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val firstRef: Ref.ObjectRef<Job?>,
    private val secondRef: Ref.ObjectRef<Double?>,
    private val thirdRef: Ref.ObjectRef<Double?>,
    private val scope: CoroutineScope,
    private val map: MapLibreMap,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        // Width and height are compared, not position, so a pure move such as left 0→10 with right
        // 100→110 keeps width 100 and returns early.
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) return
        jobRef.element?.cancel()
        jobRef.element =
            scope.launch { fetchResult(map, firstRef, "Map resized", secondRef, thirdRef, fetchState) }
    }
}
