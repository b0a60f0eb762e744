package eu.velrerio.apl

import dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider

public class DaggerApp_HiltComponents_SingletonC_ActivityRetainedCImpl(
    public val singletonCImpl: DaggerApp_HiltComponents_SingletonC_SingletonCImpl
) : ActivityComponentBuilderEntryPoint, ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  /**
   * Self-reference.
   */
  public val activityRetainedCImpl: DaggerApp_HiltComponents_SingletonC_ActivityRetainedCImpl = this

  /**
   * DoubleCheck caches the first result, so one retained-component instance always hands out the
   * same RetainedLifecycleImpl. Without it, every get() would return a new one.
   */
  public val provideActivityRetainedLifecycleProvider: Provider<Any> =
      DoubleCheck.provider(DaggerApp_HiltComponents_SingletonC_ActivityRetainedCImpl_SwitchingProvider())
}
