@file:JvmName("JvmInternalBridge")

package kotlin.jvm.internal

/**
 * The members of `kotlin.jvm.internal.Intrinsics` the compiled-form code calls although the library
 * keeps them private: the project's Kotlin sources see this object under that name; the library
 * class (and every call the compiler generates into it) is untouched.
 */
typealias Intrinsics = JvmInternalIntrinsicsForms

object JvmInternalIntrinsicsForms {
    /**
     * The message of a null non-null parameter, naming the method that declared it: the caller of
     * the function that made the check (frames: getStackTrace, this, the check, that method).
     */
    fun createParameterIsNullExceptionMessage(paramName: String): String {
        val caller = Thread.currentThread().stackTrace[3]
        return "Parameter specified as non-null is null: method " + caller.className + "." +
            caller.methodName + ", parameter " + paramName
    }

    /** Drops the frames up to the last one of [classNameToDrop] from [throwable]'s stack trace. */
    fun <T : Throwable> sanitizeStackTrace(throwable: T, classNameToDrop: String): T {
        val stackTrace = throwable.stackTrace
        val lastDropped = stackTrace.indexOfLast { it.className == classNameToDrop }
        throwable.stackTrace = stackTrace.copyOfRange(lastDropped + 1, stackTrace.size)
        return throwable
    }
}
