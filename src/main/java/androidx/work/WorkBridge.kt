@file:JvmName("WorkBridge")

package androidx.work

/**
 * The constraints form the project's sources call, `Constraints(networkType = ...)`: only the
 * required network type set, everything else at WorkManager's defaults.
 */
fun Constraints(networkType: NetworkType): Constraints =
    Constraints.Builder().setRequiredNetworkType(networkType).build()

/**
 * The members the compiled-form code calls on `androidx.work.WorkerFactory`, a name R8 gave to
 * merged helpers. The project's sources see this object under that name; the library class stays
 * the one WorkManager uses. A library signature naming WorkerFactory (Configuration.Builder
 * .setWorkerFactory) also resolves to this object in the project's sources and compiles to a
 * method that does not exist: such a call needs its factory typed by the library's class.
 */
typealias WorkerFactory = WorkWorkerFactoryForms

object WorkWorkerFactoryForms {
    /** Compose's stringResource(id), called with an explicit composer. */
    fun stringResource(id: Int, composer: androidx.compose.runtime.Composer): String =
        androidx.core.os.HandlerCompat.stringResource(id, composer)

    /** Compose's stringResource(id, formatArgs), called with an explicit composer. */
    fun stringResource(id: Int, formatArgs: Array<out Any?>, composer: androidx.compose.runtime.Composer): String =
        androidx.core.os.HandlerCompat.stringResource(id, formatArgs, composer)
}
