/*
 * Copies every emitted error into a Compose state, and a null emission resets it to null.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorCollector(
    private val lastError: MutableState<Throwable?>,
) : FlowCollector<Throwable?> {

    override suspend fun emit(value: Throwable?) {
        lastError.value = value
    }
}
