/*
 * Turns a replay's play state into a stream of map frames. While playing, it steps through the
 * snapshots one at a time, sends each as a REPLAY frame and then waits a delay worked out from the
 * playback speed. At the last snapshot it asks the state to auto-pause and sends a paused status
 * frame. The revision counter in the shared state guards each step, so a step is dropped when
 * something else changed the state in the meantime. When the flow stops, playback is switched off.
 */
package eu.velrerio.apl.map.core

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

internal fun MapFrames.replayFrames(
    replay: MapFrames.Replay,
    sourceRevision: Long,
): Flow<MapFrames> = channelFlow {
    val frames = this@replayFrames
    val running = AtomicBoolean(true)
    try {
        replay.state
            .distinctUntilChangedBy { it.playing }
            .collectLatest {
                while (isActive && running.get()) {
                    val current = replay.state.value
                    // The loop polls every 100 ms while paused, or when the state changed between
                    // the two reads.
                    if (!current.playing || replay.state.value.revision != current.revision) {
                        delay(100)
                        continue
                    }

                    val activeSnapshots = frames.snapshots!!
                    val currentIndex = ReplaySnapshots.currentIndex(activeSnapshots, current.frameTimestamp)
                    if (currentIndex >= activeSnapshots.lastIndex) {
                        // When autoPause reports false, nothing is sent and the loop starts over
                        // with a fresh read.
                        if (!replay.state.autoPause(revision = current.revision)) continue
                        trySend(frames.statusFrame(activeSnapshots.last().timestamp, MapSnapshotStatus.Mode.REPLAY_AUTO_PAUSED))
                        ReplayDebugLog.log {
                            "Replay auto-paused at end: index=$currentIndex/${activeSnapshots.lastIndex} sourceSize=${activeSnapshots.size} " +
                                "sourceRevision=$sourceRevision stateRevision=${current.revision}"
                        }
                        continue
                    }

                    val nextSnapshot = activeSnapshots[currentIndex + 1]
                    val delta = ReplaySnapshots.advanceDelta(activeSnapshots, current.frameTimestamp, current.speed)
                    val nextRevision = replay.state.value.revision
                    // The revision is checked again just before sending, so a frame computed from
                    // stale state is dropped.
                    if (nextRevision != current.revision) continue
                    trySend(
                        frames.frame(
                            source = nextSnapshot.source,
                            timestamp = nextSnapshot.timestamp,
                            mode = MapSnapshotStatus.Mode.REPLAY,
                            replaySnapshot = nextSnapshot,
                        )
                    )
                    ReplayDebugLog.log {
                        "Replay advanced: index=${currentIndex + 1}/${activeSnapshots.lastIndex} snapshotTs=${nextSnapshot.timestamp} " +
                            "delay=$delta speed=${current.speed} sourceSize=${activeSnapshots.size} " +
                            "sourceRevision=$sourceRevision stateRevision=${nextRevision}"
                    }
                    delay(delta)
                }
            }
    } finally {
        running.set(false)
        // Stop playback once the producer goes away
        replay.state.update {
            // Bumping the revision makes any loop still in flight see a changed state and skip its
            // step.
            if (it.playing) it.copy(playing = false, revision = it.revision + 1L) else it
        }
    }
}
