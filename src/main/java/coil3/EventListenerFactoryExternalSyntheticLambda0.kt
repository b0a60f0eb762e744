package coil3

/**
 * The shared outline of an exhaustive `when`'s impossible branch: [m] throws
 * NoWhenBranchMatchedException. The calls after it in the compiled code are never reached.
 */
class `EventListener$Factory$$ExternalSyntheticLambda0` private constructor() {
    companion object {
        @JvmStatic
        fun m(): Nothing = throw NoWhenBranchMatchedException()
    }
}
