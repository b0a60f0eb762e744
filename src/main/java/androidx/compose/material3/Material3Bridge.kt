/*
 * Adapts Material 3 composables for callers that pass an explicit Composer, changed-flag Ints and
 * a default bit mask, with colours and text units as raw Longs. Each form turns set mask bits, and
 * in most forms null arguments, into the library's defaults. It rebuilds value types from the Long
 * or Int they wrap, then runs the real composable inside a lambda called with the caller's
 * composer. Typealiases map facade names onto the objects holding these forms, and top-level
 * functions repeat several forms so they can be imported by name. The changed flags are never
 * read; every lambda gets 0 instead, and each form must be called while composing.
 */
@file:JvmName("Material3Bridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.material3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

// Library file facades of this package, under the names the compiled-form code calls them by.
typealias TextKt = Material3TextForms
/**
 * Each alias sends a call written against a facade name to the object below. CardKt's object holds
 * more than the card: it also has the theme readers, the buttons, the snackbar host and the sheet
 * forms.
 */
typealias IconKt = Material3IconForms
typealias TypographyKt = Material3TypographyForms
typealias ColorSchemeKt = Material3ColorSchemeForms
typealias CardKt = Material3CardForms
typealias SurfaceKt = Material3SurfaceForms

/**
 * At run time a composable lambda takes the composer and a changed Int as extra arguments, so the
 * cast to (Composer, Int) -> Unit exposes that call. 0 is passed as the changed flags, so nothing
 * the caller knew about its arguments' stability is handed on.
 */
private fun invokeComposable(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * The Text mask follows the library's parameter order: bit 2 modifier, 4 colour, 16 font size, 32
 * font style, 64 font weight, 256 letter spacing, 512 decoration, 1024 alignment, 2048 line
 * height, 4096 overflow, 8192 soft wrap, 16384 max lines, 32768 min lines, 131072 style. Bits 8,
 * 128 and 65536 are not read. Both Text_Nvy7gAk overloads and Text end in the private text().
 */
object Material3TextForms {
    /**
     * Text-Nvy7gAk without the parameters R8 dropped (autoSize, fontFamily, onTextLayout). The
     * default mask keeps the library's numbering of all eighteen parameters.
     */
    fun Text_Nvy7gAk(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontStyle: FontStyle?,
        fontWeight: FontWeight?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        textAlign: TextAlign?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int,
    ) = text(
        text, modifier, if (default and 4 != 0) Color.Unspecified else Color(color.toULong()), fontSize, fontStyle,
        fontWeight, letterSpacing, textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines,
        style, composer, default,
    )

    /**
     * Overload for a caller holding a Color; only the colour conversion differs from the Long
     * form. Bit 4 still replaces the colour with Color.Unspecified, which lets Text take its
     * colour from the style or the content colour.
     */
    fun Text_Nvy7gAk(
        text: String,
        modifier: Modifier?,
        color: Color,
        fontSize: Long,
        fontStyle: FontStyle?,
        fontWeight: FontWeight?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        textAlign: TextAlign?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int,
    ) = text(
        text, modifier, if (default and 4 != 0) Color.Unspecified else color, fontSize, fontStyle, fontWeight,
        letterSpacing, textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, style,
        composer, default,
    )

    /**
     * Takes the same parameters as the Long-colour Text_Nvy7gAk and passes all of them on
     * unchanged, changed flags included.
     */
    fun Text(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontStyle: FontStyle?,
        fontWeight: FontWeight?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        textAlign: TextAlign?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int,
    ) = Text_Nvy7gAk(
        text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, default,
    )

    /**
     * Applies the mask to every argument except the colour, which its callers resolve first, then
     * composes the library Text. A null modifier, textAlign or style falls back to its default
     * even when its bit is clear. Example: default = 18 (2 or 16) gives the plain Modifier and an
     * unspecified font size, and every other value comes from the arguments.
     */
    private fun text(
        text: String,
        modifier: Modifier?,
        color: Color,
        fontSize: Long,
        fontStyle: FontStyle?,
        fontWeight: FontWeight?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        textAlign: TextAlign?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        style: TextStyle?,
        composer: Composer,
        default: Int,
    ) = invokeComposable(composer) {
        // TextUnit, TextOverflow and Color are rebuilt from the raw Long or Int they wrap. Each
        // Long must therefore already be a packed TextUnit; a plain number such as 16L is not
        // 16.sp.
        androidx.compose.material3.Text(
            text = text,
            modifier = if (default and 2 != 0 || modifier == null) Modifier else modifier,
            color = color,
            fontSize = if (default and 16 != 0) TextUnit.Unspecified else TextUnit(fontSize),
            fontStyle = if (default and 32 != 0) null else fontStyle,
            fontWeight = if (default and 64 != 0) null else fontWeight,
            letterSpacing = if (default and 256 != 0) TextUnit.Unspecified else TextUnit(letterSpacing),
            textDecoration = if (default and 512 != 0) null else textDecoration,
            textAlign = if (default and 1024 != 0 || textAlign == null) TextAlign.Unspecified else textAlign,
            lineHeight = if (default and 2048 != 0) TextUnit.Unspecified else TextUnit(lineHeight),
            overflow = if (default and 4096 != 0) TextOverflow.Clip else TextOverflow(overflow),
            softWrap = if (default and 8192 != 0) true else softWrap,
            maxLines = if (default and 16384 != 0) Int.MAX_VALUE else maxLines,
            minLines = if (default and 32768 != 0) 1 else minLines,
            style = if (default and 131072 != 0 || style == null) LocalTextStyle.current else style,
        )
    }
}

/**
 * Icon mask: bit 4 is the modifier and bit 8 the tint; bits 1 and 2 are not read.
 */
object Material3IconForms {
    /** Icon-ww6aTOc for an image vector, painter or bitmap, whichever the caller holds. */
    fun Icon_ww6aTOc_2(
        icon: Any?,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Long,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        // A null modifier is treated as unset, the same as a set bit.
        val iconModifier = if (default and 4 != 0 || modifier == null) Modifier else modifier
        // Color(tint.toULong()) keeps all 64 bits, so the Long must be a Color's packed value. Bit
        // 8 uses the surrounding LocalContentColor instead.
        val iconTint = if (default and 8 != 0) LocalContentColor.current else Color(tint.toULong())
        // The overload is picked by the icon's run-time type. Anything that is neither an
        // ImageVector nor a Painter, null included, must be an ImageBitmap, or the cast throws.
        when (icon) {
            is ImageVector -> androidx.compose.material3.Icon(icon, contentDescription, iconModifier, iconTint)
            is Painter -> androidx.compose.material3.Icon(icon, contentDescription, iconModifier, iconTint)
            else -> androidx.compose.material3.Icon(icon as ImageBitmap, contentDescription, iconModifier, iconTint)
        }
    }
}

/**
 * Makes the library's internal LocalTypography readable from outside its module; this works only
 * because the file suppresses the visibility checks.
 */
object Material3TypographyForms {
    val LocalTypography: ProvidableCompositionLocal<Typography>
        get() = androidx.compose.material3.LocalTypography
}

/**
 * Within this package the qualified name resolves to the lazily, reflectively read
 * LocalColorScheme declared near the end of this file, so the first read here runs that lookup.
 */
object Material3ColorSchemeForms {
    val LocalColorScheme: ProvidableCompositionLocal<ColorScheme>
        get() = androidx.compose.material3.LocalColorScheme
}

/**
 * Each member builds its library call inside a composable lambda and runs it with the caller's
 * composer.
 */
object Material3CardForms {
    /**
     * MaterialTheme.typography is a composition-local read, so this works only while composing
     * with the given composer. It returns the nearest enclosing theme's typography.
     */
    fun getTypography(composer: Composer): Typography {
        val read: @Composable () -> Typography = { MaterialTheme.typography }
        return (read as (Composer, Int) -> Typography)(composer, 0)
    }

    /**
     * Same as getTypography, for the nearest enclosing theme's colour scheme.
     */
    fun getColorScheme(composer: Composer): ColorScheme {
        val read: @Composable () -> ColorScheme = { MaterialTheme.colorScheme }
        return (read as (Composer, Int) -> ColorScheme)(composer, 0)
    }

    /** TextButton without contentPadding, border and interactionSource, which R8 dropped. */
    fun TextButton(
        onClick: Function0<*>,
        modifier: Modifier?,
        enabled: Boolean,
        shape: Shape?,
        colors: ButtonColors?,
        elevation: ButtonElevation?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        // Mask: bit 2 modifier, 4 enabled, 8 shape, 16 colours, 32 elevation. A defaulted
        // elevation is null here, so a defaulted text button has none. A null shape or colours
        // also takes the default. The content goes through composable() because its slot is a
        // RowScope receiver lambda.
        androidx.compose.material3.TextButton(
            onClick = onClick as () -> Unit,
            modifier = if (default and 2 != 0 || modifier == null) Modifier else modifier,
            enabled = if (default and 4 != 0) true else enabled,
            shape = if (default and 8 != 0 || shape == null) ButtonDefaults.textShape else shape,
            colors = if (default and 16 != 0 || colors == null) ButtonDefaults.textButtonColors() else colors,
            elevation = if (default and 32 != 0) null else elevation,
            content = composable(content),
        )
    }

    /** Button without interactionSource, which R8 dropped. */
    fun Button(
        onClick: Function0<*>,
        modifier: Modifier?,
        enabled: Boolean,
        shape: Shape?,
        colors: ButtonColors?,
        elevation: ButtonElevation?,
        border: BorderStroke?,
        contentPadding: PaddingValues?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        // Uses TextButton's bits plus 64 border and 128 content padding. Here a defaulted
        // elevation is ButtonDefaults.buttonElevation(); a null elevation with bit 32 clear is
        // passed on as null. A null padding falls back like a set bit.
        androidx.compose.material3.Button(
            onClick = onClick as () -> Unit,
            modifier = if (default and 2 != 0 || modifier == null) Modifier else modifier,
            enabled = if (default and 4 != 0) true else enabled,
            shape = if (default and 8 != 0 || shape == null) ButtonDefaults.shape else shape,
            colors = if (default and 16 != 0 || colors == null) ButtonDefaults.buttonColors() else colors,
            elevation = if (default and 32 != 0) ButtonDefaults.buttonElevation() else elevation,
            border = if (default and 64 != 0) null else border,
            contentPadding = if (default and 128 != 0 || contentPadding == null) {
                ButtonDefaults.ContentPadding
            } else {
                contentPadding
            },
            content = composable(content),
        )
    }

    /** FilledTonalButton without contentPadding and interactionSource, which R8 dropped. */
    fun FilledTonalButton(
        onClick: Function0<*>,
        modifier: Modifier?,
        enabled: Boolean,
        shape: Shape?,
        colors: ButtonColors?,
        elevation: ButtonElevation?,
        border: BorderStroke?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        // Same mask layout as Button up to bit 64. No content padding is accepted, so the
        // library's default padding for this button always applies.
        androidx.compose.material3.FilledTonalButton(
            onClick = onClick as () -> Unit,
            modifier = if (default and 2 != 0 || modifier == null) Modifier else modifier,
            enabled = if (default and 4 != 0) true else enabled,
            shape = if (default and 8 != 0 || shape == null) ButtonDefaults.filledTonalShape else shape,
            colors = if (default and 16 != 0 || colors == null) ButtonDefaults.filledTonalButtonColors() else colors,
            elevation = if (default and 32 != 0) ButtonDefaults.filledTonalButtonElevation() else elevation,
            border = if (default and 64 != 0) null else border,
            content = composable(content),
        )
    }

    /**
     * A null modifier or colours takes the default. A null interaction source is passed on as null
     * either way.
     */
    fun IconButton(
        onClick: Function0<*>,
        modifier: Modifier?,
        enabled: Boolean,
        colors: IconButtonColors?,
        interactionSource: MutableInteractionSource?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        // The content is cast with as, not composable(), because an icon button's content has no
        // receiver or parameter.
        androidx.compose.material3.IconButton(
            onClick = onClick as () -> Unit,
            modifier = if (default and 2 != 0 || modifier == null) Modifier else modifier,
            enabled = if (default and 4 != 0) true else enabled,
            colors = if (default and 8 != 0 || colors == null) IconButtonDefaults.iconButtonColors() else colors,
            interactionSource = if (default and 16 != 0) null else interactionSource,
            content = content as @Composable () -> Unit,
        )
    }

    /**
     * Card has no click parameter in front, so here the modifier is bit 1 and the rest follow: 2
     * shape, 4 colours, 8 elevation, 16 border.
     */
    fun Card(
        modifier: Modifier?,
        shape: Shape?,
        colors: CardColors?,
        elevation: CardElevation?,
        border: BorderStroke?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        // A null shape, colours or elevation falls back to CardDefaults, and a null border means
        // none. The content is a ColumnScope receiver lambda, hence composable().
        androidx.compose.material3.Card(
            modifier = if (default and 1 != 0 || modifier == null) Modifier else modifier,
            shape = if (default and 2 != 0 || shape == null) CardDefaults.shape else shape,
            colors = if (default and 4 != 0 || colors == null) CardDefaults.cardColors() else colors,
            elevation = if (default and 8 != 0 || elevation == null) CardDefaults.cardElevation() else elevation,
            border = if (default and 16 != 0) null else border,
            content = composable(content),
        )
    }

    /** CardDefaults.cardColors-ro_MJ88 without the disabled colours, which R8 dropped. */
    fun cardColors_ro_MJ88(containerColor: Color, contentColor: Long, composer: Composer, default: Int): CardColors {
        // cardColors and contentColorFor read the theme, so they run in this lambda under the
        // caller's composer. Bit 1 passes Color.Unspecified as the container colour. Bit 2 derives
        // the content colour from the containerColor argument; otherwise the Long is read as a
        // packed Color.
        val colors: @Composable () -> CardColors = {
            CardDefaults.cardColors(
                containerColor = if (default and 1 != 0) Color.Unspecified else containerColor,
                contentColor = if (default and 2 != 0) contentColorFor(containerColor) else Color(contentColor.toULong()),
            )
        }
        return (colors as (Composer, Int) -> CardColors)(composer, 0)
    }

    /**
     * Bit 2 is the modifier and bit 4 the snackbar slot. A null slot also takes the default, which
     * draws each SnackbarData with the library's Snackbar.
     */
    fun SnackbarHost(
        hostState: SnackbarHostState,
        modifier: Modifier?,
        snackbar: Any?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        androidx.compose.material3.SnackbarHost(
            hostState = hostState,
            modifier = if (default and 2 != 0 || modifier == null) Modifier else modifier,
            snackbar = if (default and 4 != 0 || snackbar == null) {
                { data -> Snackbar(data) }
            } else {
                // The slot takes a SnackbarData parameter, so it is cast through composable()
                // rather than with as.
                composable(snackbar)
            },
        )
    }

    /**
     * No default mask: every argument is passed through, with the content colour rebuilt from its
     * packed Long.
     */
    fun ModalBottomSheetDialog_sW7UJKQ(
        onDismissRequest: Function0<*>,
        contentColor: Long,
        properties: ModalBottomSheetProperties,
        predictiveBackProgress: Animatable<*, *>,
        content: Any,
        composer: Composer,
        changed: Int,
    ) = invokeComposable(composer) {
        // Erasure means the Animatable cast is not checked against Float and AnimationVector1D at
        // run time.
        androidx.compose.material3.ModalBottomSheetDialog(
            onDismissRequest as () -> Unit,
            Color(contentColor.toULong()),
            properties,
            predictiveBackProgress as Animatable<Float, AnimationVector1D>,
            content as @Composable () -> Unit,
        )
    }

    /**
     * BottomSheetScaffold-sdMYb0k as the compiled code calls it: R8 dropped the shadow elevation,
     * the top bar and the defaults mask, and baked 0 into the sheet's max width, colours and tonal
     * elevation, which take the library's defaults here. The sheet content, modifier, state, peek
     * height, shape, drag handle (null: none), swipe, snackbar host and content are the caller's.
     */
    fun BottomSheetScaffold_sdMYb0k(
        sheetContent: Any,
        modifier: Modifier,
        scaffoldState: BottomSheetScaffoldState,
        sheetPeekHeight: Float,
        sheetMaxWidth: Float,
        sheetShape: Shape,
        sheetContainerColor: Long,
        sheetContentColor: Long,
        sheetTonalElevation: Float,
        sheetDragHandle: Any?,
        sheetSwipeEnabled: Boolean,
        snackbarHost: Any,
        containerColor: Long,
        contentColor: Long,
        content: Any,
        composer: Composer,
        changed: Int,
    ) = invokeComposable(composer) {
        // sheetPeekHeight arrives as a plain dp number; for example, 56f becomes 56.dp.
        // sheetContent, snackbarHost and content carry a receiver or a parameter, so each goes
        // through composable().
        androidx.compose.material3.BottomSheetScaffold(
            sheetContent = composable(sheetContent),
            modifier = modifier,
            scaffoldState = scaffoldState,
            sheetPeekHeight = androidx.compose.ui.unit.Dp(sheetPeekHeight),
            sheetShape = sheetShape,
            sheetDragHandle = sheetDragHandle as (@Composable () -> Unit)?,
            sheetSwipeEnabled = sheetSwipeEnabled,
            snackbarHost = composable(snackbarHost),
            content = composable(content),
        )
    }
}

// The same forms imported as top-level functions.
fun Text_Nvy7gAk(
    text: String,
    modifier: Modifier?,
    color: Long,
    fontSize: Long,
    fontStyle: FontStyle?,
    fontWeight: FontWeight?,
    letterSpacing: Long,
    textDecoration: TextDecoration?,
    textAlign: TextAlign?,
    lineHeight: Long,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    style: TextStyle?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) = Material3TextForms.Text_Nvy7gAk(
    text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, textAlign,
    lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, default,
)

/**
 * Top-level twin of the Color overload, for callers that import Text_Nvy7gAk by name. It adds
 * nothing to Material3TextForms.
 */
fun Text_Nvy7gAk(
    text: String,
    modifier: Modifier?,
    color: Color,
    fontSize: Long,
    fontStyle: FontStyle?,
    fontWeight: FontWeight?,
    letterSpacing: Long,
    textDecoration: TextDecoration?,
    textAlign: TextAlign?,
    lineHeight: Long,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    style: TextStyle?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) = Material3TextForms.Text_Nvy7gAk(
    text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, textAlign,
    lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, default,
)

/**
 * Top-level twin of the Long-tint icon form, for callers that import it by name.
 */
fun Icon_ww6aTOc_2(
    icon: Any?,
    contentDescription: String?,
    modifier: Modifier?,
    tint: Long,
    composer: Composer,
    changed: Int,
    default: Int,
) = Material3IconForms.Icon_ww6aTOc_2(icon, contentDescription, modifier, tint, composer, changed, default)

/** DropdownMenuItemContent without interactionSource, which R8 dropped, called with its composer. */
fun DropdownMenuItemContent(
    text: Function2<Composer, Int, Unit>,
    onClick: Function0<Unit>,
    modifier: Modifier,
    leadingIcon: Function2<Composer, Int, Unit>?,
    trailingIcon: Function2<Composer, Int, Unit>?,
    enabled: Boolean,
    colors: MenuItemColors,
    contentPadding: PaddingValues,
    composer: Composer,
    changed: Int,
) = invokeComposable(composer) {
    // The text and icon slots arrive as Function2<Composer, Int, Unit>, the run-time shape of a
    // composable lambda, so they are cast to composable function types. A null icon stays null,
    // and the final argument, the interaction source, is always null.
    androidx.compose.material3.DropdownMenuItemContent(
        text as @Composable () -> Unit,
        onClick,
        modifier,
        leadingIcon as (@Composable () -> Unit)?,
        trailingIcon as (@Composable () -> Unit)?,
        enabled,
        colors,
        contentPadding,
        null,
    )
}

/**
 * Declared before the object it names; a typealias resolves regardless of its position in the
 * file.
 */
typealias AppBarKt = Material3AppBarForms

/**
 * Surface mask: bit 1 modifier (no click parameter comes before it), 2 shape, 4 colour, 8 content
 * colour, 16 tonal elevation, 32 shadow elevation, 64 border.
 */
object Material3SurfaceForms {
    /** Surface-T9BRK9s (the one without a click); the default mask numbers its seven parameters. */
    fun Surface_T9BRK9s(
        modifier: Modifier?,
        shape: Shape?,
        color: Long,
        contentColor: Long,
        tonalElevation: Float,
        shadowElevation: Float,
        border: BorderStroke?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        // Resolved first because the default content colour depends on it. Example: with bits 4
        // and 8 set, the colour is colorScheme.surface and the content colour is contentColorFor
        // of it, the scheme's onSurface.
        val surfaceColor = if (default and 4 != 0) MaterialTheme.colorScheme.surface else Color(color.toULong())
        // A null modifier or shape also falls back, the shape to RectangleShape. Defaulted
        // elevations are 0 dp. The content is a plain lambda, so as is enough.
        Surface(
            modifier = if (default and 1 != 0 || modifier == null) Modifier else modifier,
            shape = if (default and 2 != 0 || shape == null) androidx.compose.ui.graphics.RectangleShape else shape,
            color = surfaceColor,
            contentColor = if (default and 8 != 0) contentColorFor(surfaceColor) else Color(contentColor.toULong()),
            tonalElevation = if (default and 16 != 0) androidx.compose.ui.unit.Dp(0f) else androidx.compose.ui.unit.Dp(tonalElevation),
            shadowElevation = if (default and 32 != 0) androidx.compose.ui.unit.Dp(0f) else androidx.compose.ui.unit.Dp(shadowElevation),
            border = if (default and 64 != 0) null else border,
            content = content as @Composable () -> Unit,
        )
    }
}

/**
 * Top app bar mask: bit 2 modifier, 4 navigation icon, 8 actions, 16 expanded height, 32 window
 * insets, 64 colours. Bit 1, the title, is not read.
 */
object Material3AppBarForms {
    /** TopAppBar-GHTll3U without scrollBehavior, which R8 dropped. */
    fun TopAppBar_GHTll3U(
        title: Any,
        modifier: Modifier?,
        navigationIcon: Any?,
        actions: Any?,
        expandedHeight: Float,
        windowInsets: androidx.compose.foundation.layout.WindowInsets?,
        colors: TopAppBarColors?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        // scrollBehavior is always null, so no scroll behaviour is attached to the bar.
        androidx.compose.material3.TopAppBar(
            title = title as @Composable () -> Unit,
            modifier = if (default and 2 != 0 || modifier == null) Modifier else modifier,
            navigationIcon = if (default and 4 != 0 || navigationIcon == null) {
                {}
            } else {
                // The navigation icon slot has no receiver, so a plain as cast is enough.
                navigationIcon as @Composable () -> Unit
            },
            actions = if (default and 8 != 0 || actions == null) {
                {}
            } else {
                // Actions are a RowScope receiver lambda, so they go through composable().
                composable(actions)
            },
            expandedHeight = if (default and 16 != 0) {
                TopAppBarDefaults.TopAppBarExpandedHeight
            } else {
                // The height arrives as a plain dp number; for example, 64f becomes 64.dp.
                androidx.compose.ui.unit.Dp(expandedHeight)
            },
            windowInsets = if (default and 32 != 0 || windowInsets == null) TopAppBarDefaults.windowInsets else windowInsets,
            colors = if (default and 64 != 0 || colors == null) TopAppBarDefaults.topAppBarColors() else colors,
            scrollBehavior = null,
        )
    }
}

/**
 * Sends calls made through the MaterialThemeKt facade name to Material3ThemeForms.
 */
typealias MaterialThemeKt = Material3ThemeForms

/**
 * Holds the theme form, whose defaults come from the enclosing theme rather than from fixed
 * baseline values.
 */
object Material3ThemeForms {
    /**
     * Bits 1, 2 and 4 keep the surrounding MaterialTheme's colour scheme, shapes and typography.
     * The arguments are non-null, so there is no null fallback here. Example: default = 4 applies
     * the given colours and shapes with the outer typography.
     */
    fun MaterialTheme(
        colorScheme: ColorScheme,
        shapes: Shapes,
        typography: Typography,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        androidx.compose.material3.MaterialTheme(
            colorScheme = if (default and 1 != 0) MaterialTheme.colorScheme else colorScheme,
            shapes = if (default and 2 != 0) MaterialTheme.shapes else shapes,
            typography = if (default and 4 != 0) MaterialTheme.typography else typography,
            content = content as @Composable () -> Unit,
        )
    }
}

/**
 * Members the Java compiled-form code calls under names Java can reach: the library's JVM names
 * hold a '-', which Java can't call.
 */
object Material3JavaForms {
    /**
     * Scaffold mask: bit 1 modifier, 2 top bar, 4 bottom bar, 8 snackbar host, 16 floating action
     * button, 32 its position, 64 container colour, 128 content colour, 256 content insets. A null
     * slot or insets also falls back, the slots to empty ones.
     */
    @JvmStatic
    fun Scaffold_TvnljyQ(
        modifier: Modifier?,
        topBar: Any?,
        bottomBar: Any?,
        snackbarHost: Any?,
        floatingActionButton: Any?,
        floatingActionButtonPosition: Int,
        containerColor: Long,
        contentColor: Long,
        contentWindowInsets: androidx.compose.foundation.layout.WindowInsets?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        // Resolved first so the default content colour can follow it. Bit 64 gives
        // colorScheme.background, and bit 128 then derives the content colour from that same
        // colour.
        val container = if (default and 64 != 0) MaterialTheme.colorScheme.background else Color(containerColor.toULong())
        // Empty slots are written ({}) because a bare {} after the if condition would parse as the
        // if's block, not as a lambda. FabPosition is rebuilt from its raw Int. The content takes
        // PaddingValues, so it goes through composable().
        androidx.compose.material3.Scaffold(
            modifier = if (default and 1 != 0 || modifier == null) Modifier else modifier,
            topBar = if (default and 2 != 0 || topBar == null) ({}) else topBar as @Composable () -> Unit,
            bottomBar = if (default and 4 != 0 || bottomBar == null) ({}) else bottomBar as @Composable () -> Unit,
            snackbarHost = if (default and 8 != 0 || snackbarHost == null) ({}) else snackbarHost as @Composable () -> Unit,
            floatingActionButton = if (default and 16 != 0 || floatingActionButton == null) ({}) else floatingActionButton as @Composable () -> Unit,
            floatingActionButtonPosition = if (default and 32 != 0) FabPosition.End else FabPosition(floatingActionButtonPosition),
            containerColor = container,
            contentColor = if (default and 128 != 0) contentColorFor(container) else Color(contentColor.toULong()),
            contentWindowInsets = if (default and 256 != 0 || contentWindowInsets == null) ScaffoldDefaults.contentWindowInsets else contentWindowInsets,
            content = composable(content),
        )
    }

    /** OutlinedButton without contentPadding and interactionSource, which R8 dropped. */
    @JvmStatic
    fun OutlinedButton(
        onClick: Function0<*>,
        modifier: Modifier?,
        enabled: Boolean,
        shape: Shape?,
        colors: ButtonColors?,
        elevation: ButtonElevation?,
        border: BorderStroke?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        // Resolved before the call because the default border depends on it. Example: with bits 4
        // and 64 set, the button is enabled and gets ButtonDefaults.outlinedButtonBorder(true).
        val isEnabled = if (default and 4 != 0) true else enabled
        // A defaulted elevation is null, as for TextButton. No content padding is accepted, so the
        // library's default applies.
        androidx.compose.material3.OutlinedButton(
            onClick = onClick as () -> Unit,
            modifier = if (default and 2 != 0 || modifier == null) Modifier else modifier,
            enabled = isEnabled,
            shape = if (default and 8 != 0 || shape == null) ButtonDefaults.outlinedShape else shape,
            colors = if (default and 16 != 0 || colors == null) ButtonDefaults.outlinedButtonColors() else colors,
            elevation = if (default and 32 != 0) null else elevation,
            border = if (default and 64 != 0) ButtonDefaults.outlinedButtonBorder(isEnabled) else border,
            content = composable(content),
        )
    }

    /** Material3TextForms.Text_Nvy7gAk (color as a packed Long) under a name Java can call. */
    @JvmStatic
    @JvmName("Text_Nvy7gAk")
    fun Text_Nvy7gAk(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontStyle: FontStyle?,
        fontWeight: FontWeight?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        textAlign: TextAlign?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int,
    ) = Material3TextForms.Text_Nvy7gAk(
        text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, default,
    )

    /** Text_Nvy7gAk in the form without textAlign (R8 dropped it there too); the mask keeps the library's numbering. */
    @JvmStatic
    @JvmName("Text_Nvy7gAk")
    fun Text_Nvy7gAk(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontStyle: FontStyle?,
        fontWeight: FontWeight?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int,
    ) = Material3TextForms.Text_Nvy7gAk(
        text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, null,
        lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, default,
    )
}

// An unchecked cast: the composable lambda object holds every arity, which an `as` to a function
// type with a receiver or parameter would refuse (it checks the object's first arity).
@Suppress("UNCHECKED_CAST")
private fun <T> composable(content: Any): T = content as T

/**
 * The import form (`import androidx.compose.material3.LocalColorScheme`) of the library's internal
 * composition local, for sources that read it through `composer.consume`. In Kotlin this name now
 * means this declaration, so the library's own is reached through its JVM getter
 * (`ColorSchemeKt.getLocalColorScheme`, public in the class file).
 */
val LocalColorScheme: ProvidableCompositionLocal<ColorScheme> by lazy {
    // Loads the library's facade class and calls its static getter, which is why invoke gets a
    // null receiver. by lazy stores the result after the first success. If the class or getter
    // can't be found, that read throws and the next read tries again.
    Class.forName("androidx.compose.material3.ColorSchemeKt").getMethod("getLocalColorScheme")
        .invoke(null) as ProvidableCompositionLocal<ColorScheme>
}

/** Icon-ww6aTOc called with its tint as a Color rather than the packed Long. */
fun Icon_ww6aTOc_2(
    icon: Any?,
    contentDescription: String?,
    modifier: Modifier?,
    tint: Color,
    composer: Composer,
    changed: Int,
    default: Int,
) = Material3IconForms.Icon_ww6aTOc_2(icon, contentDescription, modifier, tint.value.toLong(), composer, changed, default)

/** CircularProgressIndicator called with its modifier and stroke width, the rest at defaults. */
fun CircularProgressIndicator(
    modifier: Modifier,
    strokeWidth: androidx.compose.ui.unit.Dp,
    composer: Composer,
    changed: Int,
    default: Int,
) = invokeComposable(composer) { CircularProgressIndicator(modifier = modifier, strokeWidth = strokeWidth) }

/** Icon called with its vector, description and modifier, the tint at its default. */
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
    default: Int,
) = invokeComposable(composer) { Icon(imageVector = imageVector, contentDescription = contentDescription, modifier = modifier) }

/** Text called with its text and style, the rest at defaults. */
fun Text(
    text: String,
    style: TextStyle,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) = invokeComposable(composer) { Text(text = text, style = style) }

/** Switch called with its state, change callback and enabled flag, the rest at defaults. */
fun Switch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean,
    composer: Composer,
    changed: Int,
    default: Int,
) = invokeComposable(composer) { Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled) }

