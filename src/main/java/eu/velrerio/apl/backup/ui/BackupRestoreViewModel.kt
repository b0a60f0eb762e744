/*
 * Drives the backup screen through one MutableStateFlow of State. Picking a file clears any old
 * result and error, stores the file as pendingUri and loads a preview into backupInfo. Starting
 * the backup or restore then clears backupInfo, sets a busy flag and ends with either a Result or
 * an error, with pendingUri and the busy flag cleared in both cases. Each entry point runs in its
 * own coroutine through ViewModel4's launch, and every change goes through update, so each write
 * copies the newest State. startRestore takes no file, so it works on whatever backupRepo holds
 * from the last readBackup.
 */
package eu.velrerio.apl.backup.ui

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import eu.velrerio.apl.backup.core.BackupRepo
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.upgrade.subscription.SubscriptionBillingFoss
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * The backup screen: a chosen target file gets a [BackupRepo.BackupPreview] and then the backup of
 * the picked sections; a chosen backup file gets a [BackupRepo.RestorePreview] and then the restore
 * of the picked sections.
 */
class BackupRestoreViewModel(
    @Suppress("unused") private val savedStateHandle: SavedStateHandle,
    dispatcherProvider: DispatcherProvider,
    val backupRepo: BackupRepo,
    private val feederLinkRepo: FeederLinkRepo,
    private val upgradeRepo: UpgradeRepo,
    private val subscriptionBilling: SubscriptionBillingFoss,
) : ViewModel4(dispatcherProvider, tag = logTag("Backup", "VM")) {

    /**
     * The single snapshot the screen renders; it is replaced through copy and never mutated in
     * place.
     */
    data class State(
        /** The file chosen to write the backup to or to read it from. */
        val pendingUri: Uri? = null,
        /** The preview of the chosen file, shown with the options of the backup or restore. */
        val backupInfo: BackupRepo.BackupInfo? = null,
        val result: Result? = null,
        val error: Throwable? = null,
        val isBackingUp: Boolean = false,
        val isRestoring: Boolean = false,
        /** Restored feeders give access only after the feeder is linked again. */
        val showFeederLinkHint: Boolean = false,
        /** Restored feeders may change what the subscription's access covers. */
        val showAccessHint: Boolean = false,
    )

    /**
     * Set only when an operation succeeds; a failure sets error instead, and the next file pick
     * clears both.
     */
    sealed interface Result {
        /** The backup was written to [uri]. */
        data class ExportSuccess(val uri: Uri, val preview: BackupRepo.BackupPreview) : Result

        /**
         * Carries the counts and per-section errors that the result list shows.
         */
        data class ImportSuccess(val restoreResult: BackupRepo.RestoreResult) : Result
    }

    /**
     * Public and mutable, so the view model's methods are meant to be the only writers.
     */
    val state = MutableStateFlow(State())

    /**
     * getBackupPreview takes no file, so the preview describes what would be written, not the
     * chosen target.
     */
    fun onBackupUriSelected(uri: Uri) = launch {
        log(tag) { "onBackupUriSelected($uri)" }
        // Clears backupInfo before the preview loads, so options from an earlier pick are not
        // shown for the new file.
        state.update { it.copy(pendingUri = uri, backupInfo = null, result = null, error = null) }
        try {
            val preview = backupRepo.getBackupPreview()
            state.update { it.copy(backupInfo = preview) }
        } catch (e: Exception) {
            log(tag, WARN) { "Backup preview failed: ${e.asLog()}" }
            // Dropping pendingUri here makes a later startBackup return at once until a new file
            // is picked.
            state.update { it.copy(pendingUri = null, error = e) }
        }
    }

    fun onRestoreUriSelected(uri: Uri) = launch {
        log(tag) { "onRestoreUriSelected($uri)" }
        state.update { it.copy(pendingUri = uri, backupInfo = null, result = null, error = null) }
        try {
            // Reads and parses the chosen file; a malformed or unreadable file lands in the catch
            // below.
            val preview = backupRepo.readBackup(uri)
            state.update { it.copy(backupInfo = preview) }
        } catch (e: Exception) {
            log(tag, WARN) { "Reading the backup failed: ${e.asLog()}" }
            // Discards anything cached from the failed read, so startRestore cannot run on partial
            // or stale data.
            backupRepo.cachedBackupData = null
            state.update { it.copy(pendingUri = null, error = e) }
        }
    }

    fun startBackup(options: BackupRepo.BackupOptions) = launch {
        log(tag) { "startBackup($options)" }
        // Returns without changing state when no file is pending, for example after a failed
        // preview.
        val uri = state.value.pendingUri ?: return@launch
        // Hiding backupInfo removes the options while the write runs, so the same backup cannot be
        // started twice from them.
        state.update { it.copy(isBackingUp = true, backupInfo = null) }
        try {
            val data = backupRepo.writeBackup(uri, options)
            // The counts come from the data actually written. A section that was not written
            // counts as 0: three watches and no feeders section give watchCount 3 and feederCount
            // 0.
            val preview = BackupRepo.BackupPreview(
                watchCount = data.watches?.items?.size ?: 0,
                feederCount = data.feeders?.configs?.size ?: 0,
            )
            state.update { it.copy(pendingUri = null, result = Result.ExportSuccess(uri, preview)) }
        } catch (e: Exception) {
            log(tag, WARN) { "Backup failed: ${e.asLog()}" }
            state.update { it.copy(pendingUri = null, error = e) }
        } finally {
            // Runs after success, failure and cancellation alike, so the busy flag never stays
            // set.
            state.update { it.copy(isBackingUp = false) }
        }
    }

    fun startRestore(options: BackupRepo.RestoreOptions) = launch {
        log(tag) { "startRestore($options)" }
        // Unlike startBackup, there is no pendingUri check; the restore runs on backupRepo's
        // current data.
        state.update { it.copy(isRestoring = true, backupInfo = null) }
        try {
            val restored = backupRepo.restore(options)
            // Cleared only after a successful restore, so the same backup is not applied again.
            backupRepo.cachedBackupData = null
            val feedersAdded = restored.feedersImported > 0
            val linked = feederLinkRepo.state.value is FeederLinkRepo.FeederLinkState.Linked
            // first() suspends until the billing and upgrade flows emit, so the result appears
            // only after both values are known.
            val subscribed = subscriptionBilling.state.first().supported
            val isPro = upgradeRepo.upgradeInfo.first().isPro
            // With 2 feeders imported and no linked feeder, showFeederLinkHint is true; it turns
            // false with 0 imported or once a feeder is Linked. showAccessHint needs imported
            // feeders, supported subscriptions and a non-Pro user, all three.
            state.update {
                it.copy(
                    pendingUri = null,
                    result = Result.ImportSuccess(restored),
                    showFeederLinkHint = feedersAdded && !linked,
                    showAccessHint = feedersAdded && subscribed && !isPro,
                )
            }
        } catch (e: Exception) {
            log(tag, WARN) { "Restore failed: ${e.asLog()}" }
            state.update { it.copy(pendingUri = null, error = e) }
        } finally {
            // Like the backup path, this clears the busy flag on every exit.
            state.update { it.copy(isRestoring = false) }
        }
    }
}
