package eu.velrerio.apl.main.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R

/**
 * A merged top bar slot over the bar's text [state], chosen by [classId]: 16, the title (the
 * text); 17, the navigation icon (Close, which empties the text). The search screen's plain top
 * bar (`SearchScreenLambda52`) builds both.
 */
class MainActivityLambda3(
    @JvmField val state: MutableState<String>,
    @JvmField val classId: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (classId) {
            16 -> Text(state.value)
            17 -> IconButton(onClick = { state.value = "" }) {
                Icon(Icons.Outlined.Close, contentDescription = stringResource(R.string.common_close_action))
            }
            else -> throw IllegalArgumentException("classId $classId")
        }
    }
}
