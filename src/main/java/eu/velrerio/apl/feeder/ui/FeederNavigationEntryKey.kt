/*
 * Supplies four singleton keys, one for each feeder destination, and each is a function that
 * returns the toString of its argument. classId only tells the instances apart, since every branch
 * gives the same result.
 */
package eu.velrerio.apl.feeder.ui

// Maps a navigation key to its string form.
class FeederNavigationEntryKey(val classId: Int) : (Any) -> String {
    override fun invoke(p1: Any): String = when (classId) {
        0 -> p1.toString()
        1 -> p1.toString()
        2 -> p1.toString()
        else -> p1.toString()
    }

    companion object {
        @JvmField
        val FEEDER_LIST = FeederNavigationEntryKey(0)

        @JvmField
        val FEEDER_ACTION = FeederNavigationEntryKey(1)

        @JvmField
        val ADD_FEEDER = FeederNavigationEntryKey(2)

        @JvmField
        val LINK_FEEDER = FeederNavigationEntryKey(3)
    }
}
