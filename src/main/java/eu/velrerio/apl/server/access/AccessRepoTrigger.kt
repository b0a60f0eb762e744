/*
 * Pairs a refresh reason with an elapsed value, both shown by toString.
 */
package eu.velrerio.apl.server.access

data class AccessRepoTrigger(
        val reason: String,
        val elapsed: Long
) {
    override fun toString(): String = "Trigger(reason=$reason, elapsed=$elapsed)"
}
