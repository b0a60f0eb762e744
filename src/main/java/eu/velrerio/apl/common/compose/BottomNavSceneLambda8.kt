package eu.velrerio.apl.common.compose

/**
 * A merged lambda class of which the compiled-form code reads only the captured value [f$0] (the
 * paragraph intrinsics whose typefaces a span resolves).
 */
class `BottomNavSceneKt$$ExternalSyntheticLambda8`(@JvmField val `f$0`: Any?)
