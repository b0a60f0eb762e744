@file:JvmName("WorkBridge")

package androidx.work

/**
 * The constraints form the project's sources call, `Constraints(networkType = ...)`: only the
 * required network type set, everything else at WorkManager's defaults.
 */
fun Constraints(networkType: NetworkType): Constraints =
    Constraints.Builder().setRequiredNetworkType(networkType).build()
