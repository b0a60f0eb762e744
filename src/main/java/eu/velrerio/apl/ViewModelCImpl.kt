package eu.velrerio.apl

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.Provider
import dagger.internal.SingleCheck
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.watch.core.LocationWatchCreator
import eu.velrerio.apl.watch.core.WatchRepo

/**
 * Per-ViewModel scope holding one provider per ID, from 0 to 37, each ID used once. It hands
 * `this` to every provider, so they can reach fields here as well as the singleton graph.
 */
class ViewModelCImpl(
    val singletonCImpl: DaggerApp_HiltComponents_SingletonC.SingletonCImpl,
    impl: DaggerApp_HiltComponents_SingletonC.ActivityRetainedCImpl,
    val savedStateHandle: SavedStateHandle,
) : ViewModelFactoriesEntryPoint, GeneratedComponent {
  /**
   * SingleCheck caches the first instance it creates, so this ViewModel scope shares one instance.
   * Under a race it may create more than one, but after the first store it always returns the
   * cached one.
   */
  val webpageToolProvider: Provider<Any> =
      SingleCheck.provider(SwitchingProvider(singletonCImpl, this, 1))

  /**
   * Not wrapped in SingleCheck, so there is no caching here. Whatever this provider returns is
   * handed back as is on every get().
   */
  val acknowledgementsViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 0)

  val feederDiscoveryProvider: Provider<Any> =
      SingleCheck.provider(SwitchingProvider(singletonCImpl, this, 3))

  val addFeederViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 2)

  val airportDetailsViewModelProvider: SwitchingProvider<Any> =
      SwitchingProvider(singletonCImpl, this, 4)

  val appUpdateTargetProvider: Provider<Any> =
      SingleCheck.provider(SwitchingProvider(singletonCImpl, this, 6))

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

  val emailToolProvider: Provider<Any> =
      SingleCheck.provider(SwitchingProvider(singletonCImpl, this, 14))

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
   * This and the next cached provider are declared just before ID 20. Properties initialize in
   * declaration order, so both exist before anything constructed through that ID runs.
   */
  val githubReleaseCheckProvider: Provider<Any> =
      SingleCheck.provider(SwitchingProvider(singletonCImpl, this, 22))

  val updateCheckerProvider: Provider<Any> =
      SingleCheck.provider(SwitchingProvider(singletonCImpl, this, 21))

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
   * Builds a new LocationWatchCreator on every call, because no result is cached. The casts from
   * Any throw ClassCastException if a singleton provider yields another type.
   */
  fun locationWatchCreator(): LocationWatchCreator = LocationWatchCreator(
      singletonCImpl.applicationContextModule.context,
      singletonCImpl.watchRepoProvider.get() as WatchRepo,
      singletonCImpl.locationManager2Provider.get() as LocationManager2,
      singletonCImpl.accessRepoProvider.get() as AccessRepo,
  )
}
