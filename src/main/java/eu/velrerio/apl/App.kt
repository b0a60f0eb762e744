/*
 * Sets up the application process: a Hilt singleton component is built on demand, its bindings are
 * copied into the injected fields, and onCreate then starts logging, crash reporting, image
 * loading, server session and compatibility checks, worker helpers and sync schedulers in a fixed
 * order. The same component supplies the worker factory that WorkManager reads through
 * Configuration.Provider, so the workers named in the factory map get their dependencies from it.
 * Each lateinit field must be assigned by injectDependencies before onCreate or the configuration
 * getter reads it, or Kotlin throws on access.
 */
package eu.velrerio.apl

import android.app.Application

import androidx.hilt.work.HiltWorkerFactory
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.Configuration
import androidx.work.ListenableWorker

import coil3.SingletonImageLoader

import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager

import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.debug.autoreport.AutoReporting
import eu.velrerio.apl.common.debug.logging.LogCatLogger
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.monitor.FeederWorkerHelper
import eu.velrerio.apl.feeder.core.server.FeederMonitorSyncScheduler
import eu.velrerio.apl.feeder.core.server.FeederServerAlerts
import eu.velrerio.apl.server.ServerSessionInit
import eu.velrerio.apl.server.compat.AppCompatibilityCheck
import eu.velrerio.apl.server.compat.AppCompatibilityRecovery
import eu.velrerio.apl.server.status.ServerStatusProbe
import eu.velrerio.apl.upgrade.subscription.SubscriptionBillingFoss
import eu.velrerio.apl.watch.core.alerts.WatchWorkerHelper
import eu.velrerio.apl.watch.core.server.WatchListSyncScheduler

import javax.inject.Inject
import javax.inject.Provider

/**
 * GeneratedComponentManager lets Hilt lookups from this context reach the component below, and
 * Configuration.Provider lets on-demand WorkManager initialization take its configuration from
 * here.
 */
class App : Application(), GeneratedComponentManager<Any>, Configuration.Provider {

    /**
     * The supplier runs once, when the component is first requested, and the result is kept;
     * ApplicationContextModule(this) gives the component this Application as its application
     * context.
     */
    private val componentManager = ApplicationComponentManager(ComponentSupplier {
        DaggerApp_HiltComponents_SingletonC.builder()
            .applicationContextModule(ApplicationContextModule(this))
            .build()
    })
    /**
     * Guards injectDependencies so the fields are assigned from the component only on the first
     * call.
     */
    private var injected = false

    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var bugReporter: AutoReporting
    @Inject lateinit var feederWorkerHelper: FeederWorkerHelper
    @Inject lateinit var watchWorkerHelper: WatchWorkerHelper
    @Inject lateinit var watchListSyncScheduler: WatchListSyncScheduler
    @Inject lateinit var feederMonitorSyncScheduler: FeederMonitorSyncScheduler
    @Inject lateinit var feederServerAlerts: FeederServerAlerts
    @Inject lateinit var imageLoaderFactory: SingletonImageLoader.Factory
    @Inject lateinit var serverSessionInit: ServerSessionInit
    @Inject lateinit var appCompatibilityCheck: AppCompatibilityCheck
    @Inject lateinit var appCompatibilityRecovery: AppCompatibilityRecovery
    @Inject lateinit var serverStatusProbe: ServerStatusProbe
    @Inject lateinit var subscriptionBilling: SubscriptionBillingFoss

