package eu.velrerio.apl.common.coroutine

import javax.inject.Qualifier

/** The app-wide [kotlinx.coroutines.CoroutineScope], alive as long as the process. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppScope
