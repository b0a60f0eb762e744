package eu.velrerio.apl.map.ui

// All rows share the same (null) content type.
internal class MapAircraftItemKey(
    private val items: List<ListRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index, though the row itself is not used.
        items[index]
        return null
    }
}
