@file:JvmName("ReflectInternalNames")

package kotlin.reflect.jvm.internal

/**
 * The merged lambda the feeder list's items build for a card's long click, under the name the
 * compiled-form item content calls. Robolectric loads kotlin.* outside its sandbox, so the class
 * itself lives in the app's package and only its name is here.
 */
typealias `KTypeImpl$$Lambda$1` = eu.velrerio.apl.feeder.ui.FeederListLongClickLambda
