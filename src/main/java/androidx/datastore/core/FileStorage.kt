/*
 * Holds the file producer and coordinator factory, and a process-wide lock-guarded set of active
 * file paths.
 */
package androidx.datastore.core

import java.io.File

public class FileStorage(internal val produceFile: () -> File) {
  internal val coordinatorProducer: (File) -> SingleProcessCoordinator = { file ->
    SingleProcessCoordinator(file)
  }

  internal companion object {
    val activeFiles = mutableSetOf<String>()
    val activeFilesLock = Any()
  }
}
