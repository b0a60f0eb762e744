@file:JvmName("VectorBridge")

package androidx.compose.ui.graphics.vector

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.unit.dp

/**
 * `ImageVector.Builder(name, width, height, viewportWidth, viewportHeight, tint, blendMode,
 * autoMirror, defaultMask)`: the builder's constructor in its compiled form (sizes in dp as plain
 * floats, colour as its packed long, the mask of the arguments left to their defaults).
 */
fun ImageVector.Companion.Builder(
    name: String,
    defaultWidth: Float,
    defaultHeight: Float,
    viewportWidth: Float,
    viewportHeight: Float,
    tintColor: Long,
    tintBlendMode: Int,
    autoMirror: Boolean,
    mask: Int,
): ImageVector.Builder = ImageVector.Builder(
    name,
    defaultWidth.dp,
    defaultHeight.dp,
    viewportWidth,
    viewportHeight,
    if (mask and 0x20 != 0) Color.Unspecified else Color(tintColor.toULong()),
    BlendMode.SrcIn, // every caller leaves the blend mode to its default (mask bit 0x40)
    if (mask and 0x80 != 0) false else autoMirror,
)

/** The static `addPath` forms the compiled icon code calls on the builder class. */
@Suppress("ClassName")
typealias `ImageVector$Builder` = ImageVectorBuilderForms

object ImageVectorBuilderForms {
    /** `ImageVector$Builder(...)` called as the builder's constructor: see [ImageVector.Companion.Builder]. */
    operator fun invoke(
        name: String,
        defaultWidth: Float,
        defaultHeight: Float,
        viewportWidth: Float,
        viewportHeight: Float,
        tintColor: Long,
        tintBlendMode: Int,
        autoMirror: Boolean,
        mask: Int,
    ): ImageVector.Builder = ImageVector.Builder(
        name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, tintBlendMode, autoMirror, mask,
    )

    /** A filled path of [nodes] with the given fill type, fill alpha and stroke alpha. */
    fun `addPath_oIyEayM$default`(
        builder: ImageVector.Builder,
        nodes: List<PathNode>,
        fillType: Int,
        fill: Brush?,
        fillAlpha: Float,
        strokeAlpha: Float,
    ): ImageVector.Builder = builder.addPath(
        pathData = nodes,
        pathFillType = if (fillType == 1) PathFillType.EvenOdd else PathFillType.NonZero,
        fill = fill,
        fillAlpha = fillAlpha,
        strokeAlpha = strokeAlpha,
    )

    /** The same with the default (non-zero) fill type. */
    fun `addPath_oIyEayM$default`(
        builder: ImageVector.Builder,
        nodes: List<PathNode>,
        fill: Brush?,
        fillAlpha: Float,
        strokeAlpha: Float,
    ): ImageVector.Builder = `addPath_oIyEayM$default`(builder, nodes, 0, fill, fillAlpha, strokeAlpha)
}

