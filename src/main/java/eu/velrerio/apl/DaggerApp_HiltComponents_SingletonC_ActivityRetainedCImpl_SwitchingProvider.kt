/*
 * Creates a new RetainedLifecycleImpl on each get. The retained component wraps it in DoubleCheck,
 * so only the first one is ever used.
 */
package eu.velrerio.apl

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.internal.Provider

public class DaggerApp_HiltComponents_SingletonC_ActivityRetainedCImpl_SwitchingProvider : Provider<Any> {
  override fun `get`(): Any = RetainedLifecycleImpl()
}
