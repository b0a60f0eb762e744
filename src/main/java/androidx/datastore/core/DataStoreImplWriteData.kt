/*
 * Writes new data under a freshly incremented version and optionally caches it, and runs a loop
 * that serves overlay read triggers. Four launched collectors feed one unbounded trigger channel.
 * The loop waits out any retry time and spacing, then drains queued triggers into one read. A read
 * happens only if no block applies and the entitlement offers overlays.
 */
package androidx.datastore.core

import android.os.SystemClock
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.map.core.overlay.OverlayRepo
import eu.velrerio.apl.map.core.overlay.OverlayRepo.Trigger
import eu.velrerio.apl.map.core.overlay.OverlayState.Block
import eu.velrerio.apl.server.compat.CompatState.UpdateRequired
import eu.velrerio.apl.server.session.SessionState.Revoked
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicBoolean

internal suspend inline fun <T> DataStoreImpl<T>.writeDataBody(
  fileWriteScope: FileWriteScope,
  newVersion: Ref.IntRef,
  newData: T,
  updateCache: Boolean
) {
  // The version comes from the coordinator before the write, and the caller reads it back through
  // the Ref.
  newVersion.element = coordinator.incrementAndGetVersion()
  fileWriteScope.writeData(newData)
  if (updateCache) {
    // The cached entry holds the hash, the version and the data, so it matches what was just
    // written.
    inMemoryCache.tryUpdate(Data(newData.hashCode(), newVersion.element, newData))
  }
}

/** Serves queued read triggers one at a time for as long as [scope] stays active. */
suspend fun OverlayRepo.readWhileOpenBody(scope: CoroutineScope): Nothing {
  // An unlimited channel means trySend from the collectors never fails on capacity, and START is
  // queued so the first pass reads without waiting for a collector.
  val channel = Channel<Trigger>(Channel.UNLIMITED)
  channel.trySend(Trigger.START)
  // This flag is shared with schedulePeriodicTriggers and is true only while triggers are drained
  // and read.
  val reading = AtomicBoolean(false)
  scope.launch { collectEntitlementTriggers(channel) }
  scope.launch { collectCompatTriggers(channel) }
  scope.launch { schedulePeriodicTriggers(reading, channel) }
  scope.launch { collectSessionTriggers(channel) }
  while (true) {
    val trigger = channel.receive()
    var immediate = trigger.immediate
    // retryAt is an elapsedRealtime timestamp, so retryAt = now + 5000 waits 5 s, and a past time
    // does not wait at all.
    retryAt?.let { delay(it - SystemClock.elapsedRealtime()) }
    if (!immediate) {
      // The result of awaitSpacing replaces the flag, so it decides whether this read counts as
      // immediate.
      immediate = awaitSpacing(channel)
    }
    reading.set(true)
    try {
      // Drain triggers queued meanwhile; any immediate one makes this read immediate
      while (true) {
        val queued = channel.tryReceive().getOrNull() ?: break
        if (queued.immediate) {
          immediate = true
        }
      }
      // Immediate triggers bypass the catalog restriction; only non-immediate ones are skipped.
      if (!immediate && restrictedByCatalog.value) {
        if (Logging.hasReceivers) {
          Logging.logInternal(
            Priority.VERBOSE,
            OverlayRepo.TAG,
            "Skipping the $trigger read while the installation is restricted"
          )
        }
      } else {
        val entitlement = latestEntitlement
        val compat = latestCompat
        val session = latestSession
        // The order sets priority, so when an update is required and the session is also revoked,
        // the result is UPDATE_REQUIRED.
        val block = when {
          compat is UpdateRequired -> Block.UPDATE_REQUIRED
          session is Revoked -> Block.REVOKED
          entitlement != null && entitlement.restricted -> Block.RESTRICTED
          else -> null
        }
        // A null entitlement also skips the read, even when no block applies.
        if (entitlement != null && entitlement.offersOverlays && block == null) {
          read(trigger, channel)
        } else if (Logging.hasReceivers) {
          Logging.logInternal(
            Priority.VERBOSE,
            OverlayRepo.TAG,
            "Skipping the $trigger read, reading is no longer allowed"
          )
        }
      }
    } finally {
      // The flag is cleared even if the read throws or the coroutine is cancelled.
      reading.set(false)
    }
  }
}
