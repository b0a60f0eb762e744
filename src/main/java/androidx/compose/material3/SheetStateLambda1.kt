package androidx.compose.material3

// Shared lambda class over a sheet state; classId selects which captured body runs.
class `SheetState$$ExternalSyntheticLambda1`(private val f0: Any?, private val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            1 -> {
                // The sheet's top offset, or null until its anchors are laid out (requireOffset
                // throws until then).
                val sheetState = f0 as SheetState
                return runCatching { sheetState.requireOffset() }.getOrNull()
            }
            else -> throw IllegalStateException("classId $classId")
        }
    }
}
