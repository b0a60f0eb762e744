/*
 * Bundles a call to one of four composables with its arguments so it can run later with a
 * Composer. Each public constructor fixes classId and stores its parameters into six untyped slots
 * in its own order. invoke reads those slots back in the order its target expects, so the two
 * orders must change together. changed and default travel with the call.
 */
package eu.velrerio.apl.ar.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardElevation
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import eu.velrerio.apl.common.settings.SettingsPreferenceItem
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import eu.velrerio.apl.map.ui.FilterChip

/**
 * Private so classId and slot order can only come from the constructors below.
 */
class ArScreenLambda17 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val changed: Int,
    private val default: Int
) : Function2<Any?, Any?, Unit> {

    /**
     * impl goes to fifth and stroke to sixth; invoke swaps them back so Card receives stroke
     * before impl.
     */
    constructor(
        modifier: Modifier,
        shape: Shape,
        colors: CardColors,
        elevation: CardElevation,
        stroke: BorderStroke,
        impl: ComposableLambdaImpl,
        changed: Int,
        default: Int
    ) : this(1, modifier, shape, colors, elevation, impl, stroke, changed, default)

    constructor(
        state: ArViewModel.State,
        function: Function1<*, *>,
        function1: Function1<*, *>,
        function2: Function0<*>,
        notice: UpdateRequiredNotice,
        function3: Function0<*>,
        changed: Int,
        default: Int
    ) : this(0, state, function, function1, function2, notice, function3, changed, default)

    /**
     * Both this and the next constructor start with two Strings; the third parameter's type,
     * Modifier here and a function there, picks the overload.
     */
    constructor(
        title: String,
        subtitle: String,
        modifier: Modifier,
        vector: ImageVector,
        painter: Painter,
        function: Function0<*>,
        changed: Int,
        default: Int
    ) : this(2, title, subtitle, modifier, function, painter, vector, changed, default)

    constructor(
        label: String,
        value: String,
        function: Function0<*>,
        vector: ImageVector,
        modifier: Modifier,
        description: String,
        changed: Int,
        default: Int
    ) : this(3, label, value, vector, function, description, modifier, changed, default)

    /**
     * The first argument is the Composer; the second is ignored. Each arm sets the lowest bit of
     * changed before passing it through updateChangedFlags, and passes default unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, i: Any?) {
        when (classId) {
            0 -> {
                // Slots map one to one here, in constructor order.
                ArScreen(
                    first as ArViewModel.State,
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    fourth as Function0<Unit>,
                    fifth as UpdateRequiredNotice,
                    sixth as Function0<Unit>,
                    obj as Composer,
                    Updater.updateChangedFlags(changed or 1),
                    default
                )
            }
            1 -> {
                Card(
                    first as Modifier,
                    second as Shape,
                    third as CardColors,
                    fourth as CardElevation,
                    sixth as BorderStroke,
                    fifth as ComposableLambdaImpl,
                    obj as Composer,
                    Updater.updateChangedFlags(changed or 1),
                    default
                )
            }
            2 -> {
                // Reading sixth, fifth, fourth undoes the storing order, so the item gets title,
                // subtitle, modifier, vector, painter, function.
                SettingsPreferenceItem(
                    first as String,
                    second as String,
                    third as Modifier,
                    sixth as ImageVector,
                    fifth as Painter,
                    fourth as Function0<Unit>,
                    obj as Composer,
                    Updater.updateChangedFlags(changed or 1),
                    default
                )
            }
            else -> {
                // Slots hold label, value, vector, function, description, modifier; this read
                // order restores the constructor's own parameter order.
                FilterChip(
                    first as String,
                    second as String,
                    fourth as Function0<Unit>,
                    third as ImageVector,
                    sixth as Modifier,
                    fifth as String,
                    obj as Composer,
                    Updater.updateChangedFlags(changed or 1),
                    default
                )
            }
        }
    }
}
