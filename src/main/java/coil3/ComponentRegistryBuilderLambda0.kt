package coil3

/**
 * Shared callback: [classId] selects which body runs; each hands [second] to the callback
 * [first]. 14 a tapped AR label, 25 the release an update card opens, 28 a watch match's chip.
 */
class `ComponentRegistry$Builder$$ExternalSyntheticLambda0` : Function0<Any?> {
    @JvmField
    val classId: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(classId: Int, first: Any?, second: Any?) {
        this.classId = classId
        this.first = first
        this.second = second
    }

    override fun invoke(): Any? {
        when (classId) {
            14, 25, 28 -> (first as (Any?) -> Any?).invoke(second)
            else -> throw IllegalArgumentException("classId $classId")
        }
        return Unit
    }
}
