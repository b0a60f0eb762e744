package eu.velrerio.apl.backup.ui

import android.content.Context
import android.content.Intent

/** Hands the written backup of [result] to another app (a cloud drive, a mail) to keep it elsewhere. */
class ExportResultAction(
    private val context: Context,
    private val result: BackupRestoreViewModel.Result.ExportSuccess,
) : () -> Unit {
    override fun invoke() {
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/zip")
            .putExtra(Intent.EXTRA_STREAM, result.uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(send, null)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
