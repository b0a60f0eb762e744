package eu.velrerio.apl.common.navigation

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.OverlayScene

/**
 * Entries that carry an [Overlay] under the "overlay" metadata key are drawn over the entries
 * beneath them instead of replacing them. The strategy itself is the overlay branch of
 * `SinglePaneSceneStrategy` (id 2); this holds the names its callers use.
 */
object OverlaySceneStrategy {
    typealias Overlay = `OverlaySceneStrategy$Overlay`
    typealias OverlayEntryScene = `OverlaySceneStrategy$OverlayEntryScene`
}

/**
 * How an overlay entry stands on the entries beneath it: a [SHEET] replaces any overlay below it
 * and is drawn over the last plain screen; a [DIALOG] keeps every entry beneath it, overlays
 * included.
 */
enum class `OverlaySceneStrategy$Overlay` {
    SHEET,
    DIALOG,
}

/** The scene of one overlay [entry], drawn over [overlaidEntries]. */
class `OverlaySceneStrategy$OverlayEntryScene`(
    val entry: NavEntry<Any>,
    override val overlaidEntries: List<NavEntry<Any>>,
) : OverlayScene<Any> {
    override val key: Any = entry.contentKey

    override val entries: List<NavEntry<Any>> = listOf(entry)

    override val previousEntries: List<NavEntry<Any>> = overlaidEntries

    override val content: @Composable () -> Unit = { entry.Content() }

    override fun equals(other: Any?): Boolean =
        other is `OverlaySceneStrategy$OverlayEntryScene` &&
            entry == other.entry && overlaidEntries == other.overlaidEntries

    override fun hashCode(): Int = entry.hashCode() * 31 + overlaidEntries.hashCode()
}
