package eu.velrerio.apl.common.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the app runs on, injectable so that tests can replace them. */
interface DispatcherProvider {
    val Default: CoroutineDispatcher
    val IO: CoroutineDispatcher
    val Main: CoroutineDispatcher
}

class DefaultDispatcherProvider : DispatcherProvider {
    override val Default: CoroutineDispatcher get() = Dispatchers.Default
    override val IO: CoroutineDispatcher get() = Dispatchers.IO
    override val Main: CoroutineDispatcher get() = Dispatchers.Main
}
