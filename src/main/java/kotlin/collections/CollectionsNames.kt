@file:JvmName("CollectionsNames")

package kotlin.collections

/**
 * The merged lambda the compiled-form seen pill builds for an aircraft's freshness, under its
 * name. Robolectric loads kotlin.* outside its sandbox, so the class itself lives in the app's
 * package and only its name is here.
 */
typealias `AbstractMap$$ExternalSyntheticLambda0` = eu.velrerio.apl.ar.ui.AbstractMapLambda0
