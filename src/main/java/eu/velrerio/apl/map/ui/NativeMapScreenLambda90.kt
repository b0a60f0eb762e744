/*
 * Runs one of three view-model actions chosen by kind: merging watchlist markers in a launched
 * coroutine, logging and counting a viewing retry, or reading the server clock.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.common.debug.logging.Logging
import kotlinx.coroutines.flow.update

internal class NativeMapScreenLambda90(
  private val model: NativeMapViewModel,
  private val kind: Int,
) : () -> Any? {
  override fun invoke(): Any? {
    return when (kind) {
      0 -> {
        model.launch { model.mergeWatchlistMarkers() }
        Unit
      }
      1 -> {
        val tag = model.tag
        if (Logging.hasReceivers) Logging.logInternal(Logging.Priority.DEBUG, tag, "retryViewing()")
        // MutableStateFlow.update applies the increment atomically, so concurrent retries are not
        // lost.
        model.aircraftRepo.viewingRetries.update { it + 1 }
        Unit
      }
      else -> {
        // Kinds other than 0 and 1 return the current server clock value.
        model.serverClock.now()
      }
    }
  }
}
