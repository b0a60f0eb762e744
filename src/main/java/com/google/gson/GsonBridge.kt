@file:JvmName("GsonBridge")

package com.google.gson

import eu.velrerio.apl.common.debug.logging.Logging

/**
 * The members the compiled-form code calls on `com.google.gson.ToNumberPolicy$EnumUnboxingLocalUtility`,
 * a name R8 gave to merged helpers. The project's sources see this object under that name; the
 * library class is untouched.
 */
typealias `ToNumberPolicy$EnumUnboxingLocalUtility` = GsonToNumberPolicyEnumUnboxingForms

object GsonToNumberPolicyEnumUnboxingForms {
    /** Logs [prefix], [value] and [suffix] as one message under [tag] at [priority]. */
    fun m(prefix: String, value: String?, suffix: String, tag: String, priority: Logging.Priority) {
        Logging.logInternal(priority, tag, prefix + value + suffix)
    }

    /** A string resource read in a replace group of [key]: the outline R8 made of that group. */
    fun m(
        composer: androidx.compose.runtime.Composer,
        key: Int,
        id: Int,
        readComposer: androidx.compose.runtime.Composer,
        isNode: Boolean,
    ): String {
        composer.startReplaceGroup(key)
        val text = androidx.core.os.HandlerCompat.stringResource(id, readComposer)
        composer.end(isNode)
        return text
    }
}
