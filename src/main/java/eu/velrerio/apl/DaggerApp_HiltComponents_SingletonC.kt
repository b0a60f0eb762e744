/*
 * Assembles the app's dependency graph by hand. App calls builder(), sets the
 * ApplicationContextModule and gets one singleton scope, whose retainedComponentBuilder() starts
 * the per-activity chain of retained scope, activity scope and view-model scope. Each builder
 * checks its required input before it builds the scope from its parents. Inside the singleton
 * scope every binding is reached through a provider field that pairs this component with a numeric
 * id, and nothing is built until that provider's get() runs. The DoubleCheck or SingleCheck around
 * each field decides whether the result is cached under a lock or without one. The top-level
 * functions reach package-private Hilt module members through their public factory classes.
 */
package eu.velrerio.apl

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.hardware.SensorManager
import android.location.LocationManager

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.hilt.work.HiltWorkerFactory
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.lifecycle.SavedStateHandle
import androidx.work.ListenableWorker
import androidx.work.impl.WorkManagerImpl

import coil3.ImageLoader
import coil3.SingletonImageLoader

import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import dagger.internal.SingleCheck

import eu.velrerio.apl.airport.core.AirportFlightsRepo
import eu.velrerio.apl.airport.core.AirportRepo
import eu.velrerio.apl.ar.core.ArSettings
import eu.velrerio.apl.ar.core.DeviceOrientationProvider
import eu.velrerio.apl.backup.core.BackupRepo
import eu.velrerio.apl.common.SponsorHelper
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DefaultDispatcherProvider
import eu.velrerio.apl.common.debug.autoreport.AutoReporting
import eu.velrerio.apl.common.debug.autoreport.DebugSettings
import eu.velrerio.apl.common.debug.recorder.core.RecorderModule
import eu.velrerio.apl.common.flight.FlightRepo
import eu.velrerio.apl.common.flight.RouteLookupGate
import eu.velrerio.apl.common.flight.db.FlightDatabase
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.common.navigation.NavigationController
import eu.velrerio.apl.common.network.NetworkStateProvider
import eu.velrerio.apl.common.planespotters.api.PlanespottersEndpoint
import eu.velrerio.apl.feeder.core.FeederRepo
import eu.velrerio.apl.feeder.core.api.FeederEndpoint
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.feeder.core.monitor.FeederMonitorNotifications
import eu.velrerio.apl.feeder.core.monitor.FeederWorkerHelper
import eu.velrerio.apl.feeder.core.server.FeederHistoryRepo
import eu.velrerio.apl.feeder.core.server.FeederMonitorRunner
import eu.velrerio.apl.feeder.core.server.FeederMonitorSync
import eu.velrerio.apl.feeder.core.server.FeederMonitorSyncScheduler
import eu.velrerio.apl.feeder.core.server.FeederServerAlerts
import eu.velrerio.apl.feeder.core.server.FeederServerMode
import eu.velrerio.apl.feeder.core.server.FeederServerStore
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.BackgroundSync
import eu.velrerio.apl.main.core.GeneralSettings
import eu.velrerio.apl.main.core.db.AircraftDatabase
import eu.velrerio.apl.main.core.request.OperationRunner
import eu.velrerio.apl.main.core.request.OperationStore
import eu.velrerio.apl.main.core.request.RequestCoordinator
import eu.velrerio.apl.main.core.update.AppUpdatePrompt
import eu.velrerio.apl.main.ui.navigation.MainTabSetup
import eu.velrerio.apl.map.core.AircraftShapesRepo
import eu.velrerio.apl.map.core.MapSettings
import eu.velrerio.apl.map.core.overlay.OverlayRefreshSignal
import eu.velrerio.apl.map.core.overlay.OverlayRepo
import eu.velrerio.apl.map.core.overlay.OverlayTileClient
import eu.velrerio.apl.map.ui.MapRequests
import eu.velrerio.apl.search.core.SearchRepo
import eu.velrerio.apl.search.core.SearchSettings
import eu.velrerio.apl.search.ui.SearchRequests
import eu.velrerio.apl.server.PrivacyAcceptance
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.ServerSessionInit
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.compat.AppCompatibilityCheck
import eu.velrerio.apl.server.compat.AppCompatibilityRecovery
import eu.velrerio.apl.server.deletion.DeletionStateStore
import eu.velrerio.apl.server.deletion.InstallationDeletion
import eu.velrerio.apl.server.deletion.ServerRequestGate
import eu.velrerio.apl.server.identity.KeystoreDeviceKeyStore
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.session.SessionStore
import eu.velrerio.apl.server.status.PlannedMaintenanceRepo
import eu.velrerio.apl.server.status.ServerStatusProbe
import eu.velrerio.apl.server.status.ServerStatusTracker
import eu.velrerio.apl.upgrade.core.FeederUpgradeSource
import eu.velrerio.apl.upgrade.core.UpgradeRepoFoss
import eu.velrerio.apl.upgrade.subscription.SubscriptionBillingFoss
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.watch.core.WatchRequestGate
import eu.velrerio.apl.watch.core.WatchSettings
import eu.velrerio.apl.watch.core.alerts.WatchAlertNotifications
import eu.velrerio.apl.watch.core.alerts.WatchMonitor
import eu.velrerio.apl.watch.core.alerts.WatchWorkerHelper
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.history.WatchHistoryRepo
import eu.velrerio.apl.watch.core.history.WatchHourAircraftRepo
import eu.velrerio.apl.watch.core.server.WatchListSync
import eu.velrerio.apl.watch.core.server.WatchListSyncScheduler
import eu.velrerio.apl.watch.core.server.WatchServerMode
import eu.velrerio.apl.watch.ui.thumbnail.LocationThumbnailRenderQueue
import eu.velrerio.apl.common.AndroidModule
import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.coil.CoilModule
import eu.velrerio.apl.common.http.HttpModule
import eu.velrerio.apl.common.serialization.SerializationModule
import eu.velrerio.apl.feeder.core.monitor.FeederMonitorIgnoreReceiver
import eu.velrerio.apl.feeder.core.monitor.FeederMonitorIgnoreReceiver_GeneratedInjector
import eu.velrerio.apl.upgrade.UpgradeRepo

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter

/**
 * The app's Hilt component, written by hand in the form Dagger generates: App builds it with
 * [builder], giving it the application context. The singleton scope is
 * [DaggerApp_HiltComponents_SingletonC.SingletonCImpl]; the activity-retained, activity and view
 * model scopes hang from it. The nested names are the ones the component files use; each joins
 * the class of that scope.
 */
class DaggerApp_HiltComponents_SingletonC private constructor() {

    /**
     * Each nested name resolves to a top-level class, so code written against the names nested in
     * SingletonC (SingletonC.SingletonCImpl and the others) resolves without change.
     */
    typealias SingletonCImpl = `DaggerApp_HiltComponents_SingletonC$SingletonCImpl`
    typealias ActivityRetainedCImpl = DaggerApp_HiltComponents_SingletonC_ActivityRetainedCImpl
    typealias ActivityCImpl = DaggerApp_HiltComponents_SingletonC_ActivityCImpl
    /**
     * Fully qualified, so the alias points at the top-level class of that name in this package and
     * not at itself.
     */
    typealias ViewModelCImpl = eu.velrerio.apl.ViewModelCImpl

    /**
     * The constructor is internal, so outside this module a Builder is only reached through
     * builder().
     */
    class Builder internal constructor() {
        /**
         * Stays null until applicationContextModule() is called, and build() refuses to run while
         * it is still null.
         */
        private var applicationContextModule: ApplicationContextModule? = null

        /**
         * Returns this for chaining; calling it twice keeps only the last module passed.
         */
        fun applicationContextModule(applicationContextModule: ApplicationContextModule): Builder {
            this.applicationContextModule = applicationContextModule
            return this
        }

        /**
         * Each call constructs a new SingletonCImpl and with it a new set of DoubleCheck
         * providers. Two builds therefore give two independent sets of app-wide singletons.
         */
        fun build(): SingletonCImpl {
            // A missing module throws IllegalStateException with the canonical name plus " must be
            // set", e.g. "dagger.hilt.android.internal.modules.ApplicationContextModule must be
            // set".
            val module = checkNotNull(applicationContextModule) {
                "${ApplicationContextModule::class.java.canonicalName} must be set"
            }
            return SingletonCImpl(module)
        }
    }

    /**
     * Builds the activity-retained scope of one activity; the activity's retained lifecycle comes
     * with it (see [DaggerApp_HiltComponents_SingletonC_ActivityRetainedCImpl]).
     */
    class ActivityRetainedCBuilder(
        private val singletonCImpl: SingletonCImpl,
    ) : ActivityRetainedComponentBuilder {
        /**
         * Required before build() but only checked there: the retained scope is built from
         * singletonCImpl alone, so the holder does not travel into it.
         */
        private var savedStateHandleHolder: SavedStateHandleHolder? = null

        override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder): ActivityRetainedCBuilder {
            this.savedStateHandleHolder = savedStateHandleHolder
            return this
        }

        override fun build(): ActivityRetainedCImpl {
            // The result of checkNotNull is dropped. The call only enforces that
            // savedStateHandleHolder() ran first, and throws IllegalStateException otherwise.
            checkNotNull(savedStateHandleHolder) { "${SavedStateHandleHolder::class.java.canonicalName} must be set" }
            // Every build() returns a fresh retained scope tied to the same singleton scope.
            // Nothing here caches it, so the caller decides how long it lives.
            return ActivityRetainedCImpl(singletonCImpl)
        }
    }

    /** Builds the activity scope of one activity, under its activity-retained scope. */
    class ActivityCBuilder(
        private val singletonCImpl: SingletonCImpl,
        private val activityRetainedCImpl: ActivityRetainedCImpl,
    ) : ActivityComponentBuilder {
        /**
         * Like the holder above, the activity is required but not passed on: ActivityCImpl is
         * built from the two parent scopes only.
         */
        private var activity: Activity? = null

        override fun activity(activity: Activity): ActivityCBuilder {
            this.activity = activity
            return this
        }

        override fun build(): ActivityCImpl {
            checkNotNull(activity) { "${Activity::class.java.canonicalName} must be set" }
            // Both parents come from this builder's constructor, so every activity scope one
            // builder produces shares the same retained scope.
            return ActivityCImpl(singletonCImpl, activityRetainedCImpl)
        }
    }

    /** Builds the scope of one view model, holding that view model's SavedStateHandle. */
    class ViewModelCBuilder(
        private val singletonCImpl: SingletonCImpl,
        private val activityRetainedCImpl: ActivityRetainedCImpl,
    ) : ViewModelComponentBuilder {
        /**
         * Non-null only after savedStateHandle() has run. It is the one input of this builder that
         * reaches the built scope.
         */
        private var savedStateHandle: SavedStateHandle? = null
        /**
         * Checked by build() but never passed to ViewModelCImpl.
         */
        private var viewModelLifecycle: ViewModelLifecycle? = null

        override fun savedStateHandle(handle: SavedStateHandle): ViewModelCBuilder {
            this.savedStateHandle = handle
            return this
        }

        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelCBuilder {
            this.viewModelLifecycle = viewModelLifecycle
            return this
        }

        override fun build(): ViewModelCImpl {
            // The checks run in this order. With neither input set the error names
            // SavedStateHandle; with only the handle set it names ViewModelLifecycle.
            val handle = checkNotNull(savedStateHandle) { "${SavedStateHandle::class.java.canonicalName} must be set" }
            checkNotNull(viewModelLifecycle) { "${ViewModelLifecycle::class.java.canonicalName} must be set" }
            // The smart-cast handle is passed in, so each view-model scope carries the
            // SavedStateHandle of the one view model it was built for.
            return ViewModelCImpl(singletonCImpl, activityRetainedCImpl, handle)
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}

/** The names the activity scopes and SwitchingFactory use for the singleton scope and its provider. */
typealias DaggerApp_HiltComponents_SingletonC_SingletonCImpl = `DaggerApp_HiltComponents_SingletonC$SingletonCImpl`
/**
 * Star-projected because one name covers providers of every binding type. A get() through this
 * name yields an untyped value that the caller must cast.
 */
typealias DaggerApp_HiltComponents_SingletonC_SingletonCImpl_SwitchingProvider = SwitchingProvider<*>

/** The assisted factory of a worker, built by SwitchingProvider for ids 0, 31, 40, 42 and 55. */
typealias SwitchingFactory = DaggerApp_HiltComponents_SingletonC_SingletonCImpl_SwitchingProvider_1

/**
 * The worker factory over the workers' assisted factories, keyed by worker class name. Its
 * constructor is package-private; Dagger builds it through the module's factory, and so does this.
 */
fun HiltWorkerFactory(
    workerFactories: Map<String, javax.inject.Provider<WorkerAssistedFactory<out ListenableWorker>>>,
): HiltWorkerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories)

/**
 * The application context the component was built with. The module's own getter is package-private;
 * Dagger reads it through the module's factory, and so does this.
 */
fun ApplicationContextModule.provideContext(): Context = ApplicationContextModule_ProvideContextFactory.provideContext(this)

/**
 * Has no backing field, so every read goes through provideContext() and the module's factory
 * again.
 */
val ApplicationContextModule.context: Context
    get() = provideContext()

/**
 * The singleton scope: one provider per binding id of SwitchingProvider (lowGroup and highGroup),
 * each named as the bindings that read it name it, and the modules whose calls build the bindings
 * that come from a module. Scoped bindings are held by DoubleCheck, so each is built once and then
 * shared app-wide; the workers' assisted factories and WebpageTool (reusable) by SingleCheck.
 * Java code names this class by its binary name, Kotlin code by the nested name.
 */
