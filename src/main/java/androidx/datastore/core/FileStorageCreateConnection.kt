@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.datastore.core

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.runtime.MutableState
import java.io.File

/** Frees [file] for another DataStore once its connection is closed. */
internal fun releaseActiveFile(file: File): () -> Unit = {
  synchronized(FileStorage.activeFilesLock) {
    // Removing a path that is not in the set does nothing, so calling this twice does no harm.
    FileStorage.activeFiles.remove(file.absolutePath)
  }
}

/**
 * The flag is cleared only when the returned action runs, not when this is called.
 */
internal fun resetFlagAction(state: MutableState<Boolean>): () -> Unit = {
  state.value = false
}

/** True once both the current and the target state are [EnterExitState.PostExit]. */
internal fun exitFinishedCheck(instance: TransitionInstance<EnterExitState>): () -> Boolean = {
  instance.transitionState.currentState == EnterExitState.PostExit &&
    instance.targetState == EnterExitState.PostExit
}
