package eu.velrerio.apl.map.ui

/**
 * Pairs a flag with a set so both can be emitted together from a combined flow.
 */
internal fun <T> boolSetPair(demandsPadding: Boolean, hidden: Set<T>): Pair<Boolean, Set<T>> =
    demandsPadding to hidden
