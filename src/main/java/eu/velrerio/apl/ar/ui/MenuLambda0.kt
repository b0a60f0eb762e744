package eu.velrerio.apl.ar.ui

/** A merged lambda class the compiled-form press gesture holds as its tap handler: runs [onTap] with the tap's offset. */
class `MenuKt$$ExternalSyntheticLambda0`(private val onTap: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(offset: Any?): Any? = onTap(offset)
}
