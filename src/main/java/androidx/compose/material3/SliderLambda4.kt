package androidx.compose.material3

import eu.velrerio.apl.map.ui.NativeMapViewModel

// Merged lambda class; classId selects the body.
class `SliderKt$$ExternalSyntheticLambda4`(private val f0: Any?, private val f1: Any?, private val classId: Int) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (classId) {
            // The map list's aircraft click: the aircraft is selected; where the list covers the
            // map (not wide), it closes so the selection's sheet shows.
            else -> {
                val model = f0 as NativeMapViewModel
                val isWide = f1 as Boolean
                model.setSelection(NativeMapViewModel.Selected.Aircraft(p0 as String))
                if (!isWide) model._isSidebarOpen.value = false
            }
        }
    }
}
