package eu.velrerio.apl

import dagger.internal.Provider

import eu.velrerio.apl.airport.ui.AirportDetailsViewModel
import eu.velrerio.apl.ar.ui.ArViewModel
import eu.velrerio.apl.backup.ui.BackupRestoreViewModel
import eu.velrerio.apl.common.EmailTool
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.debug.recorder.ui.RecorderViewModel
import eu.velrerio.apl.common.github.GithubReleaseCheck
import eu.velrerio.apl.feeder.core.FeederDiscovery
import eu.velrerio.apl.feeder.ui.FeederListViewModel
import eu.velrerio.apl.feeder.ui.actions.FeederActionViewModel
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.feeder.ui.settings.FeederSettingsViewModel
import eu.velrerio.apl.main.core.update.AppUpdateTarget
import eu.velrerio.apl.main.core.update.UpdateChecker
import eu.velrerio.apl.main.ui.MainActivityVM
import eu.velrerio.apl.main.ui.main.MainViewModel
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
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.ui.NativeMapViewModel
import eu.velrerio.apl.map.ui.settings.MapSettingsViewModel
import eu.velrerio.apl.search.ui.SearchViewModel
import eu.velrerio.apl.search.ui.actions.SearchActionViewModel
import eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel
import eu.velrerio.apl.upgrade.ui.UpgradeViewModel
import eu.velrerio.apl.watch.core.WatchLiveCheck
import eu.velrerio.apl.watch.ui.WatchListViewModel
import eu.velrerio.apl.watch.ui.create.CreateAircraftWatchViewModel
import eu.velrerio.apl.watch.ui.create.CreateFlightWatchViewModel
import eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel
import eu.velrerio.apl.watch.ui.create.CreateSquawkWatchViewModel
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel

import kotlin.text.logTag

/**
 * Provider that builds one kind of object per instance, picked by id. Values from singletonCImpl
 * are shared app-wide. Values from viewModelCImpl, such as savedStateHandle, belong to a single
 * view model's scope. Each id is tied to one branch below. Renumbering a branch breaks every place
 * that created a provider with the old id.
 */
class SwitchingProvider<T : Any>(
    val singletonCImpl: DaggerApp_HiltComponents_SingletonC.SingletonCImpl,
    val viewModelCImpl: DaggerApp_HiltComponents_SingletonC.ViewModelCImpl,
    val id: Int
) : Provider<T> {
    /**
     * The cast is unchecked because T is erased. A mismatch between id and the caller's T is not
     * caught here; it fails later, wherever the caller uses the value as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        // Every call runs a constructor, so each get() returns a new instance. Caching, if any,
        // has to happen in whatever holds this provider.
        return when (id) {
      // Takes the per-view-model savedStateHandle and WebpageTool through viewModelCImpl, so both
      // follow the view model's scope rather than the app's.
      0 -> return AcknowledgementsViewModel(
          savedStateHandle = viewModelCImpl.savedStateHandle,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get()
        ) as T

      // This is a dependency, not a view model. The view model branches never call this id
      // directly; they take WebpageTool through viewModelCImpl.webpageToolProvider. It needs only
      // the application context.
      1 -> return WebpageTool(
          application = singletonCImpl.applicationContextModule.context
        ) as T

      2 -> return AddFeederViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          feederRepo = singletonCImpl.feederRepoProvider.get(),
          feederDiscovery = viewModelCImpl.feederDiscoveryProvider.get(),
          json = singletonCImpl.jsonProvider.get()
        ) as T

      // This is a dependency, not a view model. AddFeederViewModel, FeederListViewModel and
      // FeederRegisterViewModel take it through viewModelCImpl.feederDiscoveryProvider.
      3 -> return FeederDiscovery(
          feederEndpoint = singletonCImpl.feederEndpointProvider.get(),
          feederRepo = singletonCImpl.feederRepoProvider.get()
        ) as T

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

      5 -> return AppUpdateViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          appUpdatePrompt = singletonCImpl.appUpdatePromptProvider.get(),
          appCompatibilityCheck = singletonCImpl.appCompatibilityCheckProvider.get(),
          updateTarget = viewModelCImpl.appUpdateTargetProvider.get()
        ) as T

      // This is a dependency, not a view model. AppUpdateViewModel and UpdateRequiredViewModel
      // take it through viewModelCImpl.appUpdateTargetProvider. It pulls in WebpageTool from the
      // same scope.
      6 -> return AppUpdateTarget(
          application = singletonCImpl.applicationContextModule.context,
          webpageTool = viewModelCImpl.webpageToolProvider.get()
        ) as T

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

      // Uses savedStateHandle from this view model's scope. Backup, feeder link, upgrade and
      // billing state are app-wide.
      8 -> return BackupRestoreViewModel(
          savedStateHandle = viewModelCImpl.savedStateHandle,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          backupRepo = singletonCImpl.backupRepoProvider.get(),
          feederLinkRepo = singletonCImpl.feederLinkRepoProvider.get(),
          upgradeRepo = singletonCImpl.upgradeRepoProvider.get(),
          subscriptionBilling = singletonCImpl.subscriptionBillingProvider.get()
        ) as T

      9 -> return CreateAircraftWatchViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get()
        ) as T

      10 -> return CreateFlightWatchViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get()
        ) as T

      // locationWatchCreator() is a method call on viewModelCImpl, not a provider's get().
      // NativeMapViewModel uses the same call.
      11 -> return CreateLocationWatchViewModel(
          handle = viewModelCImpl.savedStateHandle,
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          locationManager2 = singletonCImpl.locationManager2Provider.get(),
          locationWatchCreator = viewModelCImpl.locationWatchCreator()
        ) as T

      12 -> return CreateSquawkWatchViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get(),
          accessRepo = singletonCImpl.accessRepoProvider.get()
        ) as T

      13 -> return DeleteDataViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          application = singletonCImpl.applicationContextModule.context,
          installationDeletion = singletonCImpl.installationDeletionProvider.get(),
          emailTool = viewModelCImpl.emailToolProvider.get(),
          subscriptionBilling = singletonCImpl.subscriptionBillingProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get()
        ) as T

      // Has no constructor dependencies. DeleteDataViewModel and UpgradeViewModel take it through
      // viewModelCImpl.emailToolProvider.
      14 -> return EmailTool() as T

      15 -> return FeederActionViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          feederRepo = singletonCImpl.feederRepoProvider.get(),
          webpageTool = viewModelCImpl.webpageToolProvider.get(),
          feederHistoryRepo = singletonCImpl.feederHistoryRepoProvider.get(),
          serverMode = singletonCImpl.feederServerModeProvider.get()
        ) as T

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

      // Pulls in updateCheckerProvider, so creating this view model also builds UpdateChecker and
      // GithubReleaseCheck through the branches above, if that provider has not already produced
      // one.
      20 -> return MainActivityVM(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          watchRepo = singletonCImpl.watchRepoProvider.get(),
          updateChecker = viewModelCImpl.updateCheckerProvider.get(),
          generalSettings = singletonCImpl.generalSettingsProvider.get(),
          feederSettings = singletonCImpl.feederSettingsProvider.get(),
          appCompatibility = singletonCImpl.appCompatibilityProvider.get(),
          installationDeletion = singletonCImpl.installationDeletionProvider.get(),
          serverStatusTracker = singletonCImpl.serverStatusTrackerProvider.get(),
          plannedMaintenanceRepo = singletonCImpl.plannedMaintenanceRepoProvider.get()
        ) as T

      // This is a dependency, not a view model. It chains to GithubReleaseCheck through
      // viewModelCImpl.githubReleaseCheckProvider. MainActivityVM and SettingsIndexViewModel take
      // it through viewModelCImpl.updateCheckerProvider.
      21 -> return UpdateChecker(
          githubrc = viewModelCImpl.githubReleaseCheckProvider.get(),
          generalSettings = singletonCImpl.generalSettingsProvider.get()
        ) as T

      // Sits at the bottom of the UpdateChecker chain. It needs only app-wide values: the
      // dispatchers, the base HTTP client and the JSON instance.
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

      // The widest branch. MapAircraftProvider has no provider of its own here. It is constructed
      // inline for each NativeMapViewModel, so two map view models never share one
      // MapAircraftProvider built by this branch. Its inputs come through
      // viewModelCImpl.singletonCImpl, which reaches the app-wide providers by another path.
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

      // Also depends on updateCheckerProvider, like MainActivityVM.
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

      // Shares appUpdateTargetProvider with AppUpdateViewModel. Both view models also take
      // appCompatibilityCheck from the app-wide scope.
      33 -> return UpdateRequiredViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          appCompatibility = singletonCImpl.appCompatibilityProvider.get(),
          compatibilityCheck = singletonCImpl.appCompatibilityCheckProvider.get(),
          updateTarget = viewModelCImpl.appUpdateTargetProvider.get()
        ) as T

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

      // WatchLiveCheck is built inline in the same way, one per WatchDetailsViewModel. Its repo,
      // operation store, request gate, access repo and clock all come from
      // viewModelCImpl.singletonCImpl. The view model also receives accessRepo and serverClock
      // directly from singletonCImpl.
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
          liveCheck = WatchLiveCheck(repo = viewModelCImpl.singletonCImpl.aircraftRepoProvider.get(),
            operationStore = viewModelCImpl.singletonCImpl.operationStoreProvider.get(),
            requestGate = viewModelCImpl.singletonCImpl.watchRequestGateProvider.get(),
            accessRepo = viewModelCImpl.singletonCImpl.accessRepoProvider.get(),
            serverClock = viewModelCImpl.singletonCImpl.serverClockProvider.get()),
          hourAircraftRepo = singletonCImpl.watchHourAircraftRepoProvider.get(),
          accessRepo = singletonCImpl.accessRepoProvider.get(),
          serverMode = singletonCImpl.watchServerModeProvider.get()
        ) as T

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

      // The only branch that passes a computed argument. Its tag is built from the two strings
      // "Welcome" and "ViewModel", not taken from a provider.
      37 -> return WelcomeViewModel(
          dispatcherProvider = singletonCImpl.defaultDispatcherProvider.get(),
          logTag = logTag("Welcome", "ViewModel")
        ) as T

      else -> throw AssertionError(id)
      }
    }
}