/**
 * Top-level twin of Material3CardForms.SnackbarHost, for callers that import it by name.
 */
fun SnackbarHost(
    hostState: SnackbarHostState,
    modifier: Modifier?,
    snackbar: Any?,
    composer: Composer,
    changed: Int,
    default: Int,
) = Material3CardForms.SnackbarHost(hostState, modifier, snackbar, composer, changed, default)

/** The chip file facade, under the name the compiled-form code calls it by. */
typealias ChipKt = Material3ChipForms

/**
 * Holds the assist chip form, reached through the ChipKt alias.
 */
object Material3ChipForms {
    /**
     * AssistChip without the border and interaction source R8 dropped; the default mask keeps the
     * library's numbering (bit 2 modifier, 3 enabled, 4 leading icon, 5 trailing icon, 6 shape,
     * 7 colours, 8 elevation).
     */
    fun AssistChip(
        onClick: Function0<*>,
        label: Any,
        modifier: Modifier?,
        enabled: Boolean,
        leadingIcon: Any?,
        trailingIcon: Any?,
        shape: Shape?,
        colors: ChipColors?,
        elevation: ChipElevation?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        // The chip's defaults read the theme, so the whole call is wrapped in a composable lambda
        // and run with the caller's composer and changed 0. An icon that is null with its bit
        // clear stays null, and the chip draws no icon in that place.
        val content: @Composable () -> Unit = {
            AssistChip(
                onClick = onClick as () -> Unit,
                label = label as @Composable () -> Unit,
                modifier = if (default and 4 != 0 || modifier == null) Modifier else modifier,
                enabled = if (default and 8 != 0) true else enabled,
                leadingIcon = if (default and 16 != 0) null else leadingIcon as (@Composable () -> Unit)?,
                trailingIcon = if (default and 32 != 0) null else trailingIcon as (@Composable () -> Unit)?,
                shape = if (default and 64 != 0 || shape == null) AssistChipDefaults.shape else shape,
                colors = if (default and 128 != 0 || colors == null) AssistChipDefaults.assistChipColors() else colors,
                elevation = if (default and 256 != 0 || elevation == null) AssistChipDefaults.assistChipElevation() else elevation,
            )
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

/** Text with an explicit composer, as the compiled-form code imports it: the form without textAlign. */
fun Text(
    text: String,
    modifier: Modifier?,
    color: Long,
    fontSize: Long,
    fontStyle: FontStyle?,
    fontWeight: FontWeight?,
    letterSpacing: Long,
    textDecoration: TextDecoration?,
    lineHeight: Long,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    style: TextStyle?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) = Material3JavaForms.Text_Nvy7gAk(
    text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, lineHeight,
    overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, default,
)

/** TextButton with an explicit composer, as the compiled-form code imports it. */
fun TextButton(
    onClick: Function0<*>,
    modifier: Modifier?,
    enabled: Boolean,
    shape: Shape?,
    colors: ButtonColors?,
    elevation: ButtonElevation?,
    content: Any,
    composer: Composer,
    changed: Int,
    default: Int,
) = Material3CardForms.TextButton(onClick, modifier, enabled, shape, colors, elevation, content, composer, changed, default)

/**
 * OutlinedTextField with an explicit composer, as the compiled-form code imports it: R8 dropped
 * enabled, prefix, suffix, supportingText and colors; the default mask keeps the library's
 * numbering (bit 7 placeholder, bit 17 singleLine), and each default is the library's.
 */
fun OutlinedTextField(
    value: String,
    onValueChange: Function1<*, *>,
    modifier: Modifier?,
    readOnly: Boolean,
    textStyle: TextStyle?,
    label: Any?,
    placeholder: Any?,
    leadingIcon: Any?,
    trailingIcon: Any?,
    isError: Boolean,
    visualTransformation: androidx.compose.ui.text.input.VisualTransformation?,
    keyboardOptions: androidx.compose.foundation.text.KeyboardOptions?,
    keyboardActions: androidx.compose.foundation.text.KeyboardActions?,
    singleLine: Boolean,
    maxLines: Int,
    minLines: Int,
    interactionSource: MutableInteractionSource?,
    shape: Shape?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) = invokeComposable(composer) {
    // Resolved first because the default maxLines depends on it. With bits 17 and 18 set, the
    // field is multi-line and maxLines is Int.MAX_VALUE. With singleLine true and bit 18 set,
    // maxLines is 1.
    val single = if (default and (1 shl 17) != 0) false else singleLine
    // Bits: 4 modifier, 16 readOnly, 32 textStyle, 64 label, 128 placeholder, 256 and 512 the
    // icons, then 1 shl 13 isError, 14 visual transformation, 15 keyboard options, 16 keyboard
    // actions, 19 minLines, 20 interaction source, 21 shape. Bits 8 and 1024 to 4096 are not read,
    // and the colours stay at the library's defaults. A null modifier, style, transformation,
    // options, actions or shape also falls back.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange as (String) -> Unit,
        modifier = if (default and 4 != 0 || modifier == null) Modifier else modifier,
        readOnly = if (default and 16 != 0) false else readOnly,
        textStyle = if (default and 32 != 0 || textStyle == null) LocalTextStyle.current else textStyle,
        label = if (default and 64 != 0) null else label as (@Composable () -> Unit)?,
        placeholder = if (default and 128 != 0) null else placeholder as (@Composable () -> Unit)?,
        leadingIcon = if (default and 256 != 0) null else leadingIcon as (@Composable () -> Unit)?,
        trailingIcon = if (default and 512 != 0) null else trailingIcon as (@Composable () -> Unit)?,
        isError = if (default and (1 shl 13) != 0) false else isError,
        visualTransformation = if (default and (1 shl 14) != 0 || visualTransformation == null) {
            // The default transformation shows the text exactly as typed.
            androidx.compose.ui.text.input.VisualTransformation.None
        } else {
            visualTransformation
        },
        keyboardOptions = if (default and (1 shl 15) != 0 || keyboardOptions == null) {
            androidx.compose.foundation.text.KeyboardOptions.Default
        } else {
            keyboardOptions
        },
        keyboardActions = if (default and (1 shl 16) != 0 || keyboardActions == null) {
            androidx.compose.foundation.text.KeyboardActions.Default
        } else {
            keyboardActions
        },
        singleLine = single,
        maxLines = if (default and (1 shl 18) != 0) (if (single) 1 else Int.MAX_VALUE) else maxLines,
        minLines = if (default and (1 shl 19) != 0) 1 else minLines,
        interactionSource = if (default and (1 shl 20) != 0) null else interactionSource,
        shape = if (default and (1 shl 21) != 0 || shape == null) OutlinedTextFieldDefaults.shape else shape,
    )
}
