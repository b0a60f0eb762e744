package eu.velrerio.apl.common.coroutine

import javax.inject.Qualifier

/** Marks the [kotlinx.coroutines.CoroutineScope] that lives as long as the app process. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppScope
