package eu.velrerio.apl.ar.ui

import kotlin.jvm.internal.Ref

/**
 * Hands the display's [rotation] over to [vm] when it differs from the last one handed over
 * ([lastRotation]); the AR screen host calls it at start and from its display listener.
 */
fun arScreenHostLambda00HandOverRotation(lastRotation: Ref.ObjectRef<Int?>, vm: ArViewModel?, rotation: Int) {
    if (lastRotation.element == rotation) return
    lastRotation.element = rotation
    vm?.onDisplayRotationChanged(rotation)
}
