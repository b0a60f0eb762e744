package eu.velrerio.apl.main.core.request

/** The usage bucket a request counts against; [wire] is its name in the server's usage. */
enum class Bucket(val wire: String) {
    SEARCH("search"),
    WATCH("watch"),
}
