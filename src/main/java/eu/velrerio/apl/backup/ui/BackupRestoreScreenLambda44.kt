/*
 * Serves two uses, chosen by classId. With 0 it adds a backup card and a restore card to a
 * LazyListScope. With any other value it runs onAction on a text context menu session and may then
 * close that session.
 */
package eu.velrerio.apl.backup.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession

class BackupRestoreScreenLambda44(
    val onAction: () -> Unit,
    val condition: (() -> Boolean)?,
    val classId : Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> { p1 as LazyListScope
                p1.item { BackupCard(onAction) }

                @Suppress("UNCHECKED_CAST")
                p1.item { RestoreCard(condition as () -> Unit) }
            }

            else -> { p1 as TextContextMenuSession
                onAction()
                // The session closes when no condition was given or the condition returns true.
                if (condition == null || condition.invoke()) {
                    p1.close()
                }
            }

        }
    }
}
