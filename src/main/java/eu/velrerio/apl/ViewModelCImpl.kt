/*
 * Gives Hilt's view model factory the providers it needs to build each of this app's view models
 * within one view model scope. Every provider field wraps a SwitchingProvider that receives this
 * component, the app-wide singleton component and its own number from 0 to 37, with each number
 * used once. The 32 view model providers are handed out through getHiltViewModelMap, keyed by
 * class name. The six helper providers are wrapped in SingleCheck so their values are reused
 * within this scope. locationWatchCreator builds a fresh creator from the singleton component's
 * parts on each call.
 */
package eu.velrerio.apl

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.common.collect.ImmutableMap
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.LazyClassKeyMap
import dagger.internal.Provider
import dagger.internal.SingleCheck
import eu.velrerio.apl.common.EmailTool
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.github.GithubReleaseCheck
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.feeder.core.FeederDiscovery
import eu.velrerio.apl.main.core.update.AppUpdateTarget
import eu.velrerio.apl.main.core.update.UpdateChecker
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.watch.core.LocationWatchCreator
import eu.velrerio.apl.watch.core.WatchRepo

/**
 * Property initializers run top to bottom, and each one hands this to a SwitchingProvider while
 * the object is still being built. No provider may therefore be asked for a value before
 * construction finishes, because fields declared further down would still be null at that point.
 * singletonCImpl and savedStateHandle are kept as public fields so that code outside the class can
 * reach them.
 */
class ViewModelCImpl(
    val singletonCImpl: DaggerApp_HiltComponents_SingletonC.SingletonCImpl,
    impl: DaggerApp_HiltComponents_SingletonC.ActivityRetainedCImpl,
    val savedStateHandle: SavedStateHandle,
) : ViewModelFactoriesEntryPoint, GeneratedComponent, ViewModelComponent {
  /**
   * SingleCheck caches the first object the wrapped provider returns and hands back that same
   * object on later get calls. One WebpageTool is therefore shared by everything built through
   * this component. The view model providers below are not wrapped this way.
   */
  val webpageToolProvider: Provider<WebpageTool> =
      SingleCheck.provider<WebpageTool>(SwitchingProvider(singletonCImpl, this, 1))

  /**
   * The numbers passed to SwitchingProvider need not follow declaration order: here 0 comes right
   * after 1. Across the class, each number from 0 to 37 appears exactly once.
   */
  val acknowledgementsViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 0)

  val feederDiscoveryProvider: Provider<FeederDiscovery> =
      SingleCheck.provider<FeederDiscovery>(SwitchingProvider(singletonCImpl, this, 3))

  val addFeederViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 2)

  val airportDetailsViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 4)

  /**
   * This uses the same SingleCheck caching as webpageToolProvider, so every get within this
   * component returns one AppUpdateTarget.
   */
  val appUpdateTargetProvider: Provider<AppUpdateTarget> =
      SingleCheck.provider<AppUpdateTarget>(SwitchingProvider(singletonCImpl, this, 6))

  val appUpdateViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 5)

  val arViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 7)

  val backupRestoreViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 8)

  val createAircraftWatchViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 9)

  val createFlightWatchViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 10)

  val createLocationWatchViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 11)

  val createSquawkWatchViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 12)

  /**
   * EmailTool takes number 14 while the view model provider declared after it takes 13. A helper
   * is declared just ahead of the view model provider beside it, which fits the order in which
   * initializers run.
   */
  val emailToolProvider: Provider<EmailTool> =
      SingleCheck.provider<EmailTool>(SwitchingProvider(singletonCImpl, this, 14))

  val deleteDataViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 13)

  val feederActionViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 15)

  val feederListViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 16)

  val feederRegisterViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 17)

  val feederSettingsViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 18)

  val generalSettingsViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 19)

  /**
   * The numbers run backwards here: GithubReleaseCheck is 22, UpdateChecker is 21 and the main
   * activity view model is 20. Keep each number unique when inserting a field.
   */
  val githubReleaseCheckProvider: Provider<GithubReleaseCheck> =
      SingleCheck.provider<GithubReleaseCheck>(SwitchingProvider(singletonCImpl, this, 22))

  val updateCheckerProvider: Provider<UpdateChecker> =
      SingleCheck.provider<UpdateChecker>(SwitchingProvider(singletonCImpl, this, 21))

  val mainActivityVMProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 20)

  val mainViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 23)

  val mapSettingsViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 24)

  val nativeMapViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 25)

  val privacyViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 26)

  val recorderViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 27)

  val searchActionViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 28)

  val searchViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 29)

  val settingsIndexViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 30)

  val supportViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 31)

  val teamViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 32)

  val updateRequiredViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 33)

  val upgradeViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 34)

  val watchDetailsViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 35)

  val watchListViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 36)

  val welcomeViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 37)

  /**
   * Builds a new LocationWatchCreator on every call rather than caching one. The context comes
   * directly from the application context module, and the other three arguments come from the
   * singleton component's providers. Their get results are cast to the constructor's parameter
   * types, so a provider of the wrong type fails here with ClassCastException.
   */
  fun locationWatchCreator(): LocationWatchCreator = LocationWatchCreator(
      singletonCImpl.applicationContextModule.context,
      singletonCImpl.watchRepoProvider.get() as WatchRepo,
      singletonCImpl.locationManager2Provider.get() as LocationManager2,
      singletonCImpl.accessRepoProvider.get() as AccessRepo,
  )

  /**
   * The view model providers by view model class name, as ActivityCImpl lists the keys; the
   * class of a name is loaded only when the map is asked for it.
   */
  @Suppress("UNCHECKED_CAST")
  override fun getHiltViewModelMap(): Map<Class<*>, javax.inject.Provider<ViewModel>> = LazyClassKeyMap.of(
      ImmutableMap.builderWithExpectedSize<String, Any>(32).apply {
        // Each key must match a view model's fully qualified class name exactly, because a lookup
        // by class matches on that name. A misspelt key leaves the class without a provider, and
        // Map.get then returns null. The builder's build throws IllegalArgumentException if any
        // key is put twice.
        put("eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsViewModel", acknowledgementsViewModelProvider)
        put("eu.velrerio.apl.feeder.ui.add.AddFeederViewModel", addFeederViewModelProvider)
        put("eu.velrerio.apl.airport.ui.AirportDetailsViewModel", airportDetailsViewModelProvider)
        put("eu.velrerio.apl.main.ui.update.AppUpdateViewModel", appUpdateViewModelProvider)
        put("eu.velrerio.apl.ar.ui.ArViewModel", arViewModelProvider)
        put("eu.velrerio.apl.backup.ui.BackupRestoreViewModel", backupRestoreViewModelProvider)
        put("eu.velrerio.apl.watch.ui.create.CreateAircraftWatchViewModel", createAircraftWatchViewModelProvider)
        put("eu.velrerio.apl.watch.ui.create.CreateFlightWatchViewModel", createFlightWatchViewModelProvider)
        put("eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel", createLocationWatchViewModelProvider)
        put("eu.velrerio.apl.watch.ui.create.CreateSquawkWatchViewModel", createSquawkWatchViewModelProvider)
        put("eu.velrerio.apl.main.ui.settings.deletion.DeleteDataViewModel", deleteDataViewModelProvider)
        put("eu.velrerio.apl.feeder.ui.actions.FeederActionViewModel", feederActionViewModelProvider)
        put("eu.velrerio.apl.feeder.ui.FeederListViewModel", feederListViewModelProvider)
        put("eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel", feederRegisterViewModelProvider)
        put("eu.velrerio.apl.feeder.ui.settings.FeederSettingsViewModel", feederSettingsViewModelProvider)
        put("eu.velrerio.apl.main.ui.settings.general.GeneralSettingsViewModel", generalSettingsViewModelProvider)
        // MainActivityVM is keyed like the other entries even though its name does not end in
        // ViewModel. Only the class name string matters for the lookup.
        put("eu.velrerio.apl.main.ui.MainActivityVM", mainActivityVMProvider)
        put("eu.velrerio.apl.main.ui.main.MainViewModel", mainViewModelProvider)
        put("eu.velrerio.apl.map.ui.settings.MapSettingsViewModel", mapSettingsViewModelProvider)
        put("eu.velrerio.apl.map.ui.NativeMapViewModel", nativeMapViewModelProvider)
        put("eu.velrerio.apl.main.ui.onboarding.privacy.PrivacyViewModel", privacyViewModelProvider)
        // The recorder's view model sits under the common debug package, but it is registered in
        // the same map as every other entry. It is built whenever its class is requested, with no
        // separate condition here.
        put("eu.velrerio.apl.common.debug.recorder.ui.RecorderViewModel", recorderViewModelProvider)
        put("eu.velrerio.apl.search.ui.actions.SearchActionViewModel", searchActionViewModelProvider)
        put("eu.velrerio.apl.search.ui.SearchViewModel", searchViewModelProvider)
        put("eu.velrerio.apl.main.ui.settings.SettingsIndexViewModel", settingsIndexViewModelProvider)
        put("eu.velrerio.apl.main.ui.settings.support.SupportViewModel", supportViewModelProvider)
        put("eu.velrerio.apl.main.ui.onboarding.team.TeamViewModel", teamViewModelProvider)
        put("eu.velrerio.apl.main.ui.update.UpdateRequiredViewModel", updateRequiredViewModelProvider)
        put("eu.velrerio.apl.upgrade.ui.UpgradeViewModel", upgradeViewModelProvider)
        put("eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel", watchDetailsViewModelProvider)
        put("eu.velrerio.apl.watch.ui.WatchListViewModel", watchListViewModelProvider)
        // There are thirty-two entries, matching the expected size given to the builder. The
        // unchecked cast only relabels the value type, so a provider that returns something other
        // than a ViewModel would surface as a ClassCastException where the caller uses the result,
        // not here.
        put("eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeViewModel", welcomeViewModelProvider)
      }.build() as Map<String, javax.inject.Provider<ViewModel>>)

  /** No view model here is built with assisted injection. */
  override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = ImmutableMap.of()
}
