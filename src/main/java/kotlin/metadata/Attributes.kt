/*
 * Standalone helpers with no shared state: three throw a NullPointerException with a trimmed stack
 * trace when a flag is zero, two map member-kind codes 1 to 4 to a synthesized flag or a name, and
 * the rest build strings for logging or wrap property references through a ReflectionFactory.
 */
@file:JvmName("Attributes\$\$ExternalSyntheticOutline0")

package kotlin.metadata

import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1

// A flag of 0 means the checked value was null.
fun throwNullParameter(notNullFlag: Int, parameterName: String) {
    if (notNullFlag == 0) {
        val e = NullPointerException(Intrinsics.createParameterIsNullExceptionMessage(parameterName))
        // Frames from Intrinsics are stripped so the trace starts at the code that called the
        // check.
        Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
        throw e
    }
}

fun throwNullPointerWithMessage(notNullFlag: Int, expression: String) {
    if (notNullFlag == 0) {
        val e = NullPointerException(expression + " must not be null")
        Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
        throw e
    }
}

fun throwNullPointer(notNullFlag: Int) {
    if (notNullFlag == 0) {
        val e = NullPointerException()
        Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
        throw e
    }
}

// Kinds 1 and 2 are declarations and fake overrides, 3 and 4 delegations and synthesized members.
fun getIsSynthesized(kind: Int): Boolean =
    when (kind) {
        // Any code outside 1 to 4 throws rather than returning false.
        1, 2 -> false
        3 -> true
        4 -> true
        else -> throw NullPointerException()
    }

fun appendKotlinClassName(factory: ReflectionFactory, clazz: Class<*>, sb: StringBuilder): String {
    // The class goes after whatever sb already holds, so the result keeps any text the caller put
    // there first, and sb itself is changed.
    sb.append(factory.getOrCreateKotlinClass(clazz))
    return sb.toString()
}

fun logConcatenated(
    prefix: String,
    middle: String,
    suffix: String,
    tag: String,
    priority: Priority
) {
    // The parts join with no separator, so "a", "b", "c" logs "abc".
    Logging.logInternal(priority, tag, StringBuilder(prefix).append(middle).append(suffix).toString())
}

/**
 * Codes outside 1 to 4 return the text "null", not a null reference.
 */
fun stringValueOf(kind: Int): String = when (kind) {
    1 -> "DECLARATION"
    2 -> "FAKE_OVERRIDE"
    3 -> "DELEGATION"
    4 -> "SYNTHESIZED"
    else -> "null"
}

/**
 * Wraps the owner, name and signature in a writable reference and returns whatever the factory
 * makes of it.
 */
fun createMutableProperty1(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    factory: ReflectionFactory
): KMutableProperty1<*, *> =
    factory.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))

/**
 * Same as above, for a read-only reference.
 */
fun createProperty1(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    factory: ReflectionFactory
): KProperty1<*, *> =
    factory.property1(PropertyReference1Impl(owner, name, signature, flags))
