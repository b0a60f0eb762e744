@file:JvmName("AnimationCoreBridge")

package androidx.compose.animation.core

/** The name the compiled-form code gives a [Transition] it holds. */
typealias TransitionInstance<S> = Transition<S>
