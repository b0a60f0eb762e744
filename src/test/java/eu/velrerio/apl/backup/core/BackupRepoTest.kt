/*
 * Round-trips a backup: one watch and one feeder are written to a file in the app's files
 * directory, both are removed from their stores, and the file is read back and restored.
 * BackupRepo gets a real watch database and feeder settings, plus the server-mode and
 * sync-scheduler parts built on the same AccessRepo and the stub's work manager. The checks cover
 * the preview counts, the restore result, and the restored watch and feeder against what was
 * stored.
 */
package eu.velrerio.apl.backup.core

import eu.velrerio.apl.common.coroutine.DefaultDispatcherProvider
import eu.velrerio.apl.feeder.core.config.FeederConfig
import eu.velrerio.apl.feeder.core.config.FeederGroup
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.server.StubWiring
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.db.createAircraft
import eu.velrerio.apl.watch.core.server.WatchListSyncScheduler
import eu.velrerio.apl.watch.core.server.WatchServerMode
import eu.velrerio.apl.watch.core.types.AircraftWatch
import java.io.File
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A backup written by BackupRepo reads back with its watches and feeders. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackupRepoTest {
    private val stub = StubWiring()
    private val context = stub.context
    private val access = AccessRepo(stub.scope, stub.store("access"), stub.json, stub.endpoint, stub.sessions, stub.clock, stub.network)
    private val watchDb = WatchDatabase(context)
    private val feederSettings = FeederSettings(context, stub.json)
    private val workManager = stub.workManager()
    private val repo = BackupRepo(
        context, watchDb, feederSettings, stub.json, DefaultDispatcherProvider(),
        WatchServerMode(access, watchDb), WatchListSyncScheduler(stub.scope, workManager, stub.clock, access),
    )

    @After
    fun stop() = stub.stop()

    @Test
    fun backupReadsBackWithItsWatchesAndFeeders() = runBlocking<Unit> {
        val watch = watchDb.createAircraft("3c6586", "test aircraft")
        // A fixed addedAt lets the restored feeder be compared with equals.
        val feeder = FeederConfig(receiverId = "rx-1", addedAt = Instant.ofEpochMilli(1_700_000_000_000), label = "Roof")
        feederSettings.feederGroup.value(FeederGroup(setOf(feeder)))
        // Through streams: a file Uri would need Robolectric's file descriptors, closed to it on JDK 17.
        val file = File(context.filesDir, "backup.json")

        // Both options are on, so the file holds the watch and the feeder. use closes the stream
        // before the file is read.
        file.outputStream().use { repo.writeBackup(it, BackupRepo.BackupOptions(includeWatches = true, includeFeeders = true)) }
        // Emptying both stores means anything found after restore came from the backup.
        watchDb.watchDao.delete(setOf(watch.id))
        feederSettings.feederGroup.value(FeederGroup())
        // restore takes no stream, so it works from what readBackup last read. The read must come
        // first, and its result is used only as a preview of the counts.
        val preview = file.inputStream().use { repo.readBackup(it) }
        val result = repo.restore(BackupRepo.RestoreOptions(restoreWatches = true, restoreFeeders = true))

        assertEquals(1 to 1, preview.watchCount to preview.feederCount)
        assertEquals(BackupRepo.RestoreResult(watchesImported = 1, feedersImported = 1), result)
        // single() fails unless exactly one watch exists after the restore, so a duplicate import
        // would show here.
        val restored = watchDb.watches.first().single() as AircraftWatch
        assertEquals("3c6586" to "test aircraft", restored.specific.hexCode to restored.note)
        // The restored feeder must equal the stored one in every field, with no other configs in
        // the group.
        assertEquals(setOf(feeder), feederSettings.feederGroup.flow.first().configs)
    }
}
