package eu.velrerio.apl.search.ui

/**
 * A merged click lambda; [classId] selects the body. 6: hands the register screen's candidate
 * [f1] to its selection callback [f0].
 */
class `SearchScreenKt$$ExternalSyntheticLambda40`(
    @JvmField val f0: Any?,
    @JvmField val f1: Any?,
    @JvmField val classId: Int,
) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (classId) {
        6 -> {
            (f0 as Function1<Any?, Any?>).invoke(f1)
            Unit
        }
        else -> throw IllegalStateException("classId $classId")
    }
}
