package eu.velrerio.apl.watch.core.alerts

import android.app.Notification
import android.app.NotificationManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import eu.velrerio.apl.App
import eu.velrerio.apl.FreshInstall
import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC
import eu.velrerio.apl.server.StubWiring
import eu.velrerio.apl.watch.core.db.types.AircraftWatchEntity
import eu.velrerio.apl.watch.core.db.types.BaseWatchEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Instant
import java.util.UUID

/**
 * The watch alert job as App joins it: the periodic work WatchWorkerHelper enqueues at app start is
 * made by App's worker factory, and its run posts the alert of a watched aircraft the stub world
 * has in the air.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class WatchAlertTest {

    @After
    fun endApp() = FreshInstall.endApp(RuntimeEnvironment.getApplication())

    @Test
    fun watchedAircraftInTheAirIsPostedByTheWatchWorker() = runBlocking<Unit> {
        val app = RuntimeEnvironment.getApplication() as App
        val component = app.generatedComponent() as DaggerApp_HiltComponents_SingletonC.SingletonCImpl
        component.generalSettingsProvider.get().isOnboardingFinished.value(true)
        component.accessRepoProvider.get().refresh("test", repair = false)
        // A watch with alerts on, as a restored backup stores it (BackupRepo.insert): a new watch has
        // them off. Its aircraft is DLH9AB of the stub's world, in the air at 24000 ft.
        val base = BaseWatchEntity(
            UUID.randomUUID().toString(), Instant.now(), "aircraft", true, "Lufthansa",
            null, null, null, null, null, 0L, 0L,
        )
        component.watchDatabaseProvider.get().watchDao.insertAircraftWatch(base, AircraftWatchEntity(base.id, "3c6586", null, null))

        // The periodic work App's start enqueued (WatchWorkerHelper.setup), made as WorkManager makes it.
        val workManager = component.workmanagerProvider.get()
        var infos = workManager.getWorkInfosForUniqueWork("watch.worker").get()
        for (i in 0 until 100) {
            if (infos.isNotEmpty()) break
            Thread.sleep(50)
            infos = workManager.getWorkInfosForUniqueWork("watch.worker").get()
        }
        val id = infos.single().id
        val spec = withContext(Dispatchers.IO) { workManager.workDatabase.workSpecDao().getWorkSpec(id.toString())!! }
        val config = app.workManagerConfiguration
        val params = WorkerParameters(
            id, Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, config.executor,
            config.workerCoroutineContext, workManager.workTaskExecutor, config.workerFactory,
            WorkProgressUpdater(workManager.workDatabase, workManager.workTaskExecutor),
            WorkForegroundUpdater(workManager.workDatabase, workManager.processor, workManager.workTaskExecutor),
        )
        val worker = config.workerFactory.createWorkerWithDefaultFallback(app, spec.workerClassName, params) as CoroutineWorker

        assertEquals(ListenableWorker.Result.success(), withTimeout(60_000) { worker.doWork() })

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" }
        assertTrue("no alert naming DLH9AB in $posted", posted.any { "DLH9AB" in it })
    }

    companion object {
        /** The stub starts before App does, so the app's server is the stub. */
        @BeforeClass
        @JvmStatic
        fun startStub() {
            StubWiring.startStub()
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = StubWiring.stopStub()
    }
}
