package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R

/**
 * The actions of the search screen's plain top bar (`SearchScreenLambda52`): Search, which hands
 * the bar's text [text] to [onSubmit]. [state] (the search screen's state) and [onOther] come with
 * the bar's slots; the action reads neither.
 */
class MapSidebarLambda28(
    @JvmField val onSubmit: (Any?) -> Unit,
    @JvmField val text: MutableState<String>,
    @JvmField val state: Any?,
    @JvmField val onOther: (Any?) -> Unit,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        IconButton(onClick = { onSubmit(text.value) }) {
            Icon(Icons.Outlined.Search, contentDescription = stringResource(R.string.search_submit_action))
        }
    }
}
