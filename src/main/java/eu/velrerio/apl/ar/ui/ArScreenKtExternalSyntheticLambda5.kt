/*
 * Wraps the view model's navigate-up call; both classId values do the same thing.
 */
package eu.velrerio.apl.ar.ui

class ArScreenKtExternalSyntheticLambda5(
    private val model: ArViewModel,
    private val classId: Int
) : () -> Any? {

    override fun invoke(): Any? = when (classId) {
        0 -> model.navUp()
        else -> model.navUp()
    }
}
