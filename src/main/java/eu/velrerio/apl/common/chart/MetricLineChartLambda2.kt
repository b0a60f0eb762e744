/*
 * Packs three unrelated behaviours behind one two-argument function, chosen by the classId each
 * constructor sets. Variant 0 is a composable body that builds and remembers a Vico line layer
 * from a color. It wraps that layer in a chart, handing dateFormatter to rememberBottom_8u0NR3k,
 * and hosts the chart with data from chartModelProducer. Variant 1 forwards an id, a ChartState
 * and a fill to ServerChart_XO_JAsU. Variant 2 is a selection callback that clears a picker flag
 * and then reports the choice.
 */
package eu.velrerio.apl.common.chart

import android.graphics.Paint
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.`FragmentManager$FragmentIntentSenderContract`
import androidx.room.Room
import androidx.work.ConfigurationKt
import androidx.work.WorkerFactory
import coil3.decode.ImageSourceKt
import coil3.util.Collections_jvmCommonKt
import com.materialkolor.dynamiccolor.`ColorSpec2025$$ExternalSyntheticLambda8`
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHostKt
import com.patrykandpatrick.vico.compose.cartesian.VicoScrollState
import com.patrykandpatrick.vico.core.cartesian.CartesianChart
import com.patrykandpatrick.vico.core.cartesian.Zoom
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.layer.BaseCartesianLayer
import com.patrykandpatrick.vico.core.cartesian.layer.LineCartesianLayer
import com.patrykandpatrick.vico.core.cartesian.layer.SingleAreaFill
import com.patrykandpatrick.vico.core.cartesian.layer.SingleLineFill
import com.patrykandpatrick.vico.core.common.Fill
import com.patrykandpatrick.vico.core.common.ValueWrapper
import com.patrykandpatrick.vico.core.common.data.DefaultCartesianLayerDrawingModelInterpolator
import com.patrykandpatrick.vico.core.common.shader.LinearGradientShaderProvider
import eu.velrerio.apl.common.theming.ThemePalette
import eu.velrerio.apl.feeder.ui.actions.FeederActionSheetKt
import okio.`Path$Companion`

class MetricLineChartLambda2 : Function2<Any?, Any?, Unit> {
    val classId: Int
    val color: Long
    /**
     * payload and state hold different types per variant; invoke casts them back, so they are
     * valid only under the classId their constructor set.
     */
    val payload: Any?
    val state: Any?

    constructor(color: Long, dateFormatter: CartesianValueFormatter, chartModelProducer: CartesianChartModelProducer) {
        classId = 0
        this.color = color
        payload = dateFormatter
        state = chartModelProducer
    }

    /**
     * The changed argument is not stored; invoke for this variant passes updateChangedFlags(1)
     * instead.
     */
    constructor(id: String, fraction: ChartState, fill: Long, changed: Int) {
        classId = 1
        payload = id
        state = fraction
        color = fill
    }

