@file:JvmName("AplCoroutinesBridge")

package kotlinx.coroutines

/**
 * The name R8 merged an app suspend block into; the library holds a class of that name, so the
 * block is [eu.velrerio.apl.watch.ui.details.WatchDetailsPhotoLambda] and only the name is given here.
 */
typealias `InterruptibleKt$runInterruptible$2` = eu.velrerio.apl.watch.ui.details.WatchDetailsPhotoLambda
