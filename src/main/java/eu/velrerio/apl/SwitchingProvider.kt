/*
 * Builds the app's objects on request by mapping an integer id to one constructor or module call,
 * using two separate numberings. When the provider holds a view model component, get() goes to
 * viewModelGroup, and the id names a view model or a helper owned by that scope. Otherwise the
 * hundreds digit of the id picks lowGroup for ids 0 to 99 or highGroup for ids 100 to 108. Each
 * branch pulls its inputs from sibling providers on singletonCImpl or viewModelCImpl, so those
 * providers decide whether an input is shared or rebuilt. Any id without a branch ends in an
 * AssertionError.
 */
package eu.velrerio.apl

import dagger.internal.Provider


import eu.velrerio.apl.airport.core.AirportFlightsRepo
import eu.velrerio.apl.airport.core.AirportRepo
import eu.velrerio.apl.airport.ui.AirportDetailsViewModel
import eu.velrerio.apl.ar.core.ArSettings
import eu.velrerio.apl.ar.core.DeviceOrientationProvider
import eu.velrerio.apl.ar.ui.ArViewModel
import eu.velrerio.apl.backup.core.BackupRepo
import eu.velrerio.apl.backup.ui.BackupRestoreViewModel
import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.EmailTool
import eu.velrerio.apl.common.SponsorHelper
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DefaultDispatcherProvider
import eu.velrerio.apl.common.debug.autoreport.AutoReporting
import eu.velrerio.apl.common.debug.autoreport.DebugSettings
import eu.velrerio.apl.common.debug.recorder.core.RecorderModule
import eu.velrerio.apl.common.debug.recorder.ui.RecorderViewModel
import eu.velrerio.apl.common.flight.FlightRepo
import eu.velrerio.apl.common.flight.RouteLookupGate
import eu.velrerio.apl.common.flight.db.FlightDatabase
import eu.velrerio.apl.common.github.GithubReleaseCheck
import eu.velrerio.apl.common.location.LocationGateway
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.common.navigation.NavigationController
import eu.velrerio.apl.common.network.NetworkRequestBuilderProvider
import eu.velrerio.apl.common.network.NetworkStateProvider
import eu.velrerio.apl.common.planespotters.api.PlanespottersEndpoint
import eu.velrerio.apl.common.planespotters.coil.PlanespottersFetcher
import eu.velrerio.apl.feeder.core.FeederDiscovery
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
import eu.velrerio.apl.feeder.ui.FeederListViewModel
import eu.velrerio.apl.feeder.ui.actions.FeederActionViewModel
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.feeder.ui.settings.FeederSettingsViewModel
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.BackgroundSync
import eu.velrerio.apl.main.core.GeneralSettings
import eu.velrerio.apl.main.core.db.AircraftDatabase
import eu.velrerio.apl.main.core.request.OperationRunner
import eu.velrerio.apl.main.core.request.OperationStore
import eu.velrerio.apl.main.core.request.RequestCoordinator
import eu.velrerio.apl.main.core.update.AppUpdatePrompt
import eu.velrerio.apl.main.core.update.AppUpdateTarget
import eu.velrerio.apl.main.core.update.UpdateChecker
import eu.velrerio.apl.main.ui.MainActivityVM
import eu.velrerio.apl.main.ui.main.MainViewModel
import eu.velrerio.apl.main.ui.navigation.MainTabSetup
import eu.velrerio.apl.main.ui.onboarding.privacy.PrivacyViewModel
import eu.velrerio.apl.main.ui.onboarding.team.TeamViewModel
import eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeViewModel
import eu.velrerio.apl.main.ui.settings.SettingsIndexViewModel
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsViewModel
import eu.velrerio.apl.main.ui.settings.deletion.DeleteDataViewModel
import eu.velrerio.apl.main.ui.settings.general.GeneralSettingsViewModel
import eu.velrerio.apl.main.ui.settings.support.SupportViewModel
import eu.velrerio.apl.main.ui.update.AppUpdateViewModel
import eu.velrerio.apl.main.ui.update.UpdateRequiredViewModel
import eu.velrerio.apl.map.core.AircraftShapesRepo
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapSettings
import eu.velrerio.apl.map.core.overlay.OverlayRefreshSignal
import eu.velrerio.apl.map.core.overlay.OverlayRepo
import eu.velrerio.apl.map.core.overlay.OverlayTileClient
import eu.velrerio.apl.map.ui.MapRequests
import eu.velrerio.apl.map.ui.NativeMapViewModel
import eu.velrerio.apl.map.ui.settings.MapSettingsViewModel
import eu.velrerio.apl.search.core.SearchRepo
import eu.velrerio.apl.search.core.SearchSettings
import eu.velrerio.apl.search.ui.SearchRequests
import eu.velrerio.apl.search.ui.SearchViewModel
import eu.velrerio.apl.search.ui.actions.SearchActionViewModel
import eu.velrerio.apl.server.PrivacyAcceptance
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.ServerSessionInit
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.serverJson
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.compat.AppCompatibilityCheck
import eu.velrerio.apl.server.compat.AppCompatibilityRecovery
import eu.velrerio.apl.server.deletion.ActivityManagerDataWiper
import eu.velrerio.apl.server.deletion.DeletionStateStore
import eu.velrerio.apl.server.deletion.InstallationDeletion
import eu.velrerio.apl.server.deletion.ServerRequestGate
import eu.velrerio.apl.server.identity.KeystoreDeviceKeyStore
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.session.SessionStore
import eu.velrerio.apl.server.status.PlannedMaintenanceRepo
import eu.velrerio.apl.server.status.ServerStatusProbe
import eu.velrerio.apl.server.status.ServerStatusTracker
import eu.velrerio.apl.upgrade.core.DebugUpgradeRepo
import eu.velrerio.apl.upgrade.core.FeederUpgradeSource
import eu.velrerio.apl.upgrade.core.UpgradeRepoFoss
import eu.velrerio.apl.upgrade.subscription.SubscriptionBillingFoss
import eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel
import eu.velrerio.apl.upgrade.ui.UpgradeViewModel
import eu.velrerio.apl.watch.core.WatchLiveCheck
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
import eu.velrerio.apl.watch.ui.WatchListViewModel
import eu.velrerio.apl.watch.ui.create.CreateAircraftWatchViewModel
import eu.velrerio.apl.watch.ui.create.CreateFlightWatchViewModel
import eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel
import eu.velrerio.apl.watch.ui.create.CreateSquawkWatchViewModel
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import eu.velrerio.apl.watch.ui.thumbnail.LocationThumbnailFetcher
import eu.velrerio.apl.watch.ui.thumbnail.LocationThumbnailRenderQueue
import eu.velrerio.apl.watch.ui.thumbnail.MapPointThumbnailFetcher
import eu.velrerio.apl.watch.ui.thumbnail.ThumbnailRenderCache

import eu.velrerio.apl.common.debug.logging.logTag

import kotlinx.coroutines.internal.ContextScope

import okhttp3.MultipartBody

