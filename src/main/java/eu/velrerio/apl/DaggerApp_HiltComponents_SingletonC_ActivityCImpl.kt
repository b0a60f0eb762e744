/*
 * Hilt activity component that hands Hilt's default view model factory the set of view model class
 * names it serves, together with a builder for view model components. It also fills MainActivity's
 * fields from singleton-scope providers. getHiltInternalFactoryFactory joins the other two: it
 * reads the key map and a new ViewModelComponentBuilder and passes both to newInstance. Both the
 * singleton and the activity-retained parents come in through the constructor and are passed down
 * unchanged to each view model component builder, so view models resolve their bindings against
 * those same scopes.
 */
package eu.velrerio.apl

import com.google.common.collect.ImmutableMap
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.LazyClassKeyMap
import eu.velrerio.apl.common.debug.recorder.ui.RecorderActivity_GeneratedInjector
import eu.velrerio.apl.main.ui.MainActivity
import eu.velrerio.apl.main.ui.MainActivity_GeneratedInjector

public class DaggerApp_HiltComponents_SingletonC_ActivityCImpl(
    public val singletonCImpl: DaggerApp_HiltComponents_SingletonC_SingletonCImpl,
    public val activityRetainedCImpl: DaggerApp_HiltComponents_SingletonC_ActivityRetainedCImpl
) : ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        GeneratedComponent, RecorderActivity_GeneratedInjector, MainActivity_GeneratedInjector, ActivityComponent {
    /**
     * The keys are fully qualified class names, not Class objects, so listing a view model does
     * not load its class; LazyClassKeyMap answers a Class lookup by that class's name. A new map
     * is built on each call. The expected size of 32 matches the 32 entries below, and every value
     * is true.
     */
    override fun getViewModelKeys(): Map<Class<*>, Boolean> = LazyClassKeyMap.of(
        ImmutableMap.builderWithExpectedSize<String, Boolean>(32).apply {
          put("eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsViewModel", true)
          put("eu.velrerio.apl.feeder.ui.add.AddFeederViewModel", true)
          put("eu.velrerio.apl.airport.ui.AirportDetailsViewModel", true)
          put("eu.velrerio.apl.main.ui.update.AppUpdateViewModel", true)
          put("eu.velrerio.apl.ar.ui.ArViewModel", true)
          put("eu.velrerio.apl.backup.ui.BackupRestoreViewModel", true)
          put("eu.velrerio.apl.watch.ui.create.CreateAircraftWatchViewModel", true)
          put("eu.velrerio.apl.watch.ui.create.CreateFlightWatchViewModel", true)
          put("eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel", true)
          put("eu.velrerio.apl.watch.ui.create.CreateSquawkWatchViewModel", true)
          put("eu.velrerio.apl.main.ui.settings.deletion.DeleteDataViewModel", true)
          put("eu.velrerio.apl.feeder.ui.actions.FeederActionViewModel", true)
          put("eu.velrerio.apl.feeder.ui.FeederListViewModel", true)
          put("eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel", true)
          put("eu.velrerio.apl.feeder.ui.settings.FeederSettingsViewModel", true)
          put("eu.velrerio.apl.main.ui.settings.general.GeneralSettingsViewModel", true)
          put("eu.velrerio.apl.main.ui.MainActivityVM", true)
          put("eu.velrerio.apl.main.ui.main.MainViewModel", true)
          put("eu.velrerio.apl.map.ui.settings.MapSettingsViewModel", true)
          put("eu.velrerio.apl.map.ui.NativeMapViewModel", true)
          put("eu.velrerio.apl.main.ui.onboarding.privacy.PrivacyViewModel", true)
          put("eu.velrerio.apl.common.debug.recorder.ui.RecorderViewModel", true)
          put("eu.velrerio.apl.search.ui.actions.SearchActionViewModel", true)
          put("eu.velrerio.apl.search.ui.SearchViewModel", true)
          put("eu.velrerio.apl.main.ui.settings.SettingsIndexViewModel", true)
          put("eu.velrerio.apl.main.ui.settings.support.SupportViewModel", true)
          put("eu.velrerio.apl.main.ui.onboarding.team.TeamViewModel", true)
          put("eu.velrerio.apl.main.ui.update.UpdateRequiredViewModel", true)
          put("eu.velrerio.apl.upgrade.ui.UpgradeViewModel", true)
          put("eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel", true)
          put("eu.velrerio.apl.watch.ui.WatchListViewModel", true)
          put("eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeViewModel", true)
        }.build())

    /**
     * Reading viewModelKeys and viewModelComponentBuilder calls the two getters, so each factory
     * gets its own key map and its own builder.
     */
    override fun getHiltInternalFactoryFactory(): InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelComponentBuilder)

    /**
     * Each call makes a new builder. It is bound to this activity's singleton and retained
     * parents, so any view model it builds shares their instances.
     */
    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder =
        DaggerApp_HiltComponents_SingletonC.ViewModelCBuilder(singletonCImpl, activityRetainedCImpl)

    /**
     * Both fields come from the singleton component's providers, so every MainActivity receives
     * whatever those providers return rather than an instance made for this activity.
     */
    override fun injectMainActivity(mainActivity: MainActivity) {
        mainActivity.navigationController = singletonCImpl.navigationControllerProvider.get()
        mainActivity.mainTabSetup = singletonCImpl.mainTabSetupProvider.get()
    }
}
