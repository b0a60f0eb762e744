package eu.velrerio.apl.map.ui

/** The merged () -> Any? lambdas of the map controls under the name the sheet's lambdas use. */
typealias MapControlsLambda14 = MapControlsKtExternalSyntheticLambda14