    /**
     * Returns the cached component, building it through the supplier above on the first call.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** WorkManager starts on demand with this configuration, so workers are made by the Hilt worker factory. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        // Must come first, because every setup call below reads a lateinit field that is only
        // assigned here.
        injectDependencies()

        // Only debug builds install the LogCat logger, and it is in place before any of the setup
        // calls below run.
        if (BuildConfigWrap.DEBUG) {
            Logging.install(LogCatLogger())
            log(TAG) { "BuildConfig.DEBUG=true" }
        }

        bugReporter.setup()

        // Hands the injected factory to Coil, which creates its singleton ImageLoader from it
        // lazily.
        SingletonImageLoader.setSafe(imageLoaderFactory)

        serverSessionInit.setup()
        appCompatibilityCheck.setup()
        serverStatusProbe.setup()

        feederWorkerHelper.setup()

        watchWorkerHelper.setup()

        watchListSyncScheduler.setup()
        feederMonitorSyncScheduler.setup()
        // Unlike the other setup calls, this one is given the Application itself.
        feederServerAlerts.setup(this)

        appCompatibilityRecovery.setup()

        // Not used here beyond making sure it was injected
        @Suppress("UNUSED_EXPRESSION")
        subscriptionBilling

        // The Exception is created only to be rendered by asLog into the message, never thrown.
        log(TAG) { "onCreate() done! ${Exception().asLog()}" }
    }

    /**
     * Covers the unchecked cast of the worker factory map below.
     */
    @Suppress("UNCHECKED_CAST")
    private fun injectDependencies() {
        // A repeat call skips every assignment but still reaches super.onCreate() below.
        if (!injected) {
            injected = true
            // The component is cast through App_GeneratedInjector to SingletonCImpl to reach the
            // provider fields read below.
            val component = (componentManager.generatedComponent() as App_GeneratedInjector)
                as DaggerApp_HiltComponents_SingletonC.SingletonCImpl
            // HiltWorkerFactory picks an assisted factory by the worker class name WorkManager
            // passes in, so a request for eu.velrerio.apl.watch.core.alerts.WatchWorker resolves
            // to watchWorker_AssistedFactoryProvider. Keys must match the workers' fully qualified
            // class names exactly, since a worker missing from this map finds no factory here. The
            // map is cast to the provider type the constructor expects.
            workerFactory = HiltWorkerFactory(
                mapOf(
                    "eu.velrerio.apl.feeder.core.server.FeederMonitorSyncDeadlineWorker" to
                        component.feederMonitorSyncDeadlineWorker_AssistedFactoryProvider,
                    "eu.velrerio.apl.feeder.core.server.FeederMonitorSyncWorker" to
                        component.feederMonitorSyncWorker_AssistedFactoryProvider,
                    "eu.velrerio.apl.watch.core.server.WatchListSyncDeadlineWorker" to
                        component.watchListSyncDeadlineWorker_AssistedFactoryProvider,
                    "eu.velrerio.apl.watch.core.server.WatchListSyncWorker" to
                        component.watchListSyncWorker_AssistedFactoryProvider,
                    "eu.velrerio.apl.watch.core.alerts.WatchWorker" to
                        component.watchWorker_AssistedFactoryProvider,
                ) as Map<String, Provider<WorkerAssistedFactory<out ListenableWorker>>>
            )
            // Each get() resolves its binding now, so every field holds an instance before the
            // first setup call in onCreate.
            bugReporter = component.autoReportingProvider.get()
            feederWorkerHelper = component.feederWorkerHelperProvider.get()
            watchWorkerHelper = component.watchWorkerHelperProvider.get()
            watchListSyncScheduler = component.watchListSyncSchedulerProvider.get()
            feederMonitorSyncScheduler = component.feederMonitorSyncSchedulerProvider.get()
            feederServerAlerts = component.feederServerAlertsProvider.get()
            imageLoaderFactory = component.imageLoaderFactoryProvider.get()
            serverSessionInit = component.serverSessionInitProvider.get()
            appCompatibilityCheck = component.appCompatibilityCheckProvider.get()
            appCompatibilityRecovery = component.appCompatibilityRecoveryProvider.get()
            serverStatusProbe = component.serverStatusProbeProvider.get()
            subscriptionBilling = component.subscriptionBillingProvider.get()
        }
        // Application.onCreate runs on every call to injectDependencies, whether or not injection
        // happened.
        super.onCreate()
    }

    companion object {
        @JvmField
        val TAG = logTag("App")
    }
}
