/*
 * Hilt activity-retained component: it keeps a reference to the singleton parent and builds
 * activity components that are bound to both scopes. It also hands out one cached retained
 * lifecycle for as long as this component lives.
 */
package eu.velrerio.apl

import dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint as ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider

public class DaggerApp_HiltComponents_SingletonC_ActivityRetainedCImpl(
    public val singletonCImpl: DaggerApp_HiltComponents_SingletonC_SingletonCImpl
) : ActivityComponentBuilderEntryPoint, ActivityRetainedLifecycleEntryPoint, GeneratedComponent, ActivityRetainedComponent {
  /**
   * A self-reference that lets the builder call below pass both parents under the same names the
   * other components use.
   */
  public val activityRetainedCImpl: DaggerApp_HiltComponents_SingletonC_ActivityRetainedCImpl = this

  /**
   * DoubleCheck keeps the first object its wrapped provider creates, so every get returns the same
   * RetainedLifecycleImpl. Without it, each call would create a new lifecycle.
   */
  public val provideActivityRetainedLifecycleProvider: Provider<Any> =
      DoubleCheck.provider<Any>(DaggerApp_HiltComponents_SingletonC_ActivityRetainedCImpl_SwitchingProvider())

  override fun activityComponentBuilder(): ActivityComponentBuilder =
      DaggerApp_HiltComponents_SingletonC.ActivityCBuilder(singletonCImpl, activityRetainedCImpl)

  /**
   * The cast succeeds because the wrapped switching provider only ever creates
   * RetainedLifecycleImpl.
   */
  override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle =
      provideActivityRetainedLifecycleProvider.get() as ActivityRetainedLifecycle
}
