/*
 * Stores the arguments for one of two composable calls and runs that call again each time it is
 * invoked with a Composer. Each constructor fixes variant and fills only the fields its call
 * needs: the first sets those for MapSidebar, the second those for BasicTextField. invoke switches
 * on variant and reads only the fields set by the matching constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle

import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapSidebarData

/**
 * Restarts either [MapSidebar] (variant 0) or a [BasicTextField] (variant 1)
 * with the arguments captured at construction.
 */
class MapSidebarLambda52 : (Composer, Int) -> Unit {
    /**
     * Set once by the constructor and never changed: 0 selects the sidebar call, 1 the text field
     * call.
     */
    private val variant: Int

    /**
     * Sidebar arguments: the text field constructor leaves them unset, so they may only be read
     * when variant is 0.
     */
    private var expanded: Boolean = false
    private lateinit var visibleTrackedAircraft: State<List<AircraftMarker>>
    private lateinit var controls: MapSidebarData.Controls
    private lateinit var filters: MapListFilters
    private lateinit var shapes: AircraftShapes
    private lateinit var listTitle: String
    private lateinit var filtered: List<AircraftMarker>
    private lateinit var actions: MapListActions
    private lateinit var sheetModifier: Modifier
    private lateinit var sidebarSheetModifier: Modifier

    /**
     * Text field arguments: the sidebar constructor leaves them unset, so they may only be read
     * when variant is 1.
     */
    private var enabled: Boolean = false
    private lateinit var textFieldState: TextFieldState
    private lateinit var textFieldModifier: Modifier
    private lateinit var textStyle: TextStyle
    private lateinit var keyboardOptions: KeyboardOptions
    private lateinit var lineLimits: TextFieldLineLimits
    /**
     * Nullable, and passed to BasicTextField as it is, null included.
     */
    private var interactionSource: MutableInteractionSourceImpl? = null
    private lateinit var cursorBrush: Brush
    private var decorator: TextFieldDecorator? = null
    private lateinit var scrollState: ScrollState

    constructor(
        expanded: Boolean,
        visibleTrackedAircraft: State<List<AircraftMarker>>,
        controls: MapSidebarData.Controls,
        filters: MapListFilters,
        shapes: AircraftShapes,
        listTitle: String,
        filtered: List<AircraftMarker>,
        actions: MapListActions,
        sheetModifier: Modifier,
        sidebarSheetModifier: Modifier,
        changed: Int,
    ) {
        // Setting variant here ties this instance to the MapSidebar branch of invoke.
        this.variant = 0
        this.expanded = expanded
        this.visibleTrackedAircraft = visibleTrackedAircraft
        this.controls = controls
        this.filters = filters
        this.shapes = shapes
        this.listTitle = listTitle
        this.filtered = filtered
        this.actions = actions
        this.sheetModifier = sheetModifier
        this.sidebarSheetModifier = sidebarSheetModifier
    }

    constructor(
        textFieldState: TextFieldState,
        textFieldModifier: Modifier,
        enabled: Boolean,
        textStyle: TextStyle,
        keyboardOptions: KeyboardOptions,
        lineLimits: TextFieldLineLimits,
        interactionSource: MutableInteractionSourceImpl?,
        cursorBrush: Brush,
        decorator: TextFieldDecorator?,
        scrollState: ScrollState,
        changed: Int,
    ) {
        // Setting variant here ties this instance to the BasicTextField branch of invoke.
        this.variant = 1
        this.textFieldState = textFieldState
        this.textFieldModifier = textFieldModifier
        this.enabled = enabled
        this.textStyle = textStyle
        this.keyboardOptions = keyboardOptions
        this.lineLimits = lineLimits
        this.interactionSource = interactionSource
        this.cursorBrush = cursorBrush
        this.decorator = decorator
        this.scrollState = scrollState
    }

    /**
     * The Composer comes from the caller on each run, while the captured arguments are the same on
     * every run.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Any variant other than 0 takes the text field branch; the constructors only ever set 0
        // or 1.
        when (variant) {
            // Arguments follow MapSidebar's parameter order, then the composer and a changed-flags
            // value produced by Updater.updateChangedFlags.
            0 -> MapSidebar(
                expanded,
                visibleTrackedAircraft,
                controls,
                filters,
                shapes,
                listTitle,
                filtered,
                actions,
                sheetModifier,
                sidebarSheetModifier,
                composer,
                Updater.updateChangedFlags(4097)
            )

            else -> BasicTextField(
                textFieldState,
                textFieldModifier,
                enabled,
                textStyle,
                keyboardOptions,
                lineLimits,
                interactionSource,
                cursorBrush,
                decorator,
                scrollState,
                composer,
                Updater.updateChangedFlags(1)
            )
        }
    }
}
