package eu.velrerio.apl.feeder.ui.add

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R

/**
 * The add form's composable singletons that the compiled-form code reads (the compose compiler
 * makes the class of their compiled name, `ComposableSingletons$AddFeederScreenKt`, for
 * AddFeederScreen.kt's own lambdas).
 */
object AddFeederScreenSingletons {
    private val quickSetupLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.common_add_action)) }

    /** The quick setup's button label. */
    @JvmStatic
    val `lambda$1456702710`: ComposableLambdaImpl = quickSetupLabel as ComposableLambdaImpl
}
