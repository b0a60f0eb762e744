package eu.velrerio.apl.main.ui.navigation

/** The main screen's tabs. The name is the tab's id in the saved navigation state. */
enum class MainTab {
    MAP,
    SEARCH,
    WATCH,
    FEEDER,
}
