/*
 * Passes the feeder item, selection flag, open, edit and delete callbacks and the edit-enabled
 * flag unchanged, in order, to FeederItem.
 */
package eu.velrerio.apl.feeder.ui

import androidx.compose.runtime.Composable

@Composable
fun FeederItemLambda(
    item: FeederListViewModel.FeederItem,
    selected: Boolean,
    onOpen: () -> Unit,
    onEdit: () -> Unit,
    editEnabled: Boolean,
    onDelete: () -> Unit,
) {
    FeederItem(
        item,
        selected,
        onOpen,
        onEdit,
        editEnabled,
        onDelete,
    )
}
