/*
 * Renders one of thirty small composable bodies, chosen by an integer id fixed when the object is
 * built, so that one Function3 class can fill many content slots. Each invoke casts its three
 * untyped arguments to a scope or destination object, a GapComposer and an Int flag word, and then
 * passes them to a private helper chosen by classId. Most branches draw a single localized action
 * label. The rest host a feature list, a banner card, the watch list, a watch-details sheet, four
 * create-watch dialogs, or an icon-and-text edit action. Every helper first asks the composer
 * whether to run its content and otherwise calls skipToGroupEnd; the edit icon is kept in a shared
 * field once it is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.upgrade.ui

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScopeImpl
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.graphics.vector.Builder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.core.os.HandlerCompat

import coil3.util.Collections_jvmCommonKt

import eu.velrerio.apl.R
import eu.velrerio.apl.watch.ui.DestinationCreateAircraftWatch
import eu.velrerio.apl.watch.ui.DestinationCreateFlightWatch
import eu.velrerio.apl.watch.ui.DestinationCreateLocationWatch
import eu.velrerio.apl.watch.ui.DestinationCreateSquawkWatch
import eu.velrerio.apl.watch.ui.DestinationWatchDetails
import eu.velrerio.apl.watch.ui.DestinationWatchList
import eu.velrerio.apl.watch.ui.WatchListScreenKt
import eu.velrerio.apl.watch.ui.create.WatchLimitNoticeKt
import eu.velrerio.apl.watch.ui.details.WatchDetailsScreenKt

/**
 * classId is the only state and never changes after construction, so each instance always renders
 * the same branch on every invocation.
 */
