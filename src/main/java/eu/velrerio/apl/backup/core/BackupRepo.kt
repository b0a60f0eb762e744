package eu.velrerio.apl.backup.core

import android.content.Context
import android.net.Uri
import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.watch.core.WatchLimit
import eu.velrerio.apl.watch.core.WatchLimitReachedException
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.db.types.AircraftWatchEntity
import eu.velrerio.apl.watch.core.db.types.BaseWatchEntity
import eu.velrerio.apl.watch.core.db.types.FlightWatchEntity
import eu.velrerio.apl.watch.core.db.types.LocationWatchEntity
import eu.velrerio.apl.watch.core.db.types.SquawkWatchEntity
import eu.velrerio.apl.watch.core.server.WatchListSyncScheduler
import eu.velrerio.apl.watch.core.server.WatchServerMode
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.core.types.FlightWatch
import eu.velrerio.apl.watch.core.types.LocationWatch
import eu.velrerio.apl.watch.core.types.SquawkWatch
import eu.velrerio.apl.watch.core.types.Watch
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Writes the watches and feeders to a JSON backup file and brings them back from one. A restore
 * adds what the device lacks and leaves what it already has; restored watches are uploaded by the
 * next watch-list sync like newly created ones.
 */
class BackupRepo(
    private val context: Context,
    private val watchDatabase: WatchDatabase,
    private val feederSettings: FeederSettings,
    private val json: Json,
    private val dispatcherProvider: DispatcherProvider,
    private val watchServerMode: WatchServerMode,
    private val watchListSyncScheduler: WatchListSyncScheduler,
) {

    /** The content of a backup file. A section left out of the backup is null. */
    @Serializable
    data class BackupData(
        val appVersion: String,
        @Contextual val createdAt: Instant,
        val watches: WatchBackup? = null,
        val feeders: FeederBackup? = null,
    )

    /** The sections a new backup includes. */
    data class BackupOptions(
        val includeWatches: Boolean,
        val includeFeeders: Boolean,
    )

    /** The sections of a backup that a restore brings back. */
    data class RestoreOptions(
        val restoreWatches: Boolean,
        val restoreFeeders: Boolean,
    )

    /** What the backup screen shows about a backup about to be written or read. */
    sealed interface BackupInfo

    /** What a backup written now would hold. */
    data class BackupPreview(
        val watchCount: Int,
        val feederCount: Int,
    ) : BackupInfo

    /** What a read backup file holds. */
    data class RestorePreview(
        val createdAt: Instant,
        val appVersion: String,
        val watchCount: Int,
        val feederCount: Int,
    ) : BackupInfo {
        /** The backup was written by another version of the app than this one. */
        val versionMismatch: Boolean
            get() = appVersion != BuildConfigWrap.VERSION_NAME
    }

    /** A section of a restore that failed as a whole. */
    data class RestoreError(
        val section: Section,
        val cause: Throwable,
    ) {
        enum class Section { WATCHES, FEEDERS }
    }

    /**
     * The counts of a restore: imported ones are new on this device, existed ones were already
     * there and were left as they are, failed ones could not be read or not be added.
     */
    data class RestoreResult(
        val watchesImported: Int = 0,
        val watchesExisted: Int = 0,
        val watchesFailed: Int = 0,
        val feedersImported: Int = 0,
        val feedersExisted: Int = 0,
        val errors: List<RestoreError> = emptyList(),
    )

    /** The backup last read by [readBackup], kept for the restore that follows its preview. */
    @Volatile
    var cachedBackupData: BackupData? = null

    /** The counts a backup written now would hold. */
    suspend fun getBackupPreview(): BackupPreview = withContext(dispatcherProvider.IO) {
        BackupPreview(
            watchCount = watchDatabase.watches.first().size,
            feederCount = feederSettings.feederGroup.flow.first().configs.size,
        )
    }

    /** Builds the backup of the sections [options] include. */
    suspend fun createBackup(options: BackupOptions): BackupData = withContext(dispatcherProvider.IO) {
        log(TAG) { "createBackup($options)" }
        BackupData(
            appVersion = BuildConfigWrap.VERSION_NAME,
            createdAt = Instant.now(),
            watches = if (options.includeWatches) backupWatches() else null,
            feeders = if (options.includeFeeders) FeederBackup(configs = feederSettings.feederGroup.flow.first().configs.toList()) else null,
        )
    }

    /** Writes a backup of the sections [options] include to [uri]. */
    suspend fun writeBackup(uri: Uri, options: BackupOptions): BackupData = withContext(dispatcherProvider.IO) {
        log(TAG) { "writeBackup($uri, $options)" }
        val output = context.contentResolver.openOutputStream(uri, "wt") ?: throw IOException("Can't open $uri for writing")
        output.use { writeBackup(it, options) }
    }

    /** Writes a backup of the sections [options] include to [output], leaving it open. */
    suspend fun writeBackup(output: OutputStream, options: BackupOptions): BackupData {
        val data = createBackup(options)
        withContext(dispatcherProvider.IO) {
            output.write(json.encodeToString(BackupData.serializer(), data).toByteArray(Charsets.UTF_8))
            output.flush()
        }
        return data
    }

    /** Reads the backup at [uri], keeps it as [cachedBackupData] and returns its preview. */
    suspend fun readBackup(uri: Uri): RestorePreview = withContext(dispatcherProvider.IO) {
        log(TAG) { "readBackup($uri)" }
        val input = context.contentResolver.openInputStream(uri) ?: throw IOException("Can't open $uri for reading")
        input.use { readBackup(it) }
    }

    /** Reads the backup from [input], keeps it as [cachedBackupData] and returns its preview. */
    suspend fun readBackup(input: InputStream): RestorePreview = withContext(dispatcherProvider.IO) {
        val data = json.decodeFromString(BackupData.serializer(), input.readBytes().toString(Charsets.UTF_8))
        cachedBackupData = data
        RestorePreview(
            createdAt = data.createdAt,
            appVersion = data.appVersion,
            watchCount = data.watches?.items?.size ?: 0,
            feederCount = data.feeders?.configs?.size ?: 0,
        )
    }

    /**
     * Restores the sections [options] pick from [data], by default the backup last read. A section
     * that fails as a whole is reported in [RestoreResult.errors] and doesn't stop the other one.
     */
    suspend fun restore(
        options: RestoreOptions,
        data: BackupData = cachedBackupData ?: throw IllegalStateException("No backup read"),
    ): RestoreResult = withContext(dispatcherProvider.IO) {
        log(TAG) { "restore($options) from backup of ${data.createdAt} (${data.appVersion})" }
        var result = RestoreResult()
        val errors = mutableListOf<RestoreError>()
        if (options.restoreWatches && data.watches != null) {
            try {
                result = restoreWatches(data.watches, result)
            } catch (e: Exception) {
                log(TAG, WARN) { "Restoring watches failed: ${e.asLog()}" }
                errors.add(RestoreError(RestoreError.Section.WATCHES, e))
            }
        }
        if (options.restoreFeeders && data.feeders != null) {
            try {
                result = restoreFeeders(data.feeders, result)
            } catch (e: Exception) {
                log(TAG, WARN) { "Restoring feeders failed: ${e.asLog()}" }
                errors.add(RestoreError(RestoreError.Section.FEEDERS, e))
            }
        }
        result.copy(errors = errors).also { log(TAG) { "restore(): $it" } }
    }

    private suspend fun backupWatches(): WatchBackup = WatchBackup(
        items = watchDatabase.watches.first().mapNotNull { watch ->
            toItem(watch)?.let { json.encodeToString(WatchItemBackup.serializer(), it) }
        },
    )

    private fun toItem(watch: Watch): WatchItemBackup? = when (watch) {
        is AircraftWatch -> WatchItemBackup(
            type = TYPE_AIRCRAFT,
            createdAt = watch.addedAt,
            notificationEnabled = watch.isNotificationEnabled,
            userNote = watch.note,
            hexCode = watch.specific.hexCode,
            lastRegistration = watch.specific.lastRegistration ?: watch.specific.registration,
        )

        is FlightWatch -> WatchItemBackup(
            type = TYPE_FLIGHT,
            createdAt = watch.addedAt,
            notificationEnabled = watch.isNotificationEnabled,
            userNote = watch.note,
            callsign = watch.specific.callsign,
        )

        is SquawkWatch -> WatchItemBackup(
            type = TYPE_SQUAWK,
            createdAt = watch.addedAt,
            notificationEnabled = watch.isNotificationEnabled,
            userNote = watch.note,
            squawkCode = watch.specific.code,
        )

        is LocationWatch -> WatchItemBackup(
            type = TYPE_LOCATION,
            createdAt = watch.addedAt,
            notificationEnabled = watch.isNotificationEnabled,
            userNote = watch.note,
            locationLabel = watch.specific.label,
            latitude = watch.base.latitude,
            longitude = watch.base.longitude,
            radiusInMeters = watch.base.radius,
            minAltitudeFt = watch.base.minAltitudeFt,
            maxAltitudeFt = watch.base.maxAltitudeFt,
        )

        else -> null.also { log(TAG, WARN) { "Not backed up, unknown watch type: $watch" } }
    }

    /**
     * Adds the backed-up watches the device doesn't have, within the stored-watch limit of the
     * current access, then asks for a sync so they are uploaded.
     */
    private suspend fun restoreWatches(backup: WatchBackup, result: RestoreResult): RestoreResult {
        var imported = 0
        var existed = 0
        var failed = 0
        watchDatabase.withAllocation {
            val maxStored = watchServerMode.current().access?.limits?.maxStoredWatches
            var count = watchDatabase.watches.first().size
            for (raw in backup.items) {
                val item = try {
                    json.decodeFromString(WatchItemBackup.serializer(), raw)
                } catch (e: Exception) {
                    log(TAG, WARN) { "Unreadable watch item: ${e.asLog()}" }
                    failed++
                    continue
                }
                try {
                    if (exists(item)) {
                        existed++
                        continue
                    }
                    // Restored watches count against the stored-watch limit as created ones do.
                    WatchLimit(count, null, null, maxStored?.let { WatchLimit.Cap(count, it) }).reached
                        ?.let { throw WatchLimitReachedException(it) }
                    insert(item)
                    imported++
                    count++
                } catch (e: Exception) {
                    log(TAG, WARN) { "Restoring $item failed: ${e.asLog()}" }
                    failed++
                }
            }
        }
        if (imported > 0) watchListSyncScheduler.requestSync("backup-restored")
        return result.copy(watchesImported = imported, watchesExisted = existed, watchesFailed = failed)
    }

    /** Whether an equal watch is already on this device. */
    private suspend fun exists(item: WatchItemBackup): Boolean {
        val dao = watchDatabase.watchDao
        return when (item.type) {
            TYPE_LOCATION -> dao.locationExists(
                requireNotNull(item.latitude),
                requireNotNull(item.longitude),
                requireNotNull(item.radiusInMeters),
                item.minAltitudeFt,
                item.maxAltitudeFt,
            )

            else -> watchDatabase.watches.first().any { watch ->
                when (watch) {
                    is AircraftWatch -> item.type == TYPE_AIRCRAFT && watch.specific.hexCode.equals(item.hexCode, ignoreCase = true)
                    is FlightWatch -> item.type == TYPE_FLIGHT && watch.specific.callsign.equals(item.callsign, ignoreCase = true)
                    is SquawkWatch -> item.type == TYPE_SQUAWK && watch.specific.code == item.squawkCode
                    else -> false
                }
            }
        }
    }

    /** Adds [item] as a new watch with a fresh id, at revision and generation 0. */
    private suspend fun insert(item: WatchItemBackup) {
        val dao = watchDatabase.watchDao
        val base = BaseWatchEntity(
            id = UUID.randomUUID().toString(),
            createdAt = item.createdAt,
            watchType = item.type,
            notificationEnabled = item.notificationEnabled,
            userNote = item.userNote,
            latitude = item.latitude,
            longitude = item.longitude,
            radius = item.radiusInMeters,
            minAltitudeFt = item.minAltitudeFt,
            maxAltitudeFt = item.maxAltitudeFt,
            definitionRevision = 0L,
            localGeneration = 0L,
        )
        when (item.type) {
            TYPE_AIRCRAFT -> dao.insertAircraftWatch(
                base,
                AircraftWatchEntity(base.id, requireNotNull(item.hexCode), null, item.lastRegistration),
            )

            TYPE_FLIGHT -> dao.insertFlightWatch(base, FlightWatchEntity(base.id, requireNotNull(item.callsign)))
            TYPE_SQUAWK -> dao.insertSquawkWatch(base, SquawkWatchEntity(base.id, requireNotNull(item.squawkCode)))
            TYPE_LOCATION -> {
                WatchDatabase.requireAltitudeBand(item.minAltitudeFt, item.maxAltitudeFt)
                requireNotNull(item.latitude)
                requireNotNull(item.longitude)
                requireNotNull(item.radiusInMeters)
                dao.insertLocationWatch(base, LocationWatchEntity(base.id, item.locationLabel ?: ""))
            }

            else -> throw IllegalArgumentException("Unknown watch type: ${item.type}")
        }
    }

    /** Adds the backed-up feeders whose receiver isn't configured yet. */
    private suspend fun restoreFeeders(backup: FeederBackup, result: RestoreResult): RestoreResult {
        var imported = 0
        var existed = 0
        feederSettings.feederGroup.update { group ->
            val known = group.configs.map { it.receiverId }.toSet()
            val added = backup.configs.filter { it.receiverId !in known }.distinctBy { it.receiverId }
            imported = added.size
            existed = backup.configs.size - added.size
            group.copy(configs = group.configs + added)
        }
        return result.copy(feedersImported = imported, feedersExisted = existed)
    }

    companion object {
        private val TAG = logTag("Backup", "Repo")

        private const val TYPE_AIRCRAFT = "aircraft"
        private const val TYPE_FLIGHT = "flight"
        private const val TYPE_SQUAWK = "squawk"
        private const val TYPE_LOCATION = "location"
    }
}
