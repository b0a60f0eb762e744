/*
 * Reads Preferences from the file until the scope is closed, and returns empty preferences when
 * the file does not exist.
 */
package androidx.datastore.core

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesFileSerializer
import androidx.datastore.preferences.core.emptyPreferences
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

internal open class FileReadScope(file: File) : Closeable {
  val closed = AtomicBoolean(false)
  val file: File = file

  open suspend fun readData(): Preferences {
    // After close() this throws IllegalStateException.
    check(!this.closed.get()) { "This scope has already been closed." }
    return try {
      file.inputStream().use {
        PreferencesFileSerializer.readFrom(it)
      }
    } catch (ex: FileNotFoundException) {
      // If the file exists despite the exception, it is read once more, and a second failure
      // propagates.
      if (!file.exists()) {
        return emptyPreferences()
      }
      file.inputStream().use {
        PreferencesFileSerializer.readFrom(it)
      }
    }
  }

  final override fun close() {
    closed.set(true)
  }
}
