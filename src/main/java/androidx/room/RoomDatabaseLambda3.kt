package androidx.room

/** Shared callback: [classId] selects the body. 18: a switch's change runs [action]. */
class `RoomDatabase$$ExternalSyntheticLambda3`(
    @JvmField val classId: Int,
    @JvmField val action: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (classId) {
            18 -> (action as () -> Any?).invoke()
            else -> throw IllegalArgumentException("classId $classId")
        }
        return Unit
    }
}
