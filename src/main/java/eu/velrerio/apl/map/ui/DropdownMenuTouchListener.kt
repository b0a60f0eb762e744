package eu.velrerio.apl.map.ui

import android.view.MotionEvent
import android.view.View
import com.google.android.material.textfield.DropdownMenuEndIconDelegate

/**
 * Toggles the dropdown on ACTION_UP. A tap within 300 ms of the last
 * activation keeps the popup's dirty flag as it was.
 */
class DropdownMenuTouchListener(
    private val delegate: DropdownMenuEndIconDelegate
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return false
        val wiggleTimeMs = System.currentTimeMillis() - delegate.dropdownPopupActivatedAt
        // A negative gap, with the clock behind the last activation, is handled like a tap after
        // 300 ms and clears the dirty flag.
        if (wiggleTimeMs < 0 || wiggleTimeMs > 300) {
            delegate.dropdownPopupDirty = false
        }
        delegate.showHideDropdown()
        delegate.dropdownPopupDirty = true
        // Stamped after the toggle, so the next tap's 300 ms window is measured from this one.
        delegate.dropdownPopupActivatedAt = System.currentTimeMillis()

        return false // forward to View
    }

}