/**
 * Maps one fixed binding id to the object it builds. The id is a val, so a given instance always
 * yields the same kind of object. get() keeps no state and runs the matching constructor or module
 * call again on every call, so any reuse of an instance has to come from whatever holds this
 * provider.
 *
 * Provider that builds one kind of object per instance, picked by id. Values from singletonCImpl
 * are shared app-wide. Values from viewModelCImpl, such as savedStateHandle, belong to a single
 * view model's scope. Each id is tied to one branch below. Renumbering a branch breaks every place
 * that created a provider with the old id.
 */
class SwitchingProvider<T>(
    val singletonCImpl: DaggerApp_HiltComponents_SingletonC.SingletonCImpl,
    val viewModelCImpl: DaggerApp_HiltComponents_SingletonC.ViewModelCImpl?,
    val id: Int
) : Provider<T> {
    /**
     * The singleton component builds its providers without a view model scope; they take the
     * id groups below.
     */
    constructor(
        singletonCImpl: DaggerApp_HiltComponents_SingletonC.SingletonCImpl,
        id: Int
    ) : this(singletonCImpl, null, id)

    // A provider of a view model scope has ids of its own, see viewModelGroup.
    // Binding ids are dispatched in blocks of 100.
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = if (viewModelCImpl != null) viewModelGroup(viewModelCImpl) else when (id / 100) {
        // Kotlin integer division truncates toward zero. So 46 / 100 is 0 and goes here to
        // AircraftRepo, and 250 / 100 is 2 and throws. A negative id such as -5 also divides to 0,
        // reaches lowGroup and throws from its else branch.
        0 -> lowGroup(id)
        // highGroup only has branches for 100 to 108. An id such as 150 passes this test but still
        // throws from highGroup's else branch.
        1 -> highGroup(id)
        else -> throw AssertionError(id)
    } as T

    /**
     * Runs inside with(singletonCImpl), so every bare provider and module name below resolves on
     * the singleton component. Each branch returns either a new object or whatever a module call
     * returns. An input taken through a provider is whatever that provider hands out, so these
     * constructor calls decide only which objects are new on each get().
     */
    private fun lowGroup(id: Int): Any = with(singletonCImpl) {
        when (id) {
            // Ids 0, 31, 40, 42 and 55 each return a SwitchingFactory instead of a finished
            // object. Each factory holds this provider and an index of its own, 0 to 4 in that
            // order. That index is separate from this provider's id.
            0 -> { SwitchingFactory(this@SwitchingProvider, 0) }
            // Its inputs come from the same providers that FeederMonitorSync at id 35 and
            // FeederRepo at id 81 also draw on. Any sharing between them follows from how those
            // providers cache.
            1 -> { FeederMonitorSyncScheduler(
                    appCoroutineScopeProvider.get(),
                    workmanagerProvider.get(),
                    serverClockProvider.get(),
                    accessRepoProvider.get(),
                    feederSettingsProvider.get(),
                ) }
            // Takes no bindings, so this branch does not depend on the rest of the graph.
            2 -> { ContextScope() }
            // The application context is taken straight from applicationContextModule rather than
            // from a provider, so building WorkManager here needs nothing else from the graph.
            3 -> { androidModule.provideWorkManager(applicationContextModule.provideContext()) }
            // ServerClock is built on the monotonic clock provider alone. Most server-facing
            // classes below take serverClockProvider rather than a raw clock.
            4 -> { ServerClock(
                    monotonicClockProvider.get(),
                ) }
            5 -> { androidModule.provideMonotonicClock() }
            // AccessRepo needs both ServerEndpoint and SessionManager, and SessionManager in turn
            // needs ServerEndpoint. ServerEndpoint takes neither, so the three form a chain that
            // can be resolved from ServerEndpoint upward.
            6 -> { AccessRepo(
                    appCoroutineScopeProvider.get(),
                    accessDataStoreProvider.get(),
                    jsonProvider.get(),
                    serverEndpointProvider.get(),
                    sessionManagerProvider.get(),
                    serverClockProvider.get(),
                    networkStateProvider.get(),
                ) }
            // Access, compat, deletion, session and feeder link state each get a data store from a
            // top-level function called with the application context (ids 7, 18, 23, 28 and 95).
            // Their consumers receive them through the matching data store provider.
            7 -> { accessDataStore(applicationContextModule.provideContext()) }
            // Two separate Json values are built: this one through serializationModule, and
            // another at id 15 through serverJson(). Settings classes and the JSON converter take
            // jsonProvider. ServerEndpoint, AircraftRepo, OperationStore, SearchRepo and
            // OverlayTileClient take serverJsonProvider.
            8 -> { serializationModule.json() }
            // ServerEndpoint gathers what it needs for a server call: HTTP client, server JSON,
            // dispatchers, clock, compatibility state, debug settings, privacy acceptance, the
            // deletion request gate and the status tracker. None of the branches that build those
            // inputs take ServerEndpoint. This is what lets SessionManager and AccessRepo depend
            // on it.
            9 -> { ServerEndpoint(
                    baseHttpClientProvider.get(),
                    serverJsonProvider.get(),
                    defaultDispatcherProvider.get(),
                    serverClockProvider.get(),
                    appCompatibilityProvider.get(),
                    debugSettingsProvider.get(),
                    privacyAcceptanceProvider.get(),
                    serverRequestGateProvider.get(),
                    serverStatusTrackerProvider.get(),
                ) }
            // The client is assembled from three providers: a cache, a logging interceptor and a
            // user agent, the kinds of objects built at ids 11, 12 and 14. Obtaining the
            // interceptor in turn requests DebugSettings.
            10 -> { httpModule.baseHttpClient(
                    baseHttpCacheProvider.get(),
                    loggingInterceptorProvider.get(),
                    userAgentProvider.get(),
                ) }
            11 -> { httpModule.baseHttpCache(applicationContextModule.provideContext()) }
            // The interceptor is made from DebugSettings, so asking for it causes
            // debugSettingsProvider to be asked first.
            12 -> { httpModule.baseLoggingInterceptor(debugSettingsProvider.get()) }
            13 -> { DebugSettings(
                    applicationContextModule.provideContext(),
                ) }
            14 -> { httpModule.userAgent() }
            // This is the second Json binding, reached through serverJsonProvider. It is kept
            // apart from the serializationModule one at id 8.
            15 -> { serverJson() }
            16 -> { DefaultDispatcherProvider() }
            // AppCompatibility and PlannedMaintenanceRepo at id 70 both read
            // compatDataStoreProvider, so both receive whatever data store that provider returns.
            17 -> { AppCompatibility(
                    appCoroutineScopeProvider.get(),
                    compatDataStoreProvider.get(),
                    jsonProvider.get(),
                ) }
            18 -> { compatDataStore(applicationContextModule.provideContext()) }
            // Among ServerEndpoint's direct inputs, GeneralSettings appears only wrapped inside
            // PrivacyAcceptance.
            19 -> { PrivacyAcceptance(
                    generalSettingsProvider.get(),
                ) }
            20 -> { GeneralSettings(
                    applicationContextModule.provideContext(),
                    jsonProvider.get(),
                ) }
            // The gate reads DeletionStateStore, which reads the deletion data store.
            // ServerEndpoint, SessionManager and InstallationDeletion all take the gate from
            // serverRequestGateProvider.
            21 -> { ServerRequestGate(
                    deletionStateStoreProvider.get(),
                ) }
            22 -> { DeletionStateStore(
                    deletionDataStoreProvider.get(),
                ) }
            23 -> { deletionDataStore(applicationContextModule.provideContext()) }
            // The tracker is built from network state, the monotonic clock and the app scope only.
            // ServerEndpoint takes it as an input, but the tracker takes nothing server-related
            // back.
            24 -> { ServerStatusTracker(
                    networkStateProvider.get(),
                    monotonicClockProvider.get(),
                    appCoroutineScopeProvider.get(),
                ) }
            // NetworkRequestBuilderProvider is constructed inline with no arguments. Each
            // NetworkStateProvider made by this branch therefore gets its own builder provider
            // rather than one from the graph.
            25 -> { NetworkStateProvider(
                    applicationContextModule.provideContext(),
                    appCoroutineScopeProvider.get(),
                    NetworkRequestBuilderProvider(),
                ) }
            // SessionManager combines its store, ServerEndpoint, the device key store, the clock
            // and the deletion gate. AccessRepo, FeederMonitorSync, WatchListSync, AircraftRepo
            // and many others reach the server session through sessionManagerProvider.
            26 -> { SessionManager(
                    appCoroutineScopeProvider.get(),
                    sessionStoreProvider.get(),
                    serverEndpointProvider.get(),
                    keystoreDeviceKeyStoreProvider.get(),
                    serverClockProvider.get(),
                    serverRequestGateProvider.get(),
                ) }
            27 -> { SessionStore(
                    sessionDataStoreProvider.get(),
                ) }
            28 -> { sessionDataStore(applicationContextModule.provideContext()) }
            // The key store takes only the dispatcher provider, so it has no link to the server or
            // session branches.
            29 -> { KeystoreDeviceKeyStore(
                    defaultDispatcherProvider.get(),
                ) }
            // FeederSettings and FeederServerStore at id 34 are both built from the application
            // context and jsonProvider, but they are two distinct classes with separate providers.
            30 -> { FeederSettings(
                    applicationContextModule.provideContext(),
                    jsonProvider.get(),
                ) }
            31 -> { SwitchingFactory(this@SwitchingProvider, 1) }
            // The runner takes server mode, sync, store, alerts and notifications.
            // FeederServerAlerts at id 36 takes FeederServerMode and FeederMonitorNotifications as
            // well, through the same providers.
            32 -> { FeederMonitorRunner(
                    feederServerModeProvider.get(),
                    feederMonitorSyncProvider.get(),
                    feederServerStoreProvider.get(),
                    feederServerAlertsProvider.get(),
                    feederMonitorNotificationsProvider.get(),
                ) }
            // Feeder server mode is derived from access state and the feeder server store.
            // WatchServerMode at id 59 follows the same pattern, with the watch database in place
            // of the store.
            33 -> { FeederServerMode(
                    accessRepoProvider.get(),
                    feederServerStoreProvider.get(),
                ) }
            34 -> { FeederServerStore(
                    applicationContextModule.provideContext(),
                    jsonProvider.get(),
                ) }
            // FeederMonitorSync takes the same session, endpoint, access and clock providers as
            // WatchListSync at id 43. It adds the feeder server store and feeder settings, where
            // WatchListSync uses the watch database.
            35 -> { FeederMonitorSync(
                    sessionManagerProvider.get(),
                    serverEndpointProvider.get(),
                    accessRepoProvider.get(),
                    feederServerStoreProvider.get(),
                    feederSettingsProvider.get(),
                    serverClockProvider.get(),
                ) }
            36 -> { FeederServerAlerts(
                    appCoroutineScopeProvider.get(),
                    feederServerStoreProvider.get(),
                    feederSettingsProvider.get(),
                    feederMonitorNotificationsProvider.get(),
                    serverClockProvider.get(),
                    feederServerModeProvider.get(),
                ) }
            // The application context is passed directly, while the NotificationManager comes from
            // a provider. Id 38 obtains that NotificationManager with contextProvider rather than
            // applicationContextModule.
            37 -> { FeederMonitorNotifications(
                    applicationContextModule.provideContext(),
                    notificationManagerProvider.get(),
                ) }
            38 -> { androidModule.provideNotificationManager(contextProvider.get()) }
            39 -> { androidModule.provideApplication(applicationContextModule.provideContext()) }
            40 -> { SwitchingFactory(this@SwitchingProvider, 2) }
            // These are the same first four inputs as FeederMonitorSyncScheduler at id 1, without
            // feeder settings.
            41 -> { WatchListSyncScheduler(
                    appCoroutineScopeProvider.get(),
                    workmanagerProvider.get(),
                    serverClockProvider.get(),
                    accessRepoProvider.get(),
                ) }
            42 -> { SwitchingFactory(this@SwitchingProvider, 3) }
            // WatchListSync takes BackgroundSync, which takes the upgrade repo. Requesting the
            // sync can therefore also request the upgrade chain of ids 52 to 54 through those
            // providers.
            43 -> { WatchListSync(
                    sessionManagerProvider.get(),
                    serverEndpointProvider.get(),
                    accessRepoProvider.get(),
                    watchDatabaseProvider.get(),
                    serverClockProvider.get(),
                    watchAlertNotificationsProvider.get(),
                    backgroundSyncProvider.get(),
                ) }
            // WatchDatabase is built from the context alone, unlike AircraftDatabase and
            // FlightDatabase, which also take the dispatcher provider.
            44 -> { WatchDatabase(
                    applicationContextModule.provideContext(),
                ) }
            // The watch notifications take AircraftRepo, so obtaining them pulls in the whole
            // aircraft chain of ids 46 to 50.
            45 -> { WatchAlertNotifications(
                    applicationContextModule.provideContext(),
                    notificationManagerProvider.get(),
                    defaultDispatcherProvider.get(),
                    aircraftRepoProvider.get(),
                ) }
            // AircraftRepo has eleven inputs. RequestCoordinator, OperationRunner and
            // OperationStore are built at ids 48 to 50. OperationRunner itself takes
            // OperationStore, so both the repo and the runner reach the store through
            // operationStoreProvider.
            46 -> { AircraftRepo(
                    appCoroutineScopeProvider.get(),
                    aircraftDatabaseProvider.get(),
                    serverEndpointProvider.get(),
                    sessionManagerProvider.get(),
                    accessRepoProvider.get(),
                    requestCoordinatorProvider.get(),
                    operationRunnerProvider.get(),
                    operationStoreProvider.get(),
                    serverClockProvider.get(),
                    serverJsonProvider.get(),
                    appCompatibilityProvider.get(),
                ) }
            47 -> { AircraftDatabase(
                    applicationContextModule.provideContext(),
                    defaultDispatcherProvider.get(),
                ) }
            // RequestCoordinator is also taken by AirportFlightsRepo at id 84 through
            // requestCoordinatorProvider.
            48 -> { RequestCoordinator(
                    accessRepoProvider.get(),
                    monotonicClockProvider.get(),
                ) }
            49 -> { OperationRunner(
                    operationStoreProvider.get(),
                    serverClockProvider.get(),
                ) }
            // The operation store sits on the aircraft database, so it and AircraftRepo both
            // depend on aircraftDatabaseProvider.
            50 -> { OperationStore(
                    aircraftDatabaseProvider.get(),
                    defaultDispatcherProvider.get(),
                    serverJsonProvider.get(),
                ) }
            // BackgroundSync is taken by WatchListSync, WatchWorkerHelper and
            // GeneralSettingsViewModel, so each of them also depends on the upgrade repo through
            // this class.
            51 -> { BackgroundSync(
                    generalSettingsProvider.get(),
                    upgradeRepoProvider.get(),
                ) }
            52 -> {
                // Both values are obtained before the build type is checked, so DebugSettings is
                // requested even when the plain FOSS repo is returned.
                val foss = upgradeRepoFossProvider.get()
                val settings = debugSettingsProvider.get()
                // Dev builds wrap the FOSS upgrade repo with debug controls
                if (BuildConfigWrap.BUILD_TYPE == BuildConfigWrap.BuildType.DEV) {
                    // In a DEV build, the result wraps the same foss instance that was just
                    // obtained, together with the debug settings.
                    DebugUpgradeRepo(foss, settings)
                } else {
                    // In any other build, the foss object itself is returned. Code taking
                    // upgradeRepoProvider can therefore receive either of two types, depending on
                    // BuildConfigWrap.BUILD_TYPE.
                    foss
                }
            }
            // The FOSS upgrade repo is built only on FeederUpgradeSource, which is built only on
            // AccessRepo at id 54.
            53 -> { UpgradeRepoFoss(
                    feederUpgradeSourceProvider.get(),
                ) }
            54 -> { FeederUpgradeSource(
                    accessRepoProvider.get(),
                ) }
            55 -> { SwitchingFactory(this@SwitchingProvider, 4) }
            // WatchMonitor has nine inputs and reaches both the watch and aircraft databases
            // directly, as well as through WatchRepo and AircraftRepo.
            56 -> { WatchMonitor(
                    watchSettingsProvider.get(),
                    watchRepoProvider.get(),
                    watchDatabaseProvider.get(),
                    aircraftRepoProvider.get(),
                    aircraftDatabaseProvider.get(),
                    serverClockProvider.get(),
                    watchServerModeProvider.get(),
                    watchListSyncProvider.get(),
                    watchListSyncSchedulerProvider.get(),
                ) }
            57 -> { WatchSettings(
                    applicationContextModule.provideContext(),
                    jsonProvider.get(),
                ) }
            // WatchRepo and WatchMonitor both take watchServerModeProvider and
            // watchListSyncSchedulerProvider, so both consult the same providers for server mode
            // and sync scheduling.
            58 -> { WatchRepo(
                    appCoroutineScopeProvider.get(),
                    watchDatabaseProvider.get(),
                    aircraftRepoProvider.get(),
                    watchServerModeProvider.get(),
                    watchListSyncSchedulerProvider.get(),
                ) }
            59 -> { WatchServerMode(
                    accessRepoProvider.get(),
                    watchDatabaseProvider.get(),
                ) }
            60 -> { AutoReporting(
                    generalSettingsProvider.get(),
                ) }
            // The helper gets the application context directly and WorkManager from
            // workmanagerProvider. WatchWorkerHelper at id 62 takes that same WorkManager
            // provider.
            61 -> { FeederWorkerHelper(
                    appCoroutineScopeProvider.get(),
                    applicationContextModule.provideContext(),
                    workmanagerProvider.get(),
                    defaultDispatcherProvider.get(),
                    feederServerModeProvider.get(),
                    feederSettingsProvider.get(),
                    feederMonitorNotificationsProvider.get(),
                ) }
            62 -> { WatchWorkerHelper(
                    appCoroutineScopeProvider.get(),
                    workmanagerProvider.get(),
                    watchMonitorProvider.get(),
                    watchSettingsProvider.get(),
                    backgroundSyncProvider.get(),
                ) }
            // The provider object itself is passed, not imageLoaderProvider.get(). No image loader
            // is created while this branch runs; coilModule receives the provider to ask when
            // needed.
            63 -> { coilModule.coil(imageLoaderProvider) }
            // Each of the two thumbnail fetcher factories gets its own inline builder and its own
            // ThumbnailRenderCache. Both caches take locationThumbnailRenderQueueProvider, so they
            // draw their queue from one provider. Each call of this branch creates all four inline
            // objects again.
            64 -> { coilModule.imageLoader(
                    applicationContextModule.provideContext(),
                    defaultDispatcherProvider.get(),
                    PlanespottersFetcher.Factory(
                        planespottersEndpointProvider.get(),
                    ),
                    LocationThumbnailFetcher.Factory(
                        MultipartBody.Builder(
                            applicationContextModule.provideContext(),
                            defaultDispatcherProvider.get(),
                        ),
                        ThumbnailRenderCache(
                            locationThumbnailRenderQueueProvider.get(),
                            defaultDispatcherProvider.get(),
                        ),
                    ),
                    MapPointThumbnailFetcher.Factory(
                        MultipartBody.Builder(
                            applicationContextModule.provideContext(),
                            defaultDispatcherProvider.get(),
                        ),
                        ThumbnailRenderCache(
                            locationThumbnailRenderQueueProvider.get(),
                            defaultDispatcherProvider.get(),
                        ),
                    ),
                ) }
            // PlanespottersEndpoint and FeederEndpoint at id 82 take the same three providers: the
            // base HTTP client, the JSON converter and the dispatchers.
            65 -> { PlanespottersEndpoint(
                    baseHttpClientProvider.get(),
                    jsonConverterProvider.get(),
                    defaultDispatcherProvider.get(),
                ) }
            // The converter is built from jsonProvider, not serverJsonProvider. Both endpoints
            // that use it therefore decode with the serializationModule Json.
            66 -> { httpModule.jsonConverter(jsonProvider.get()) }
            67 -> { LocationThumbnailRenderQueue() }
            // ServerSessionInit ties session, access and clock together under the app scope. It is
            // one of several classes here that take appCoroutineScopeProvider.
            68 -> { ServerSessionInit(
                    appCoroutineScopeProvider.get(),
                    sessionManagerProvider.get(),
                    accessRepoProvider.get(),
                    serverClockProvider.get(),
                ) }
            // AppCompatibilityCheck and AppCompatibilityRecovery at id 71 both take
            // appCompatibilityProvider. The check also reads PlannedMaintenanceRepo, which shares
            // the compat data store with AppCompatibility.
            69 -> { AppCompatibilityCheck(
                    appCoroutineScopeProvider.get(),
                    serverEndpointProvider.get(),
                    appCompatibilityProvider.get(),
                    serverClockProvider.get(),
                    plannedMaintenanceRepoProvider.get(),
                ) }
            70 -> { PlannedMaintenanceRepo(
                    compatDataStoreProvider.get(),
                    jsonProvider.get(),
                    serverClockProvider.get(),
                ) }
            71 -> { AppCompatibilityRecovery(
                    appCoroutineScopeProvider.get(),
                    appCompatibilityProvider.get(),
                    accessRepoProvider.get(),
                    watchListSyncSchedulerProvider.get(),
                ) }
            // The probe has eight inputs, ranging from network state and the status tracker to the
            // compatibility check, session and access. It is the only branch here that takes
            // appCompatibilityCheckProvider alongside appCompatibilityProvider.
            72 -> { ServerStatusProbe(
                    appCoroutineScopeProvider.get(),
                    networkStateProvider.get(),
                    serverStatusTrackerProvider.get(),
                    appCompatibilityCheckProvider.get(),
                    appCompatibilityProvider.get(),
                    sessionManagerProvider.get(),
                    accessRepoProvider.get(),
                    monotonicClockProvider.get(),
                ) }
            // Built with no arguments. The backup, deletion and upgrade view models receive it
            // through subscriptionBillingProvider.
            73 -> { SubscriptionBillingFoss() }
            // OverlayTileClient and OverlayRepo at id 101 both take overlayRefreshSignalProvider,
            // which is how they can observe the same OverlayRefreshSignal.
            74 -> { OverlayTileClient(
                    baseHttpClientProvider.get(),
                    serverJsonProvider.get(),
                    serverEndpointProvider.get(),
                    sessionManagerProvider.get(),
                    appCompatibilityProvider.get(),
                    appCoroutineScopeProvider.get(),
                    overlayRefreshSignalProvider.get(),
                ) }
            75 -> { OverlayRefreshSignal() }
            // The recorder takes debug settings alongside the context, scope and dispatchers.
            // SupportViewModel reaches it through recorderModuleProvider.
            76 -> { RecorderModule(
                    applicationContextModule.provideContext(),
                    appCoroutineScopeProvider.get(),
                    defaultDispatcherProvider.get(),
                    debugSettingsProvider.get(),
                ) }
            77 -> { NavigationController() }
            // MainTabSetup takes the map and search request objects through providers. Whether it
            // sees the same instances as the map and search view models depends on those
            // providers.
            78 -> { MainTabSetup(
                    mapRequestsProvider.get(),
                    searchRequestsProvider.get(),
                ) }
            // MapRequests and SearchRequests are each built with a literal 0. NativeMapViewModel
            // and SearchViewModel read them through mapRequestsProvider and
            // searchRequestsProvider.
            79 -> { MapRequests(0) }
            80 -> { SearchRequests(0) }
            // FeederRepo takes the monitor runner and the sync scheduler, so obtaining it can
            // request the whole feeder monitor chain of ids 1 and 32 to 37.
            81 -> { FeederRepo(
                    appCoroutineScopeProvider.get(),
                    feederSettingsProvider.get(),
                    feederEndpointProvider.get(),
                    feederServerModeProvider.get(),
                    feederMonitorRunnerProvider.get(),
                    feederMonitorSyncSchedulerProvider.get(),
                ) }
            82 -> { FeederEndpoint(
                    baseHttpClientProvider.get(),
                    jsonConverterProvider.get(),
                    defaultDispatcherProvider.get(),
                ) }
            83 -> { AirportRepo(
                    serverEndpointProvider.get(),
                    sessionManagerProvider.get(),
                    appCompatibilityProvider.get(),
                    monotonicClockProvider.get(),
                ) }
            // AirportFlightsRepo needs AircraftRepo and RequestCoordinator, unlike AirportRepo at
            // id 83, which needs only endpoint, session, compatibility and the monotonic clock.
            84 -> { AirportFlightsRepo(
                    serverEndpointProvider.get(),
                    sessionManagerProvider.get(),
                    requestCoordinatorProvider.get(),
                    accessRepoProvider.get(),
                    aircraftRepoProvider.get(),
                    monotonicClockProvider.get(),
                ) }
            85 -> { AppUpdatePrompt(
                    appCompatibilityProvider.get(),
                ) }
            // This is the platform location manager, obtained with contextProvider.
            // LocationManager2 at id 96 wraps it through an inline LocationGateway, while
            // ArViewModel takes it directly.
            86 -> { androidModule.provideLocationManager(contextProvider.get()) }
            // Orientation is read from the SensorManager provider. NativeMapViewModel takes
            // sensorManagerProvider directly as well.
            87 -> { DeviceOrientationProvider(
                    sensorManagerProvider.get(),
                    defaultDispatcherProvider.get(),
                ) }
            88 -> { androidModule.provideSensorManager(contextProvider.get()) }
            89 -> { ArSettings(
                    applicationContextModule.provideContext(),
                ) }
            // FlightRepo reaches the flight database, the route lookup gate and the server through
            // providers, and runs under the app scope.
            90 -> { FlightRepo(
                    flightDatabaseProvider.get(),
                    serverEndpointProvider.get(),
                    sessionManagerProvider.get(),
                    accessRepoProvider.get(),
                    routeLookupGateProvider.get(),
                    appCoroutineScopeProvider.get(),
                ) }
            91 -> { FlightDatabase(
                    applicationContextModule.provideContext(),
                    defaultDispatcherProvider.get(),
                ) }
            92 -> { RouteLookupGate(
                    monotonicClockProvider.get(),
                ) }
            // The backup repo touches the watch database, feeder settings, watch server mode and
            // the watch sync scheduler, so it depends on both the watch and feeder branches.
            93 -> { BackupRepo(
                    applicationContextModule.provideContext(),
                    watchDatabaseProvider.get(),
                    feederSettingsProvider.get(),
                    jsonProvider.get(),
                    defaultDispatcherProvider.get(),
                    watchServerModeProvider.get(),
                    watchListSyncSchedulerProvider.get(),
                ) }
            // FeederLinkRepo follows the same pattern as AccessRepo: its own data store,
            // jsonProvider, and the server endpoint and session manager.
            94 -> { FeederLinkRepo(
                    appCoroutineScopeProvider.get(),
                    feederLinkDataStoreProvider.get(),
                    jsonProvider.get(),
                    serverEndpointProvider.get(),
                    sessionManagerProvider.get(),
                    accessRepoProvider.get(),
                ) }
            95 -> { feederLinkDataStore(applicationContextModule.provideContext()) }
            // The LocationGateway argument is built inline. Each LocationManager2 created by
            // this branch gets its own LocationGateway rather than one shared through a
            // provider.
            96 -> { LocationManager2(
                    appCoroutineScopeProvider.get(),
                    applicationContextModule.provideContext(),
                    LocationGateway(
                        applicationContextModule.provideContext(),
                        locationManagerProvider.get(),
                    ),
                    defaultDispatcherProvider.get(),
                ) }
            // ActivityManagerDataWiper is made inline with the application context and false. Each
            // InstallationDeletion built here therefore gets its own wiper, not one from a
            // provider.
            97 -> { InstallationDeletion(
                    appCoroutineScopeProvider.get(),
                    deletionStateStoreProvider.get(),
                    serverRequestGateProvider.get(),
                    sessionManagerProvider.get(),
                    serverEndpointProvider.get(),
                    ActivityManagerDataWiper(applicationContextModule.provideContext(), false),
                    accessRepoProvider.get(),
                ) }
            // The history repo takes feederServerModeProvider, the same provider
            // FeederServerAlerts and FeederActionViewModel use.
            98 -> { FeederHistoryRepo(
                    sessionManagerProvider.get(),
                    serverEndpointProvider.get(),
                    serverClockProvider.get(),
                    feederServerModeProvider.get(),
                ) }
            99 -> { MapSettings(
                    applicationContextModule.provideContext(),
                    jsonProvider.get(),
                ) }
            else -> throw AssertionError(id)
        }
    }

    /**
     * Holds ids 100 to 108. Like lowGroup, it runs inside with(singletonCImpl), so provider names
     * here resolve on the singleton component.
     */
    private fun highGroup(id: Int): Any = with(singletonCImpl) {
        when (id) {
            100 -> { AircraftShapesRepo(
                    applicationContextModule.provideContext(),
                    jsonProvider.get(),
                    defaultDispatcherProvider.get(),
                ) }
            // OverlayRepo has ten inputs. It reads MapSettings and FeederLinkRepo as well as
            // server, session and compatibility state, and shares the refresh signal provider with
            // OverlayTileClient.
            101 -> { OverlayRepo(
                    appCoroutineScopeProvider.get(),
                    defaultDispatcherProvider.get(),
                    monotonicClockProvider.get(),
                    accessRepoProvider.get(),
                    feederLinkRepoProvider.get(),
                    appCompatibilityProvider.get(),
                    sessionManagerProvider.get(),
                    serverEndpointProvider.get(),
                    mapSettingsProvider.get(),
                    overlayRefreshSignalProvider.get(),
                ) }
            // SearchRepo works through AircraftRepo and OperationStore and decodes with
            // serverJsonProvider. WatchDetailsViewModel takes it too, alongside WatchRepo.
            102 -> { SearchRepo(
                    aircraftRepoProvider.get(),
                    accessRepoProvider.get(),
                    operationStoreProvider.get(),
                    serverClockProvider.get(),
                    serverJsonProvider.get(),
                ) }
            103 -> { SearchSettings(
                    applicationContextModule.provideContext(),
                    jsonProvider.get(),
                ) }
            // SponsorHelper takes the WebpageTool from the singleton component's
            // webpageToolProvider, built at id 105. View models instead take a WebpageTool from
            // the view model component.
            104 -> { SponsorHelper(
                    webpageToolProvider.get(),
                ) }
            105 -> { WebpageTool(
                    applicationContextModule.provideContext(),
                ) }
            106 -> { WatchHistoryRepo(
                    watchDatabaseProvider.get(),
                    serverClockProvider.get(),
                ) }
            // Built with no arguments. WatchLiveCheck, inside WatchDetailsViewModel, takes it
            // through watchRequestGateProvider.
            107 -> { WatchRequestGate() }
            // The hour aircraft repo takes the watch list sync and its scheduler as well as server
            // and session, so it depends on the watch sync chain of ids 41 to 43.
            108 -> { WatchHourAircraftRepo(
                    serverEndpointProvider.get(),
                    sessionManagerProvider.get(),
                    watchListSyncProvider.get(),
                    watchListSyncSchedulerProvider.get(),
                ) }
            else -> throw AssertionError(id)
        }
    }

    /**
     * Ids here follow their own numbering: 0 is AcknowledgementsViewModel, not the
     * SwitchingFactory that id 0 yields in lowGroup. Each branch mixes singleton-wide inputs from
     * singletonCImpl with scope-bound ones from viewModelCImpl, and casts its result to T without
     * a check.
     */
    @Suppress("UNCHECKED_CAST")
    private fun viewModelGroup(viewModelCImpl: DaggerApp_HiltComponents_SingletonC.ViewModelCImpl): T {
        // Each branch returns on its own; an id above 37 throws.
        return when (id) {
      // This is one of nine branches that read viewModelCImpl.savedStateHandle directly rather
      // than through a provider. The others are ids 8, 11, 19, 26, 27, 30, 31 and 32.
      0 -> return AcknowledgementsViewModel(
          savedStateHandle = viewModelCImpl.savedStateHandle,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get()
        ) as T

      // This WebpageTool belongs to the view model scope and is built from
      // applicationContextModule.context. It is a separate binding from the singleton WebpageTool
      // at highGroup id 105.
      1 -> return WebpageTool(
          application = singletonCImpl.applicationContextModule.context
        ) as T

      // AddFeederViewModel takes FeederRepo from the singleton component but FeederDiscovery from
      // the view model component, whose discovery object is the kind built at id 3.
      2 -> return AddFeederViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          feederRepo = singletonCImpl.feederRepoProvider.get(),
          feederDiscovery = viewModelCImpl.feederDiscoveryProvider.get(),
          json = singletonCImpl.jsonProvider.get()
        ) as T

      // FeederDiscovery takes only singleton inputs. Even so, the view models get it through
      // viewModelCImpl.feederDiscoveryProvider, tying it to their scope.
      3 -> return FeederDiscovery(
          feederEndpoint = singletonCImpl.feederEndpointProvider.get(),
          feederRepo = singletonCImpl.feederRepoProvider.get()
        ) as T

      // This view model takes both AirportRepo and AirportFlightsRepo, and both the server clock
      // and the monotonic clock.
      4 -> return AirportDetailsViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          airportRepo = singletonCImpl.airportRepoProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get(),
          accessRepo = singletonCImpl.accessRepoProvider.get(),
          sessionManager = singletonCImpl.sessionManagerProvider.get(),
          airportFlightsRepo = singletonCImpl.airportFlightsRepoProvider.get(),
          upgradeRepo = singletonCImpl.upgradeRepoProvider.get(),
          clock = singletonCImpl.serverClockProvider.get(),
          monotonicClock = singletonCImpl.monotonicClockProvider.get()
        ) as T

      // AppUpdateViewModel and UpdateRequiredViewModel at id 33 both take AppUpdateTarget from the
      // view model scope. That target is built at id 6 from the context and the scoped
      // WebpageTool.
      5 -> return AppUpdateViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          appUpdatePrompt = singletonCImpl.appUpdatePromptProvider.get(),
          appCompatibilityCheck = singletonCImpl.appCompatibilityCheckProvider.get(),
          updateTarget = viewModelCImpl.appUpdateTargetProvider.get()
        ) as T

      6 -> return AppUpdateTarget(
          application = singletonCImpl.applicationContextModule.context,
          webpageTool = viewModelCImpl.webpageToolProvider.get()
        ) as T

      // Takes locationManagerProvider, the platform location manager, while most other view models
      // here take locationManager2Provider.
      7 -> return ArViewModel(
          application = singletonCImpl.applicationContextModule.context,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          locationManager = singletonCImpl.locationManagerProvider.get(),
          repo = singletonCImpl.aircraftRepoProvider.get(),
          accessRepo = singletonCImpl.accessRepoProvider.get(),
          clock = singletonCImpl.serverClockProvider.get(),
          serverStatusTracker = singletonCImpl.serverStatusTrackerProvider.get(),
          orientationProvider = singletonCImpl.deviceOrientationProvider.get(),
          settings = singletonCImpl.arSettingsProvider.get(),
          flightRepo = singletonCImpl.flightRepoProvider.get()
        ) as T

      // Backup and restore also reads upgrade and billing state, so it depends on both UpgradeRepo
      // and SubscriptionBillingFoss through providers.
      8 -> return BackupRestoreViewModel(
          savedStateHandle = viewModelCImpl.savedStateHandle,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          backupRepo = singletonCImpl.backupRepoProvider.get(),
          feederLinkRepo = singletonCImpl.feederLinkRepoProvider.get(),
          upgradeRepo = singletonCImpl.upgradeRepoProvider.get(),
          subscriptionBilling = singletonCImpl.subscriptionBillingProvider.get()
        ) as T

      // The aircraft and flight watch view models at ids 9 and 10 take the same two inputs.
      9 -> return CreateAircraftWatchViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get()
        ) as T

      10 -> return CreateFlightWatchViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get()
        ) as T

      // locationWatchCreator() is called as a method on the view model component rather than read
      // from a provider. NativeMapViewModel at id 25 makes the same call.
      11 -> return CreateLocationWatchViewModel(
          handle = viewModelCImpl.savedStateHandle,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          locationManager2 = singletonCImpl.locationManager2Provider.get(),
          locationWatchCreator = viewModelCImpl.locationWatchCreator()
        ) as T

      // Squawk watch creation adds AccessRepo to the inputs used by ids 9 and 10.
      12 -> return CreateSquawkWatchViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get(),
          accessRepo = singletonCImpl.accessRepoProvider.get()
        ) as T

      // Data deletion combines InstallationDeletion from the singleton component with the scoped
      // EmailTool and WebpageTool.
      13 -> return DeleteDataViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          application = singletonCImpl.applicationContextModule.context,
          installationDeletion = singletonCImpl.installationDeletionProvider.get(),
          emailTool = viewModelCImpl.emailToolProvider.get(),
          subscriptionBilling = singletonCImpl.subscriptionBillingProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get()
        ) as T

      // Built with no arguments. DeleteDataViewModel and UpgradeViewModel take it through
      // viewModelCImpl.emailToolProvider.
      14 -> return EmailTool() as T

      15 -> return FeederActionViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          feederRepo = singletonCImpl.feederRepoProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get(),
          feederHistoryRepo = singletonCImpl.feederHistoryRepoProvider.get(),
          serverMode = singletonCImpl.feederServerModeProvider.get()
        ) as T

      // The feeder list has eight inputs. FeederDiscovery and WebpageTool come from the view model
      // scope, the rest from the singleton component.
      16 -> return FeederListViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          feederRepo = singletonCImpl.feederRepoProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get(),
          feederSettings = singletonCImpl.feederSettingsProvider.get(),
          feederLinkRepo = singletonCImpl.feederLinkRepoProvider.get(),
          feederDiscovery = viewModelCImpl.feederDiscoveryProvider.get(),
          feederHistoryRepo = singletonCImpl.feederHistoryRepoProvider.get(),
          upgradeRepo = singletonCImpl.upgradeRepoProvider.get()
        ) as T

      17 -> return FeederRegisterViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          feederLinkRepo = singletonCImpl.feederLinkRepoProvider.get(),
          feederDiscovery = viewModelCImpl.feederDiscoveryProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get()
        ) as T

      18 -> return FeederSettingsViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          feederSettings = singletonCImpl.feederSettingsProvider.get(),
          serverMode = singletonCImpl.feederServerModeProvider.get()
        ) as T

      // This is the one view model branch that takes appCoroutineScopeProvider. It also reads
      // BackgroundSync and the upgrade repo.
      19 -> return GeneralSettingsViewModel(
          savedStateHandle = viewModelCImpl.savedStateHandle,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          generalSettings = singletonCImpl.generalSettingsProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get(),
          debugSettings = singletonCImpl.debugSettingsProvider.get(),
          appCoroutineScope = singletonCImpl.appCoroutineScopeProvider.get(),
          upgradeRepo = singletonCImpl.upgradeRepoProvider.get(),
          backgroundSync = singletonCImpl.backgroundSyncProvider.get()
        ) as T

      // MainActivityVM takes UpdateChecker from the view model scope, built at id 21, and
      // InstallationDeletion and PlannedMaintenanceRepo from the singleton component.
      20 -> return MainActivityVM(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get(),
          updateChecker = viewModelCImpl.updateCheckerProvider.get(),
          generalSettings = singletonCImpl.generalSettingsProvider.get(),
          feederSettings = singletonCImpl.feederSettingsProvider.get(),
          appCompatibility = singletonCImpl.appCompatibilityProvider.get(),
          installationDeletion = singletonCImpl.installationDeletionProvider.get(),
          serverStatusTracker = singletonCImpl.serverStatusTrackerProvider.get(),
          plannedMaintenanceRepo = singletonCImpl.plannedMaintenanceRepoProvider.get(),
          networkStateProvider = singletonCImpl.networkStateProvider.get()
        ) as T

      // UpdateChecker reads GithubReleaseCheck through the scoped githubReleaseCheckProvider,
      // which is the kind of object built at id 22.
      21 -> return UpdateChecker(
          githubrc = viewModelCImpl.githubReleaseCheckProvider.get(),
          generalSettings = singletonCImpl.generalSettingsProvider.get()
        ) as T

      // The release check uses the shared base HTTP client and jsonProvider.
      22 -> return GithubReleaseCheck(
          dispatchers = singletonCImpl.defaultDispatcherProvider.get(),
          baseClient = singletonCImpl.baseHttpClientProvider.get(),
          json = singletonCImpl.jsonProvider.get()
        ) as T

      23 -> return MainViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          settings = singletonCImpl.generalSettingsProvider.get(),
          appUpdatePrompt = singletonCImpl.appUpdatePromptProvider.get()
        ) as T

      24 -> return MapSettingsViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          mapSettings = singletonCImpl.mapSettingsProvider.get(),
          upgradeRepo = singletonCImpl.upgradeRepoProvider.get()
        ) as T

      // MapAircraftProvider is built inline, so each NativeMapViewModel gets its own. Its inputs
      // are read through viewModelCImpl.singletonCImpl rather than this provider's singletonCImpl
      // field. The view model has twenty-two inputs in all, mostly singleton repositories.
      25 -> return NativeMapViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          context = singletonCImpl.applicationContextModule.context,
          sensorManager = singletonCImpl.sensorManagerProvider.get(),
          mapSettings = singletonCImpl.mapSettingsProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get(),
          aircraftRepo = singletonCImpl.aircraftRepoProvider.get(),
          flightRepo = singletonCImpl.flightRepoProvider.get(),
          locationManager2 = singletonCImpl.locationManager2Provider.get(),
          mapAircraftProvider = MapAircraftProvider(
            repo = viewModelCImpl.singletonCImpl.aircraftRepoProvider.get(),
            serverClock = viewModelCImpl.singletonCImpl.serverClockProvider.get(),
            dispatcherProvider = viewModelCImpl.singletonCImpl.defaultDispatcherProvider.get()),
          accessRepo = singletonCImpl.accessRepoProvider.get(),
          clock = singletonCImpl.serverClockProvider.get(),
          mapRequests = singletonCImpl.mapRequestsProvider.get(),
          locationWatchCreator = viewModelCImpl.locationWatchCreator(),
          airportRepo = singletonCImpl.airportRepoProvider.get(),
          sessionManager = singletonCImpl.sessionManagerProvider.get(),
          aircraftShapesRepo = singletonCImpl.aircraftShapesRepoProvider.get(),
          upgradeRepo = singletonCImpl.upgradeRepoProvider.get(),
          appCompatibility = singletonCImpl.appCompatibilityProvider.get(),
          overlayRepo = singletonCImpl.overlayRepoProvider.get(),
          serverEndpoint = singletonCImpl.serverEndpointProvider.get(),
          airportFlightsRepo = singletonCImpl.airportFlightsRepoProvider.get(),
          monotonicClock = singletonCImpl.monotonicClockProvider.get(),
          serverStatusTracker = singletonCImpl.serverStatusTrackerProvider.get()
        ) as T

      26 -> return PrivacyViewModel(
          savedStateHandle = viewModelCImpl.savedStateHandle,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          generalSettings = singletonCImpl.generalSettingsProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get()
        ) as T

      // RecorderViewModel takes the saved state handle under the parameter name handle, like
      // CreateLocationWatchViewModel at id 11.
      27 -> return RecorderViewModel(
          handle = viewModelCImpl.savedStateHandle,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          application = singletonCImpl.applicationContextModule.context,
          webpageTool = viewModelCImpl.webpageToolProvider.get(),
          generalSettings = singletonCImpl.generalSettingsProvider.get()
        ) as T

      28 -> return SearchActionViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          aircraftRepo = singletonCImpl.aircraftRepoProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get(),
          locationManager = singletonCImpl.locationManager2Provider.get(),
          flightRepo = singletonCImpl.flightRepoProvider.get(),
          serverClock = singletonCImpl.serverClockProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get()
        ) as T

      // SearchViewModel reads searchRequestsProvider, the same provider MainTabSetup takes at
      // lowGroup id 78.
      29 -> return SearchViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          searchRepo = singletonCImpl.searchRepoProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get(),
          locationManager = singletonCImpl.locationManager2Provider.get(),
          searchSettings = singletonCImpl.searchSettingsProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get(),
          accessRepo = singletonCImpl.accessRepoProvider.get(),
          serverClock = singletonCImpl.serverClockProvider.get(),
          searchRequests = singletonCImpl.searchRequestsProvider.get(),
          airportRepo = singletonCImpl.airportRepoProvider.get()
        ) as T

      // SettingsIndexViewModel shares the scoped UpdateChecker provider with MainActivityVM at id
      // 20.
      30 -> return SettingsIndexViewModel(
          savedStateHandle = viewModelCImpl.savedStateHandle,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get(),
          sponsorHelper = singletonCImpl.sponsorHelperProvider.get(),
          updateChecker = viewModelCImpl.updateCheckerProvider.get(),
          upgradeRepo = singletonCImpl.upgradeRepoProvider.get()
        ) as T

      31 -> return SupportViewModel(
          savedStateHandle = viewModelCImpl.savedStateHandle,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          recorderModule = singletonCImpl.recorderModuleProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get()
        ) as T

      32 -> return TeamViewModel(
          savedStateHandle = viewModelCImpl.savedStateHandle,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get()
        ) as T

      // Takes the same compatibility check and scoped update target as AppUpdateViewModel at id 5,
      // plus AppCompatibility itself.
      33 -> return UpdateRequiredViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          appCompatibility = singletonCImpl.appCompatibilityProvider.get(),
          compatibilityCheck = singletonCImpl.appCompatibilityCheckProvider.get(),
          updateTarget = viewModelCImpl.appUpdateTargetProvider.get()
        ) as T

      // Upgrade combines billing, feeder link, access and session state with the scoped
      // WebpageTool and EmailTool.
      34 -> return UpgradeViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          upgradeRepo = singletonCImpl.upgradeRepoProvider.get(),
          feederLinkRepo = singletonCImpl.feederLinkRepoProvider.get(),
          accessRepo = singletonCImpl.accessRepoProvider.get(),
          sessionManager = singletonCImpl.sessionManagerProvider.get(),
          billing = singletonCImpl.subscriptionBillingProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get(),
          application = singletonCImpl.applicationContextModule.context,
          emailTool = viewModelCImpl.emailToolProvider.get()
        ) as T

      // WatchLiveCheck is built inline for each WatchDetailsViewModel, with its five inputs read
      // through viewModelCImpl.singletonCImpl. One of those inputs is the WatchRequestGate from
      // highGroup id 107.
      35 -> return WatchDetailsViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get(),
          searchRepo = singletonCImpl.searchRepoProvider.get(),
          aircraftRepo = singletonCImpl.aircraftRepoProvider.get(),
          locationManager = singletonCImpl.locationManager2Provider.get(),
          flightRepo = singletonCImpl.flightRepoProvider.get(),
          historyRepo = singletonCImpl.watchHistoryRepoProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get(),
          clock = singletonCImpl.serverClockProvider.get(),
          liveCheck = WatchLiveCheck(aircraftRepo = viewModelCImpl.singletonCImpl.aircraftRepoProvider.get(),
            operationStore = viewModelCImpl.singletonCImpl.operationStoreProvider.get(),
            gate = viewModelCImpl.singletonCImpl.watchRequestGateProvider.get(),
            accessRepo = viewModelCImpl.singletonCImpl.accessRepoProvider.get(),
            serverClock = viewModelCImpl.singletonCImpl.serverClockProvider.get()),
          hourAircraftRepo = singletonCImpl.watchHourAircraftRepoProvider.get(),
          accessRepo = singletonCImpl.accessRepoProvider.get(),
          serverMode = singletonCImpl.watchServerModeProvider.get()
        ) as T

      // WatchListViewModel has twelve inputs and is one of only two view models here that take
      // WatchMonitor's provider directly; the other path to it is WatchWorkerHelper in lowGroup.
      36 -> return WatchListViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get(),
          watchMonitor = singletonCImpl.watchMonitorProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get(),
          locationManager = singletonCImpl.locationManager2Provider.get(),
          aircraftRepo = singletonCImpl.aircraftRepoProvider.get(),
          historyRepo = singletonCImpl.watchHistoryRepoProvider.get(),
          watchSettings = singletonCImpl.watchSettingsProvider.get(),
          accessRepo = singletonCImpl.accessRepoProvider.get(),
          upgradeRepo = singletonCImpl.upgradeRepoProvider.get(),
          serverClock = singletonCImpl.serverClockProvider.get(),
          serverMode = singletonCImpl.watchServerModeProvider.get()
        ) as T

      // The log tag is computed on each call from two fixed strings. This is the one view model
      // branch that passes a logTag argument.
      37 -> return WelcomeViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          logTag = logTag("Welcome", "ViewModel")
        ) as T

      else -> throw AssertionError(id)
      }
    }
}