class `DaggerApp_HiltComponents_SingletonC$SingletonCImpl`(
    val applicationContextModule: ApplicationContextModule,
) : App_GeneratedInjector,
    FeederMonitorIgnoreReceiver_GeneratedInjector,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    GeneratedComponent {

    /** Self-reference, as the other scopes have. */
    val singletonCImpl: `DaggerApp_HiltComponents_SingletonC$SingletonCImpl` = this

    // The four modules are created together with the component, one instance each per
    // SingletonCImpl, and live as long as it does.
    val androidModule: AndroidModule = AndroidModule()

    val httpModule: HttpModule = HttpModule()

    val coilModule: CoilModule = CoilModule()

    val serializationModule: SerializationModule = SerializationModule()

    // Id 0 is one of the five worker assisted factories, with 31, 40, 42 and 55. SingleCheck keeps
    // the first factory built but takes no lock, so two threads making their first get() at once
    // may each build one.
    val feederMonitorSyncDeadlineWorker_AssistedFactoryProvider: Provider<WorkerAssistedFactory<out ListenableWorker>> =
        SingleCheck.provider<WorkerAssistedFactory<out ListenableWorker>>(SwitchingProvider(this, 0))

    // The id is the only link between a field and what SwitchingProvider builds, and the number
    // must match that binding's case. Two fields given the same id would hold separate
    // DoubleChecks, and so two instances of one scoped binding.
    val feederMonitorSyncSchedulerProvider: Provider<FeederMonitorSyncScheduler> =
        DoubleCheck.provider<FeederMonitorSyncScheduler>(SwitchingProvider(this, 1))

    // Field initializers run in declaration order, and SwitchingProvider receives this before the
    // later fields are assigned. No get() runs during construction, so no binding can read a
    // provider field that is still null.
    val appCoroutineScopeProvider: Provider<CoroutineScope> =
        DoubleCheck.provider<CoroutineScope>(SwitchingProvider(this, 2))

    // On the first get(), DoubleCheck takes its lock, calls SwitchingProvider(this, 3), stores the
    // result and drops the inner provider. Every later get() from any thread returns that same
    // WorkManagerImpl without building again.
    val workmanagerProvider: Provider<WorkManagerImpl> =
        DoubleCheck.provider<WorkManagerImpl>(SwitchingProvider(this, 3))

    val serverClockProvider: Provider<ServerClock> =
        DoubleCheck.provider<ServerClock>(SwitchingProvider(this, 4))

    val monotonicClockProvider: Provider<SystemMonotonicClock> =
        DoubleCheck.provider<SystemMonotonicClock>(SwitchingProvider(this, 5))

    val accessRepoProvider: Provider<AccessRepo> =
        DoubleCheck.provider<AccessRepo>(SwitchingProvider(this, 6))

    // The five DataStore<Preferences> fields (ids 7, 18, 23, 28 and 95) share one type, so only
    // the field chosen decides which preference file a binding gets. Reading the wrong one hands
    // it another feature's preferences.
    val accessDataStoreProvider: Provider<DataStore<Preferences>> =
        DoubleCheck.provider<DataStore<Preferences>>(SwitchingProvider(this, 7))

    // There are two Json instances, ids 8 and 15 (serverJsonProvider). Like the stores, they
    // differ only by field, so a binding must read the one meant for it.
    val jsonProvider: Provider<Json> = DoubleCheck.provider<Json>(SwitchingProvider(this, 8))

    val serverEndpointProvider: Provider<ServerEndpoint> =
        DoubleCheck.provider<ServerEndpoint>(SwitchingProvider(this, 9))

    val baseHttpClientProvider: Provider<OkHttpClient> =
        DoubleCheck.provider<OkHttpClient>(SwitchingProvider(this, 10))

    val baseHttpCacheProvider: Provider<Cache> =
        DoubleCheck.provider<Cache>(SwitchingProvider(this, 11))

    val loggingInterceptorProvider: Provider<HttpLoggingInterceptor> =
        DoubleCheck.provider<HttpLoggingInterceptor>(SwitchingProvider(this, 12))

    val debugSettingsProvider: Provider<DebugSettings> =
        DoubleCheck.provider<DebugSettings>(SwitchingProvider(this, 13))

    // A plain String binding: nothing in the type marks it as the user agent, so only this field
    // name separates it from any other string.
    val userAgentProvider: Provider<String> =
        DoubleCheck.provider<String>(SwitchingProvider(this, 14))

    val serverJsonProvider: Provider<Json> = DoubleCheck.provider<Json>(SwitchingProvider(this, 15))

    // Here, as with networkStateProvider (25) and deviceOrientationProvider (87), the binding's
    // own class name ends in Provider. get() yields that object itself, not another provider to
    // unwrap.
    val defaultDispatcherProvider: Provider<DefaultDispatcherProvider> =
        DoubleCheck.provider<DefaultDispatcherProvider>(SwitchingProvider(this, 16))

    val appCompatibilityProvider: Provider<AppCompatibility> =
        DoubleCheck.provider<AppCompatibility>(SwitchingProvider(this, 17))

    val compatDataStoreProvider: Provider<DataStore<Preferences>> =
        DoubleCheck.provider<DataStore<Preferences>>(SwitchingProvider(this, 18))

    val privacyAcceptanceProvider: Provider<PrivacyAcceptance> =
        DoubleCheck.provider<PrivacyAcceptance>(SwitchingProvider(this, 19))

    val generalSettingsProvider: Provider<GeneralSettings> =
        DoubleCheck.provider<GeneralSettings>(SwitchingProvider(this, 20))

    val serverRequestGateProvider: Provider<ServerRequestGate> =
        DoubleCheck.provider<ServerRequestGate>(SwitchingProvider(this, 21))

    val deletionStateStoreProvider: Provider<DeletionStateStore> =
        DoubleCheck.provider<DeletionStateStore>(SwitchingProvider(this, 22))

    val deletionDataStoreProvider: Provider<DataStore<Preferences>> =
        DoubleCheck.provider<DataStore<Preferences>>(SwitchingProvider(this, 23))

    val serverStatusTrackerProvider: Provider<ServerStatusTracker> =
        DoubleCheck.provider<ServerStatusTracker>(SwitchingProvider(this, 24))

    val networkStateProvider: Provider<NetworkStateProvider> =
        DoubleCheck.provider<NetworkStateProvider>(SwitchingProvider(this, 25))

    val sessionManagerProvider: Provider<SessionManager> =
        DoubleCheck.provider<SessionManager>(SwitchingProvider(this, 26))

    val sessionStoreProvider: Provider<SessionStore> =
        DoubleCheck.provider<SessionStore>(SwitchingProvider(this, 27))

    val sessionDataStoreProvider: Provider<DataStore<Preferences>> =
        DoubleCheck.provider<DataStore<Preferences>>(SwitchingProvider(this, 28))

    val keystoreDeviceKeyStoreProvider: Provider<KeystoreDeviceKeyStore> =
        DoubleCheck.provider<KeystoreDeviceKeyStore>(SwitchingProvider(this, 29))

    val feederSettingsProvider: Provider<FeederSettings> =
        DoubleCheck.provider<FeederSettings>(SwitchingProvider(this, 30))

    val feederMonitorSyncWorker_AssistedFactoryProvider: Provider<WorkerAssistedFactory<out ListenableWorker>> =
        SingleCheck.provider<WorkerAssistedFactory<out ListenableWorker>>(SwitchingProvider(this, 31))

    val feederMonitorRunnerProvider: Provider<FeederMonitorRunner> =
        DoubleCheck.provider<FeederMonitorRunner>(SwitchingProvider(this, 32))

    val feederServerModeProvider: Provider<FeederServerMode> =
        DoubleCheck.provider<FeederServerMode>(SwitchingProvider(this, 33))

    val feederServerStoreProvider: Provider<FeederServerStore> =
        DoubleCheck.provider<FeederServerStore>(SwitchingProvider(this, 34))

    val feederMonitorSyncProvider: Provider<FeederMonitorSync> =
        DoubleCheck.provider<FeederMonitorSync>(SwitchingProvider(this, 35))

    val feederServerAlertsProvider: Provider<FeederServerAlerts> =
        DoubleCheck.provider<FeederServerAlerts>(SwitchingProvider(this, 36))

    val feederMonitorNotificationsProvider: Provider<FeederMonitorNotifications> =
        DoubleCheck.provider<FeederMonitorNotifications>(SwitchingProvider(this, 37))

    val notificationManagerProvider: Provider<NotificationManager> =
        DoubleCheck.provider<NotificationManager>(SwitchingProvider(this, 38))

    // Typed as Application although the field is named contextProvider. A binding that asks for
    // the Application type reads this one.
    val contextProvider: Provider<Application> =
        DoubleCheck.provider<Application>(SwitchingProvider(this, 39))

    val watchListSyncDeadlineWorker_AssistedFactoryProvider: Provider<WorkerAssistedFactory<out ListenableWorker>> =
        SingleCheck.provider<WorkerAssistedFactory<out ListenableWorker>>(SwitchingProvider(this, 40))

    val watchListSyncSchedulerProvider: Provider<WatchListSyncScheduler> =
        DoubleCheck.provider<WatchListSyncScheduler>(SwitchingProvider(this, 41))

    // Ids 40 and 42 are two more of the SingleCheck worker factories. Besides the five worker
    // factories, only WebpageTool at 105 uses SingleCheck, so six fields in all skip the lock.
    val watchListSyncWorker_AssistedFactoryProvider: Provider<WorkerAssistedFactory<out ListenableWorker>> =
        SingleCheck.provider<WorkerAssistedFactory<out ListenableWorker>>(SwitchingProvider(this, 42))

    val watchListSyncProvider: Provider<WatchListSync> =
        DoubleCheck.provider<WatchListSync>(SwitchingProvider(this, 43))

    val watchDatabaseProvider: Provider<WatchDatabase> =
        DoubleCheck.provider<WatchDatabase>(SwitchingProvider(this, 44))

    val watchAlertNotificationsProvider: Provider<WatchAlertNotifications> =
        DoubleCheck.provider<WatchAlertNotifications>(SwitchingProvider(this, 45))

    val aircraftRepoProvider: Provider<AircraftRepo> =
        DoubleCheck.provider<AircraftRepo>(SwitchingProvider(this, 46))

    // The repository (46) and its database (47) have separate ids and separate DoubleChecks. The
    // database is built at most once, however many bindings ask for it.
    val aircraftDatabaseProvider: Provider<AircraftDatabase> =
        DoubleCheck.provider<AircraftDatabase>(SwitchingProvider(this, 47))

    val requestCoordinatorProvider: Provider<RequestCoordinator> =
        DoubleCheck.provider<RequestCoordinator>(SwitchingProvider(this, 48))

    val operationRunnerProvider: Provider<OperationRunner> =
        DoubleCheck.provider<OperationRunner>(SwitchingProvider(this, 49))

    val operationStoreProvider: Provider<OperationStore> =
        DoubleCheck.provider<OperationStore>(SwitchingProvider(this, 50))

    val backgroundSyncProvider: Provider<BackgroundSync> =
        DoubleCheck.provider<BackgroundSync>(SwitchingProvider(this, 51))

    val upgradeRepoProvider: Provider<UpgradeRepo> =
        DoubleCheck.provider<UpgradeRepo>(SwitchingProvider(this, 52))

    // UpgradeRepo (52) and UpgradeRepoFoss (53) have separate ids and separate caches. They are
    // one object only if the case for 52 returns the instance from 53.
    val upgradeRepoFossProvider: Provider<UpgradeRepoFoss> =
        DoubleCheck.provider<UpgradeRepoFoss>(SwitchingProvider(this, 53))

    val feederUpgradeSourceProvider: Provider<FeederUpgradeSource> =
        DoubleCheck.provider<FeederUpgradeSource>(SwitchingProvider(this, 54))

    val watchWorker_AssistedFactoryProvider: Provider<WorkerAssistedFactory<out ListenableWorker>> =
        SingleCheck.provider<WorkerAssistedFactory<out ListenableWorker>>(SwitchingProvider(this, 55))

    val watchMonitorProvider: Provider<WatchMonitor> =
        DoubleCheck.provider<WatchMonitor>(SwitchingProvider(this, 56))

    val watchSettingsProvider: Provider<WatchSettings> =
        DoubleCheck.provider<WatchSettings>(SwitchingProvider(this, 57))

    val watchRepoProvider: Provider<WatchRepo> =
        DoubleCheck.provider<WatchRepo>(SwitchingProvider(this, 58))

    val watchServerModeProvider: Provider<WatchServerMode> =
        DoubleCheck.provider<WatchServerMode>(SwitchingProvider(this, 59))

    val autoReportingProvider: Provider<AutoReporting> =
        DoubleCheck.provider<AutoReporting>(SwitchingProvider(this, 60))

    val feederWorkerHelperProvider: Provider<FeederWorkerHelper> =
        DoubleCheck.provider<FeederWorkerHelper>(SwitchingProvider(this, 61))

    val watchWorkerHelperProvider: Provider<WatchWorkerHelper> =
        DoubleCheck.provider<WatchWorkerHelper>(SwitchingProvider(this, 62))

    val imageLoaderFactoryProvider: Provider<SingletonImageLoader.Factory> =
        DoubleCheck.provider<SingletonImageLoader.Factory>(SwitchingProvider(this, 63))

    // The factory (63) and the ImageLoader (64) are separate scoped bindings. Requesting the
    // loader does not by itself cache anything under id 63 unless the case for 64 reads it.
    val imageLoaderProvider: Provider<ImageLoader> =
        DoubleCheck.provider<ImageLoader>(SwitchingProvider(this, 64))

    val planespottersEndpointProvider: Provider<PlanespottersEndpoint> =
        DoubleCheck.provider<PlanespottersEndpoint>(SwitchingProvider(this, 65))

    // Typed by Retrofit's Converter.Factory interface, so the field name, not the type, says this
    // is the JSON converter.
    val jsonConverterProvider: Provider<Converter.Factory> =
        DoubleCheck.provider<Converter.Factory>(SwitchingProvider(this, 66))

    val locationThumbnailRenderQueueProvider: Provider<LocationThumbnailRenderQueue> =
        DoubleCheck.provider<LocationThumbnailRenderQueue>(SwitchingProvider(this, 67))

    val serverSessionInitProvider: Provider<ServerSessionInit> =
        DoubleCheck.provider<ServerSessionInit>(SwitchingProvider(this, 68))

    val appCompatibilityCheckProvider: Provider<AppCompatibilityCheck> =
        DoubleCheck.provider<AppCompatibilityCheck>(SwitchingProvider(this, 69))

    val plannedMaintenanceRepoProvider: Provider<PlannedMaintenanceRepo> =
        DoubleCheck.provider<PlannedMaintenanceRepo>(SwitchingProvider(this, 70))

    val appCompatibilityRecoveryProvider: Provider<AppCompatibilityRecovery> =
        DoubleCheck.provider<AppCompatibilityRecovery>(SwitchingProvider(this, 71))

    val serverStatusProbeProvider: Provider<ServerStatusProbe> =
        DoubleCheck.provider<ServerStatusProbe>(SwitchingProvider(this, 72))

    val subscriptionBillingProvider: Provider<SubscriptionBillingFoss> =
        DoubleCheck.provider<SubscriptionBillingFoss>(SwitchingProvider(this, 73))

    // Marked internal, as are ids 75 and 98, so only code in this module can read these three
    // fields.
    internal val overlayTileClientProvider: Provider<OverlayTileClient> =
        DoubleCheck.provider<OverlayTileClient>(SwitchingProvider(this, 74))

    internal val overlayRefreshSignalProvider: Provider<OverlayRefreshSignal> =
        DoubleCheck.provider<OverlayRefreshSignal>(SwitchingProvider(this, 75))

    val recorderModuleProvider: Provider<RecorderModule> =
        DoubleCheck.provider<RecorderModule>(SwitchingProvider(this, 76))

    val navigationControllerProvider: Provider<NavigationController> =
        DoubleCheck.provider<NavigationController>(SwitchingProvider(this, 77))

    val mainTabSetupProvider: Provider<MainTabSetup> =
        DoubleCheck.provider<MainTabSetup>(SwitchingProvider(this, 78))

    val mapRequestsProvider: Provider<MapRequests> =
        DoubleCheck.provider<MapRequests>(SwitchingProvider(this, 79))

    val searchRequestsProvider: Provider<SearchRequests> =
        DoubleCheck.provider<SearchRequests>(SwitchingProvider(this, 80))

    val feederRepoProvider: Provider<FeederRepo> =
        DoubleCheck.provider<FeederRepo>(SwitchingProvider(this, 81))

    val feederEndpointProvider: Provider<FeederEndpoint> =
        DoubleCheck.provider<FeederEndpoint>(SwitchingProvider(this, 82))

    val airportRepoProvider: Provider<AirportRepo> =
        DoubleCheck.provider<AirportRepo>(SwitchingProvider(this, 83))

    val airportFlightsRepoProvider: Provider<AirportFlightsRepo> =
        DoubleCheck.provider<AirportFlightsRepo>(SwitchingProvider(this, 84))

    val appUpdatePromptProvider: Provider<AppUpdatePrompt> =
        DoubleCheck.provider<AppUpdatePrompt>(SwitchingProvider(this, 85))

    // This is the platform's android.location.LocationManager. LocationManager2 at id 96 is a
    // separate binding with its own cache, not a wrapper held here.
    val locationManagerProvider: Provider<LocationManager> =
        DoubleCheck.provider<LocationManager>(SwitchingProvider(this, 86))

    val deviceOrientationProvider: Provider<DeviceOrientationProvider> =
        DoubleCheck.provider<DeviceOrientationProvider>(SwitchingProvider(this, 87))

    val sensorManagerProvider: Provider<SensorManager> =
        DoubleCheck.provider<SensorManager>(SwitchingProvider(this, 88))

    val arSettingsProvider: Provider<ArSettings> =
        DoubleCheck.provider<ArSettings>(SwitchingProvider(this, 89))

    val flightRepoProvider: Provider<FlightRepo> =
        DoubleCheck.provider<FlightRepo>(SwitchingProvider(this, 90))

    val flightDatabaseProvider: Provider<FlightDatabase> =
        DoubleCheck.provider<FlightDatabase>(SwitchingProvider(this, 91))

    val routeLookupGateProvider: Provider<RouteLookupGate> =
        DoubleCheck.provider<RouteLookupGate>(SwitchingProvider(this, 92))

    val backupRepoProvider: Provider<BackupRepo> =
        DoubleCheck.provider<BackupRepo>(SwitchingProvider(this, 93))

    val feederLinkRepoProvider: Provider<FeederLinkRepo> =
        DoubleCheck.provider<FeederLinkRepo>(SwitchingProvider(this, 94))

    val feederLinkDataStoreProvider: Provider<DataStore<Preferences>> =
        DoubleCheck.provider<DataStore<Preferences>>(SwitchingProvider(this, 95))

    val locationManager2Provider: Provider<LocationManager2> =
        DoubleCheck.provider<LocationManager2>(SwitchingProvider(this, 96))

    val installationDeletionProvider: Provider<InstallationDeletion> =
        DoubleCheck.provider<InstallationDeletion>(SwitchingProvider(this, 97))

    internal val feederHistoryRepoProvider: Provider<FeederHistoryRepo> =
        DoubleCheck.provider<FeederHistoryRepo>(SwitchingProvider(this, 98))

    val mapSettingsProvider: Provider<MapSettings> =
        DoubleCheck.provider<MapSettings>(SwitchingProvider(this, 99))

    val aircraftShapesRepoProvider: Provider<AircraftShapesRepo> =
        DoubleCheck.provider<AircraftShapesRepo>(SwitchingProvider(this, 100))

    val overlayRepoProvider: Provider<OverlayRepo> =
        DoubleCheck.provider<OverlayRepo>(SwitchingProvider(this, 101))

    val searchRepoProvider: Provider<SearchRepo> =
        DoubleCheck.provider<SearchRepo>(SwitchingProvider(this, 102))

    // A feature's repository and settings (search: 102 and 103) have separate ids. Because
    // providers are lazy, either can be requested without building the other.
    val searchSettingsProvider: Provider<SearchSettings> =
        DoubleCheck.provider<SearchSettings>(SwitchingProvider(this, 103))

    val sponsorHelperProvider: Provider<SponsorHelper> =
        DoubleCheck.provider<SponsorHelper>(SwitchingProvider(this, 104))

    /** Unscoped (reusable): SingleCheck keeps one WebpageTool without the singleton lock. */
    val webpageToolProvider: Provider<WebpageTool> =
        SingleCheck.provider<WebpageTool>(SwitchingProvider(this, 105))

    // Ids run without gaps from 0 to 108, ending with these three. A new binding would take 109
    // together with a matching case in SwitchingProvider.
    val watchHistoryRepoProvider: Provider<WatchHistoryRepo> =
        DoubleCheck.provider<WatchHistoryRepo>(SwitchingProvider(this, 106))

    val watchRequestGateProvider: Provider<WatchRequestGate> =
        DoubleCheck.provider<WatchRequestGate>(SwitchingProvider(this, 107))

    val watchHourAircraftRepoProvider: Provider<WatchHourAircraftRepo> =
        DoubleCheck.provider<WatchHourAircraftRepo>(SwitchingProvider(this, 108))

    // The preference files some bindings are built from; each binding is scoped, so each file has
    // one DataStore.
    fun accessDataStore(context: Context): DataStore<Preferences> =
        eu.velrerio.apl.server.access.accessDataStore(context)

    // Like the others, this wrapper takes its Context from the caller instead of reading
    // applicationContextModule, so the caller chooses which context backs the file.
    fun compatDataStore(context: Context): DataStore<Preferences> =
        eu.velrerio.apl.server.compat.compatDataStore(context)

    fun deletionDataStore(context: Context): DataStore<Preferences> =
        eu.velrerio.apl.server.deletion.deletionDataStore(context)

    fun sessionDataStore(context: Context): DataStore<Preferences> =
        eu.velrerio.apl.server.session.sessionDataStore(context)

    fun feederLinkDataStore(context: Context): DataStore<Preferences> =
        eu.velrerio.apl.feeder.core.link.feederLinkDataStore(context)

    // Returns a new builder on every call, each bound to this singleton scope. The retained scope
    // it builds is not cached here.
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
        DaggerApp_HiltComponents_SingletonC.ActivityRetainedCBuilder(this)

    // Field injection for the receiver. Both values come through DoubleCheck, so the receiver gets
    // the same FeederServerAlerts and app CoroutineScope as every other holder, and they are built
    // first if nothing has requested them yet.
    override fun injectFeederMonitorIgnoreReceiver(receiver: FeederMonitorIgnoreReceiver) {
        receiver.alerts = feederServerAlertsProvider.get()
        receiver.appScope = appCoroutineScopeProvider.get()
    }
}
