package eu.velrerio.apl.feeder.ui.add

/** A receiver the feed service sees from this network; [host] the address it came from. */
data class DetectedFeeder(
    val receiverId: String,
    val label: String?,
    val host: String?,
)
