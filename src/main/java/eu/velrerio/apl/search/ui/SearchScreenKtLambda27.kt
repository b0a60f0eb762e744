package eu.velrerio.apl.search.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel

/**
 * The add-feeder form's card content under the compiled name the first commit's content calls:
 * the form's fields ([AddFeederTextFields]). A lambda, not a class: the compose compiler gives a
 * class that implements a composable function type no working `Function3.invoke`.
 */
@Suppress("FunctionName")
fun SearchScreenKtLambda27(
    state: AddFeederViewModel.State,
    onReceiverIdChange: (String) -> Unit,
    isFormEnabled: Boolean,
    onReceiverLabelChange: (String) -> Unit,
    onReceiverIpChange: (String) -> Unit,
    onReceiverPositionChange: (String) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    AddFeederTextFields(
        state, onReceiverIdChange, isFormEnabled, onReceiverLabelChange, onReceiverIpChange, onReceiverPositionChange,
    )
}
