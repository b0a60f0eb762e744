/*
 * Stores the arguments of one of two composable calls and makes that call when invoked with a
 * Composer as its first argument. The shared fields hold different types depending on the
 * constructor. The seven-argument constructor fills them for MetricLineChart_T042LqI and takes
 * classId from the caller. The six-argument constructor fixes classId at 2 and fills them for
 * ModalBottomSheetDialog_sW7UJKQ. invoke picks the call by classId and casts each field back to
 * the type that constructor stored, so the fields must match classId.
 */
package eu.velrerio.apl.common.chart

import androidx.compose.animation.core.Animatable
import androidx.compose.material3.CardKt
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import kotlin.enums.EnumEntriesKt

class MetricLineChartLambda0 : Function2<Any?, Any?, Unit> {
    val classId: Int
    val titleOrDismiss: Any?
    val pointsOrAnimatable: Any?
    val color: Long
    val modifierOrContent: Any?
    val subtitleOrProperties: Any?
    val changed: Int

    constructor(
        function0: Function0<*>,
        direction: Long,
        modalBottomSheetProperties: ModalBottomSheetProperties,
        animatable: Animatable<*, *>,
        composableLambdaImpl: ComposableLambdaImpl,
        dateFormatId: Int,
    ) {
        classId = 2
        titleOrDismiss = function0
        color = direction
        subtitleOrProperties = modalBottomSheetProperties
        pointsOrAnimatable = animatable
        modifierOrContent = composableLambdaImpl
        changed = dateFormatId
    }

    /**
     * Pass 0 or 1 here; invoke treats every other classId as the dialog variant and casts the
     * fields to that variant's types.
     */
    constructor(
        title: String,
        points: List<*>,
        color: Long,
        modifier: Modifier,
        subtitle: String,
        index: Int,
        classId: Int,
    ) {
        this.classId = classId
        titleOrDismiss = title
        pointsOrAnimatable = points
        this.color = color
        modifierOrContent = modifier
        subtitleOrProperties = subtitle
        changed = index
    }

    /**
     * The second argument is ignored; the stored changed value, with its lowest bit set, goes
     * through Updater.updateChangedFlags to the callee.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0, 1 -> EnumEntriesKt.MetricLineChart_T042LqI(
                titleOrDismiss as String,
                pointsOrAnimatable as List<*>,
                color,
                modifierOrContent as Modifier,
                subtitleOrProperties as String,
                p1 as Composer,
                Updater.updateChangedFlags(changed or 1),
            )
            else -> CardKt.ModalBottomSheetDialog_sW7UJKQ(
                titleOrDismiss as Function0<*>,
                color,
                subtitleOrProperties as ModalBottomSheetProperties,
                pointsOrAnimatable as Animatable<*, *>,
                modifierOrContent as ComposableLambdaImpl,
                p1 as Composer,
                Updater.updateChangedFlags(changed or 1),
            )
        }
    }
}
