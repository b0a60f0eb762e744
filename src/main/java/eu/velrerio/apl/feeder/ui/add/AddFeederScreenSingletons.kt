package eu.velrerio.apl.feeder.ui.add

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.feeder.ui.`ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`

/** The singletons under their compiled name (a name only: the compose compiler makes that class). */
typealias `ComposableSingletons$AddFeederScreenKt` = AddFeederScreenSingletons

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

    /** The top bar's title, the form's title of the feeder list's singletons (id 17). */
    @JvmStatic
    val topBarTitle: Any = `ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`(17)

    /** The top bar's close icon, the form's close icon of the feeder list's singletons (id 18). */
    @JvmStatic
    val `lambda$37418239`: Any = `ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`(18)
}