class ComposableSingletonsUpgradeScreenLambda5(private val classId: Int) :
    Function3<Any, Any, Any, Unit> {
    /**
     * The casts are unchecked until they run: if a caller passes arguments whose types don't match
     * the branch for this classId, the call throws ClassCastException before anything is composed.
     */
    override fun invoke(p1: Any, p2: Any, p3: Any) {
        // Several ids lead to identical output: 1 and 3 both show the unlink label, and the cancel
        // and add labels recur under many ids. Renumbering or merging branches therefore changes
        // which instance a caller gets, even when the text stays the same.
        when (classId) {
            0 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.upgrade_subscription_contact_support_action)
            }
            1 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.feeder_link_unlink_action)
            }
            2 -> {
                upgradeFeatures((p1 as ColumnScopeInstance), (p2 as GapComposer), (p3 as Int))
            }
            3 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.feeder_link_unlink_action)
            }
            4 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_add_action)
            }
            5 -> {
                serverUnavailableBanner((p1 as LazyStaggeredGridItemScopeImpl), (p2 as GapComposer), (p3 as Int))
            }
            6 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_cancel_action)
            }
            7 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.watch_list_remove_action)
            }
            8 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_cancel_action)
            }
            // The destination object is cast but not read by watchList; only its type has to
            // match.
            9 -> {
                watchList((p1 as DestinationWatchList), (p2 as GapComposer), (p3 as Int))
            }
            // From here through id 14, the first argument is a navigation destination whose fields
            // are passed on to a host composable, not a layout scope.
            10 -> {
                watchDetails((p1 as DestinationWatchDetails), (p2 as GapComposer), (p3 as Int))
            }
            11 -> {
                createAircraftWatch((p1 as DestinationCreateAircraftWatch), (p2 as GapComposer), (p3 as Int))
            }
            12 -> {
                createFlightWatch((p1 as DestinationCreateFlightWatch), (p2 as GapComposer), (p3 as Int))
            }
            13 -> {
                createSquawkWatch((p1 as DestinationCreateSquawkWatch), (p2 as GapComposer), (p3 as Int))
            }
            14 -> {
                createLocationWatch((p1 as DestinationCreateLocationWatch), (p2 as GapComposer), (p3 as Int))
            }
            15 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_add_action)
            }
            16 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_cancel_action)
            }
            17 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_add_action)
            }
            18 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_cancel_action)
            }
            19 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_add_action)
            }
            20 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_cancel_action)
            }
            21 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_add_action)
            }
            22 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_cancel_action)
            }
            23 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.watch_details_hour_retry_action)
            }
            24 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.watch_details_hour_retry_action)
            }
            25 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.watch_details_hour_show_more_action)
            }
            26 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_remove_action)
            }
            // This is the only RowScope branch that draws more than text: an icon followed by a
            // padded label.
            27 -> {
                editAreaAction((p1 as RowScope), (p2 as GapComposer), (p3 as Int))
            }
            28 -> {
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_cancel_action)
            }
            else -> {
                // Any classId other than 0 through 28, including a negative one, falls through to
                // the save label.
                actionText((p1 as RowScope), (p2 as GapComposer), (p3 as Int), R.string.common_save_action)
            }
        }
    }

    /**
     * rowScope is unused, and it only fixes the parameter type for the cast. Worked example:
     * changed = 16 gives (16 and 0x11) = 16, so the second argument is false and the label may be
     * skipped; changed = 0 or 17 gives a value other than 16, so it is composed.
     */
    private fun actionText(rowScope: RowScope, composer: GapComposer, changed: Int, textRes: Int) {
        // Content is skipped when nothing changed and the composer allows skipping
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // Only the resolved string and the composer carry information here, and every styling
            // argument is left at its null or zero default.
            TextKt.Text_Nvy7gAk(
                HandlerCompat.stringResource(textRes, composer),
                null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 262142,
            )
        } else {
            // When the body is skipped, the composer must still be moved past this group, or the
            // group structure recorded from the previous composition would no longer line up.
            composer.skipToGroupEnd()
        }
    }

    /**
     * This uses the same skip test as actionText, and the feature-list message is resolved inside
     * the composition so that it follows the current locale.
     */
    private fun upgradeFeatures(columnScope: ColumnScopeInstance, composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            TierChipKt.UpgradeFeatureList(
                HandlerCompat.stringResource(R.string.upgrade_features_msg, composer),
                null,
                composer,
                0,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * The grid item scope is cast but not used; the banner's title and message both come from
     * string resources.
     */
    private fun serverUnavailableBanner(
        lazyStaggeredGridItemScope: LazyStaggeredGridItemScopeImpl,
        composer: GapComposer,
        changed: Int,
    ) {
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            WatchListScreenKt.WatchBannerCard(
                HandlerCompat.stringResource(R.string.watch_server_unavailable_banner_title, composer),
                HandlerCompat.stringResource(R.string.watch_server_unavailable_banner_msg, composer),
                composer,
                0,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Only the runtime flag word decides whether to skip, because the destination argument is not
     * compared here, unlike in the destination-based helpers below.
     */
    private fun watchList(
        destinationWatchList: DestinationWatchList,
        composer: GapComposer,
        changed: Int,
    ) {
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // Hosts the list screen with a null second argument and a zero flag word.
            WatchListScreenKt.WatchListScreenHost(null, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * watchDetails folds a comparison of the destination into the flag word before the skip test.
     * Worked example: changed = 16 with an unchanged destination gives flags = 18, (18 and 0x13) =
     * 18, so the content may be skipped; a changed destination gives flags = 20, (20 and 0x13) =
     * 16, so it runs.
     */
    private fun watchDetails(
        destinationWatchDetails: DestinationWatchDetails,
        composer: GapComposer,
        changed: Int,
    ) {
        val destination: DestinationWatchDetails = destinationWatchDetails
        var flags = changed
        // Records whether the destination argument changed since the last composition
        if ((flags and 6) == 0) {
            // The comparison runs only when neither the 2 nor the 4 bit is already set by the
            // caller. Bit 8 chooses changedInstance over changed.
            val destinationChanged =
                if ((flags and 8) == 0) composer.changed(destination) else composer.changedInstance(destination)
            flags = flags or (if (destinationChanged) 4 else 2)
        }
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            // Only watchId is read from the destination, so the other fields of
            // DestinationWatchDetails don't affect what is shown.
            WatchDetailsScreenKt.WatchDetailsSheetHost(destination.watchId, null, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * This has the same flag folding and skip test as watchDetails. Because the whole destination
     * is compared, a change to either hex or note counts as changed.
     */
    private fun createAircraftWatch(
        destinationCreateAircraftWatch: DestinationCreateAircraftWatch,
        composer: GapComposer,
        changed: Int,
    ) {
        val destination: DestinationCreateAircraftWatch = destinationCreateAircraftWatch
        var flags = changed
        if ((flags and 6) == 0) {
            val destinationChanged =
                if ((flags and 8) == 0) composer.changed(destination) else composer.changedInstance(destination)
            flags = flags or (if (destinationChanged) 4 else 2)
        }
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            // hex and note are passed in that order, followed by a null argument and a zero flag
            // word.
            WatchLimitNoticeKt.CreateAircraftWatchDialogHost(destination.hex, destination.note, null, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * This mirrors createAircraftWatch but reads callsign instead of hex.
     */
    private fun createFlightWatch(
        destinationCreateFlightWatch: DestinationCreateFlightWatch,
        composer: GapComposer,
        changed: Int,
    ) {
        val destination: DestinationCreateFlightWatch = destinationCreateFlightWatch
        var flags = changed
        if ((flags and 6) == 0) {
            val destinationChanged =
                if ((flags and 8) == 0) composer.changed(destination) else composer.changedInstance(destination)
            flags = flags or (if (destinationChanged) 4 else 2)
        }
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            WatchLimitNoticeKt.CreateFlightWatchDialogHost(destination.callsign, destination.note, null, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * This mirrors createAircraftWatch but reads squawk instead of hex.
     */
    private fun createSquawkWatch(
        destinationCreateSquawkWatch: DestinationCreateSquawkWatch,
        composer: GapComposer,
        changed: Int,
    ) {
        val destination: DestinationCreateSquawkWatch = destinationCreateSquawkWatch
        var flags = changed
        if ((flags and 6) == 0) {
            val destinationChanged =
                if ((flags and 8) == 0) composer.changed(destination) else composer.changedInstance(destination)
            flags = flags or (if (destinationChanged) 4 else 2)
        }
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            WatchLimitNoticeKt.CreateSquawkWatchDialogHost(destination.squawk, destination.note, null, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * This mirrors the other create helpers, but it forwards four destination fields: latitude,
     * longitude, label and note.
     */
    private fun createLocationWatch(
        destinationCreateLocationWatch: DestinationCreateLocationWatch,
        composer: GapComposer,
        changed: Int,
    ) {
        val destination: DestinationCreateLocationWatch = destinationCreateLocationWatch
        var flags = changed
        if ((flags and 6) == 0) {
            val destinationChanged =
                if ((flags and 8) == 0) composer.changed(destination) else composer.changedInstance(destination)
            flags = flags or (if (destinationChanged) 4 else 2)
        }
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            WatchLimitNoticeKt.CreateLocationWatchDialogHost(
                destination.latitude,
                destination.longitude,
                destination.label,
                destination.note,
                null,
                composer,
                0,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * editAreaAction uses the same skip test as actionText. When the body runs, it draws an 18.0f
     * icon and then the edit label in the same row.
     */
    private fun editAreaAction(rowScope: RowScope, composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // The edit icon is built once and cached
            var vector: ImageVector? = Collections_jvmCommonKt._edit
            // The field is only read and written in this method. The first composition that finds
            // it null builds the vector and stores it, and later calls reuse that ImageVector
            // without rebuilding.
            if (vector == null) {
                // The builder is named TwoTone.Edit and is given 24.0f for all four of its size
                // arguments.
                val builder = ImageVector.Builder("TwoTone.Edit", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val black = Color.Black
                val color = SolidColor(black)
                // This first path list is added on its own, before the outline paths are built.
                val list = ArrayList<PathNode>(32)
                list.add(PathNode.MoveTo(5.0f, 18.08f))
                list.add(PathNode.VerticalTo(19.0f))
                list.add(PathNode.RelativeHorizontalTo(0.92f))
                list.add(PathNode.RelativeLineTo(9.06f, -9.06f))
                list.add(PathNode.RelativeLineTo(-0.92f, -0.92f))
                list.add(PathNode.Close)
                // Both addPath calls fill with solid black and differ only in the last two values:
                // 0.3f here and 1.0f for the outline paths.
                `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list, 0, color, 0.3f, 0.3f)
                val color1 = SolidColor(black)
                // The second path is built from three subpaths, each starting at a point given to
                // m or moveTo and ending at close().
                val pathBuilder = `Key$$ExternalSyntheticOutline0`.m(20.71f, 7.04f)
                pathBuilder.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                pathBuilder.lineToRelative(-2.34f, -2.34f)
                pathBuilder.curveToRelative(-0.2f, -0.2f, -0.45f, -0.29f, -0.71f, -0.29f)
                pathBuilder.reflectiveCurveToRelative(-0.51f, 0.1f, -0.7f, 0.29f)
                pathBuilder.lineToRelative(-1.83f, 1.83f)
                `Key$$ExternalSyntheticOutline0`.m(pathBuilder, 3.75f, 3.75f, 1.83f, -1.83f)
                // This subpath starts at 3.0f, 17.25f and returns to the same point before
                // close().
                pathBuilder.moveTo(3.0f, 17.25f)
                pathBuilder.verticalLineTo(21.0f)
                pathBuilder.horizontalLineToRelative(3.75f)
                pathBuilder.lineTo(17.81f, 9.94f)
                pathBuilder.lineToRelative(-3.75f, -3.75f)
                pathBuilder.lineTo(3.0f, 17.25f)
                pathBuilder.close()
                // This subpath traces the same corners as the first path list added above.
                pathBuilder.moveTo(5.92f, 19.0f)
                pathBuilder.horizontalLineTo(5.0f)
                pathBuilder.verticalLineToRelative(-0.92f)
                pathBuilder.lineToRelative(9.06f, -9.06f)
                pathBuilder.lineToRelative(0.92f, 0.92f)
                pathBuilder.lineTo(5.92f, 19.0f)
                pathBuilder.close()
                // namesAndValues supplies the PathNode list gathered by pathBuilder, so every node
                // added above goes into this one path.
                `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, pathBuilder.namesAndValues, 0, color1, 1.0f, 1.0f)
                vector = builder.build()
                // The built vector is stored only after build() returns, so the shared field holds
                // either null or a finished vector.
                Collections_jvmCommonKt._edit = vector
            }
            val companion = Modifier.Companion
            // The content description is null, and the icon is fixed at 18.0f whatever the row's
            // height.
            IconKt.Icon_ww6aTOc_2(vector, null, SizeKt.size_3ABfNKs(companion, 18.0f), 0L, composer, 432, 8)
            // The label gets an 8.0f padding modifier, which keeps it apart from the icon drawn
            // just before it in the row.
            TextKt.Text_Nvy7gAk(
                HandlerCompat.stringResource(R.string.watch_details_area_edit_action, composer),
                OffsetKt.`padding_qDBjuR0$default`(companion, 8.0f, 0.0f, 0.0f, 0.0f, 14),
                0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 48, 0, 262140,
            )
        } else {
            // Skipping leaves the cached icon untouched; it will be built on the next composition
            // that runs the body, if it hasn't been built yet.
            composer.skipToGroupEnd()
        }
    }
}
