package eu.velrerio.apl.map.core

/**
 * Shared () -> Unit body; [classId] picks it. 13 is the extra action the aircraft sheet's row gets
 * while its width is probed: that row is measured only, never placed, so the action does nothing.
 */
class MapOptionsLambda0(
    val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            13 -> Unit
            else -> throw IllegalArgumentException("classId $classId")
        }
    }
}
