package eu.velrerio.apl.feeder.ui.actions

import eu.velrerio.apl.feeder.ui.`ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`
import eu.velrerio.apl.feeder.ui.`ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda3`

// The labels the feeder sheet's dialogs (MapScreenLambda30 ids 6 to 8) call by these names: the
// feeder list's singletons that hold them.

/** The rename dialog's Cancel. */
val feederNameDialogButtonContent: Any = `ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda3`(23)

/** The address dialog's Cancel. */
val feederAddressDialogButtonContent: Any = `ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda3`(25)

/** The address field's placeholder (IP address or host name). */
val feederAddressFieldLabel: Any = `ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`(10)
