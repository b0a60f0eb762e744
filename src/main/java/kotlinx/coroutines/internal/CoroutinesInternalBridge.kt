package kotlinx.coroutines.internal

/**
 * The name R8 merged the app-wide scope into; project sources that build a
 * `kotlinx.coroutines.internal.ContextScope()` get [eu.velrerio.apl.common.coroutine.AppCoroutineScope].
 */
typealias ContextScope = eu.velrerio.apl.common.coroutine.AppCoroutineScope
