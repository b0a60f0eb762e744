package eu.velrerio.apl.common.uix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.ERROR
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The base of the app's view models. Coroutines run in viewModelScope on the Default dispatcher
 * of [dispatcherProvider]; an uncaught error of one of them goes to [errorEvents], navigation
 * requests go to [navEvents]. Each event is delivered once, to one collector.
 */
abstract class ViewModel4(
    val dispatcherProvider: DispatcherProvider,
    val tag: String,
) : ViewModel() {

    private val errorChannel = Channel<Throwable>(Channel.UNLIMITED)
    private val navChannel = Channel<NavEvent>(Channel.UNLIMITED)

    /** Errors of the coroutines started here, for the screen's error dialog. */
    val errorEvents: Flow<Throwable> = errorChannel.receiveAsFlow()

    /** Navigation requests, for the screen's navigation handler. */
    val navEvents: Flow<NavEvent> = navChannel.receiveAsFlow()

    open val launchErrorHandler: CoroutineExceptionHandler? = CoroutineExceptionHandler { _, error ->
        log(tag, ERROR) { "Error in a launched coroutine: ${error.asLog()}" }
        errorChannel.trySend(error)
    }

    val vmScope: CoroutineScope
        get() = launchErrorHandler
            ?.let { viewModelScope + dispatcherProvider.Default + it }
            ?: (viewModelScope + dispatcherProvider.Default)

    fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = vmScope.launch(context, block = block)

    fun <T> Flow<T>.asStateFlow(initialValue: T): StateFlow<T> =
        stateIn(vmScope, SharingStarted.WhileSubscribed(5000), initialValue)

    /** Null until the flow's first value. */
    fun <T> Flow<T>.asStateFlow(): StateFlow<T?> =
        stateIn(vmScope, SharingStarted.WhileSubscribed(5000), null)

    fun navTo(
        destination: NavigationDestination,
        popUpTo: NavigationDestination? = null,
        inclusive: Boolean = false,
    ) {
        log(tag) { "navTo($destination, popUpTo=$popUpTo, inclusive=$inclusive)" }
        navChannel.trySend(NavEvent.GoTo(destination, popUpTo, inclusive))
    }

    fun navUp() {
        log(tag) { "navUp()" }
        navChannel.trySend(NavEvent.Up)
    }

    /** Closes the screen's activity. */
    fun navFinish() {
        log(tag) { "navFinish()" }
        navChannel.trySend(NavEvent.Finish)
    }

    companion object {
        /** The default-arguments form of [launch]: bit 0 of [mask] leaves the context empty. */
        fun `launch$default`(
            vm: ViewModel4,
            context: CoroutineContext?,
            block: suspend CoroutineScope.() -> Unit,
            mask: Int,
        ): Job = vm.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context, block)
    }
}
