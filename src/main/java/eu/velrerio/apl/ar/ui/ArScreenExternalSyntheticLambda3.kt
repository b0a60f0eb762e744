package eu.velrerio.apl.ar.ui

import androidx.compose.runtime.MutableState

/** [ArScreenKtExternalSyntheticLambda3] under the name the backup rows call it by, for a state of any value type. */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun ArScreenExternalSyntheticLambda3(state: MutableState<*>, classId: Int): ArScreenKtExternalSyntheticLambda3 =
    ArScreenKtExternalSyntheticLambda3(state as MutableState<Any?>, classId)