    /**
     * payload is onSelect and state is the visibility flag; color carries direction and is
     * forwarded as onSelect's third argument.
     */
    constructor(onSelect: (Int, ThemePalette, Long) -> Unit, direction: Long, showPicker: MutableState<Boolean>) {
        classId = 2
        payload = onSelect
        color = direction
        state = showPicker
    }

    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            // Here p1 is the GapComposer and p2 the Int changed mask passed by the caller.
            0 -> {
                val dateFormatter = payload as CartesianValueFormatter
                val chartModelProducer = state as CartesianChartModelProducer
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Read before the skip check; on first composition this value seeds the three zoom
                // slots below.
                val zoomContent: Any? = Zoom.Content
                // When the low two bits equal 2, the composer may skip this body. For example,
                // changed 2 permits skipping, after which skipToGroupEnd runs below, while 0 or 3
                // always run the body.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val lineColor = SingleLineFill(Collections_jvmCommonKt.fill_8_81llA(color))
                    // The area under the line fades from the line color at 30% alpha to fully
                    // transparent; both colors are converted to ARGB ints for the gradient shader.
                    val colors = arrayOf(Color(color.toULong()).copy(alpha = 0.3f), Color.Transparent)
                    val gradientColors = IntArray(2) { colors[it].toArgb() }
                    val areaFill = SingleAreaFill(
                        Fill(-16777216, LinearGradientShaderProvider(gradientColors)),
                        `ColorSpec2025$$ExternalSyntheticLambda8`(26),
                    )
                    // Every startReplaceGroup here is closed by a composer.end(false) in reverse
                    // order. These two are closed by the pair of ends after lineArray is built,
                    // and dropping either end would unbalance the groups.
                    composer.startReplaceGroup(179093783)
                    val stroke = LineCartesianLayer.LineStroke.Continuous(Paint.Cap.BUTT)
                    val defaultFormatter = CartesianValueFormatter.Companion.getDefault()
                    composer.startReplaceGroup(-1224400529)
                    // The Line is rebuilt only when one of these keys reports a change; the null,
                    // 0 and 0f keys are constants, so only the color, stroke and area fill can
                    // trigger it.
                    val lineChanged = composer.changed(lineColor) or composer.changed(stroke) or
                        composer.changed(areaFill) or composer.changed(null) or
                        composer.changed(LineCartesianLayer.Sharp) or composer.changed(null) or
                        composer.changed(0) or composer.changed(0f) or composer.changed(0f)
                    // Remembered slots are read in call order; Composer.Empty means this slot has
                    // never been written, as on first composition.
                    var line = composer.rememberedValue()
                    if (lineChanged || line === Composer.Empty) {
                        line = LineCartesianLayer.Line(lineColor, stroke, areaFill, defaultFormatter)
                        composer.updateRememberedValue(line)
                    }
                    val lineArray = arrayOf(line as LineCartesianLayer.Line)
                    composer.end(false)
                    composer.end(false)
                    // Wraps the single remembered Line as the layer's one series.
                    val lines = lineArray.toList()
                    val lineProvider = LineCartesianLayer.LineProvider.series(lines)
                    // Remembered without keys, so the same MetricLineChartRangeProvider instance
                    // serves every recomposition of this chart.
                    var chartShader = composer.rememberedValue()
                    if (chartShader === Composer.Empty) {
                        chartShader = MetricLineChartRangeProvider()
                        composer.updateRememberedValue(chartShader)
                    }
                    chartShader as MetricLineChartRangeProvider
                    composer.startReplaceGroup(-1305543794)
                    composer.startReplaceGroup(1849434622)
                    // The interpolator is kept across recompositions so its identity stays the
                    // same in the layer key check below.
                    var inter = composer.rememberedValue()
                    if (inter === Composer.Empty) {
                        inter = DefaultCartesianLayerDrawingModelInterpolator()
                        composer.updateRememberedValue(inter)
                    }
                    inter as DefaultCartesianLayerDrawingModelInterpolator
                    composer.end(false)
                    composer.startReplaceGroup(1849434622)
                    // This wrapper keeps the most recently built layer so a rebuilt layer can take
                    // over its drawing model key.
                    var modelKeys = composer.rememberedValue()
                    if (modelKeys === Composer.Empty) {
                        modelKeys = ValueWrapper<LineCartesianLayer?>(null)
                        composer.updateRememberedValue(modelKeys)
                    }
                    @Suppress("UNCHECKED_CAST")
                    modelKeys as ValueWrapper<LineCartesianLayer?>
                    composer.end(false)
                    composer.startReplaceGroup(-1224400529)
                    // The layer is rebuilt only when lineProvider or the interpolator reports a
                    // change; 32f and null are constant keys.
                    val layerChanged = composer.changed(lineProvider) or composer.changed(32f) or
                        composer.changed(null) or composer.changed(inter)
                    var lineLayer = composer.rememberedValue()
                    if (layerChanged || lineLayer === Composer.Empty) {
                        // Reuse the previous layer's drawing model key so animations carry over.
                        val previous = modelKeys.value
                        // With no earlier layer, as on first composition, the key argument comes
                        // from `Path$Companion`(15) instead.
                        lineLayer = if (previous != null) {
                            LineCartesianLayer(lineProvider, chartShader, inter, previous.drawingModelKey)
                        } else {
                            LineCartesianLayer(lineProvider, chartShader, inter, `Path$Companion`(15))
                        }
                        // Stored before the next rebuild reads it, so each new layer inherits the
                        // key of the one it replaces.
                        modelKeys.value = lineLayer
                        composer.updateRememberedValue(lineLayer)
                    }
                    lineLayer as LineCartesianLayer
                    composer.end(false)
                    composer.end(false)
                    // The chart holds only this layer, along with the results of
                    // rememberStart_9UqVb8Q and rememberBottom_8u0NR3k; the latter is the only
                    // place dateFormatter is used.
                    val chart: CartesianChart = ConfigurationKt.rememberCartesianChart(
                        arrayOf<BaseCartesianLayer<*>>(lineLayer),
                        WorkerFactory.rememberStart_9UqVb8Q(null, null, composer, 6, 8191),
                        `FragmentManager$FragmentIntentSenderContract`.rememberBottom_8u0NR3k(
                            null,
                            dateFormatter,
                            null,
                            composer,
                            6,
                            2039,
                        ),
                        null,
                        composer,
                        8172,
                    )
                    val modifier: FillElement = SizeKt.FillWholeMaxWidth
                    val scrollState: VicoScrollState = ImageSourceKt.rememberVicoScrollState(6, 30, composer)
                    // Each of the three zoom slots is filled with Zoom.Content once and then read
                    // back unchanged, so the initial, minimum and maximum zoom all stay
                    // Zoom.Content.
                    var initialZoom = composer.rememberedValue()
                    if (initialZoom === Composer.Empty) {
                        composer.updateRememberedValue(zoomContent)
                        initialZoom = zoomContent
                    }
                    var minZoom = composer.rememberedValue()
                    if (minZoom === Composer.Empty) {
                        composer.updateRememberedValue(zoomContent)
                        minZoom = zoomContent
                    }
                    var maxZoom = composer.rememberedValue()
                    if (maxZoom === Composer.Empty) {
                        composer.updateRememberedValue(zoomContent)
                        maxZoom = zoomContent
                    }
                    // Draws the chart at full width with data from chartModelProducer, the
                    // remembered scroll state and a zoom state built from the three Zoom.Content
                    // values.
                    CartesianChartHostKt.CartesianChartHost(
                        chart,
                        chartModelProducer,
                        modifier,
                        scrollState,
                        Room.rememberVicoZoomState(
                            initialZoom as Zoom,
                            minZoom as Zoom,
                            maxZoom as Zoom,
                            composer,
                            6,
                            0,
                        ),
                        null,
                        false,
                        null,
                        composer,
                        37248,
                    )
                } else {
                    // Skipping keeps the previously composed chart and its remembered slots as
                    // they were.
                    composer.skipToGroupEnd()
                }
            }
            // The changed mask for this call is fixed at updateChangedFlags(1); p2 is not read.
            1 -> FeederActionSheetKt.ServerChart_XO_JAsU(
                payload as String,
                state as ChartState,
                color,
                p1 as Composer,
                Updater.updateChangedFlags(1),
            )
            else -> {
                // Here p1 is the chosen index and p2 the chosen ThemePalette.
                @Suppress("UNCHECKED_CAST")
                run {
                    val onSelect = payload as (Int, ThemePalette, Long) -> Unit
                    val showPicker = state as MutableState<Boolean>
                    val palette = p2 as ThemePalette
                    // The picker flag is cleared before onSelect runs, so the picker is already
                    // marked hidden when the selection is handled.
                    showPicker.value = false
                    onSelect(p1 as Int, palette, color)
                }
            }
        }
    }
}
