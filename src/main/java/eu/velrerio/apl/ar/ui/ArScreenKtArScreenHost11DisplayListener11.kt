/*
 * Listens for display changes and passes the new rotation of one watched display to the shared
 * rotation handler, together with the last seen rotation held in a Ref.
 */
package eu.velrerio.apl.ar.ui

import android.hardware.display.DisplayManager
import android.view.Display
import kotlin.jvm.internal.Ref

class ArScreenKtArScreenHost11DisplayListener11(
    private val display: Display,
    private val lastRotation: Ref.ObjectRef<Int?>,
    private val vm: ArViewModel?
) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {}

    override fun onDisplayRemoved(displayId: Int) {}

    override fun onDisplayChanged(displayId: Int) {
        // Changes on other displays are ignored, and so are add and remove events.
        if (displayId != display.displayId) return
        arScreenHostLambda00HandOverRotation(lastRotation, vm, display.rotation)
    }
}
