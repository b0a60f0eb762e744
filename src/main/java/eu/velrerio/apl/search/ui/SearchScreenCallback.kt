/*
 * Dispatches a parameterless callback to one view-model action chosen by classId, casting the
 * stored receiver to the type that id expects: SearchViewModel, SearchActionViewModel,
 * NativeMapViewModel, SeenMapCredits, FeederRegisterViewModel or UpgradeViewModel. Ids 1, 3, 7, 20
 * and 22 return a timestamp taken from the receiver, and every other branch yields Unit. Several
 * actions are started with launch inside the receiver's run block, so invoke does not return their
 * result.
 */
package eu.velrerio.apl.search.ui

/**
 * One instance stands for one action: receiver and classId are fixed at construction, and a
 * receiver of the wrong type, or null, makes the cast in invoke throw.
 */
class SearchScreenCallback(
    private val receiver: Any?,
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> (receiver as eu.velrerio.apl.search.ui.SearchViewModel).run {
                launch {
                    searchServer()
                }
            }
            1 -> return (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).serverNowMillis()
            2 -> (receiver as eu.velrerio.apl.map.ui.SeenMapCredits).hideLiveCredit()
            3 -> return (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).serverNowMillis()
            4 -> (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).playPause()
            5 -> (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).cycleSpeed()
            6 -> (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).toggleFollow()
            7 -> return (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).serverNowMillis()
            8 -> (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).dismissWatchDraft()
            9 -> (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).deleteAreaWatch()
            10 -> (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).releaseMapSelection()
            11 -> (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).airportSheetFlights.showFlights()
            12 -> (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).airportSheetFlights.refresh()
            13 -> (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).airportSheetFlights.retry()
            14 -> (receiver as eu.velrerio.apl.map.ui.NativeMapViewModel).airportSheetFlights.reload()
            // Emits RequestLocationPermission into the view model's events, which
            // SearchEventCollector answers by launching the coarse-location permission request.
            15 -> (receiver as eu.velrerio.apl.search.ui.SearchViewModel).events
                .emitBlocking(eu.velrerio.apl.search.ui.SearchEvents.RequestLocationPermission)
            // Ids 16, 19 and 21 (the search screen's) moved unchanged to SearchScreenActions.kt.
            17 -> (receiver as eu.velrerio.apl.search.ui.SearchViewModel).startFeeding()
            18 -> (receiver as eu.velrerio.apl.search.ui.SearchViewModel)
                .navTo(eu.velrerio.apl.upgrade.ui.DestinationUpgrade, null, false)
            // Read from the view model's own serverClock and turned into epoch milliseconds before
            // being returned.
            20 -> return (receiver as eu.velrerio.apl.search.ui.SearchViewModel).serverClock.now().toEpochMilli()
            22 -> return (receiver as eu.velrerio.apl.search.ui.actions.SearchActionViewModel).serverClock.now().toEpochMilli()
            23 -> (receiver as eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel).run {
                launch {
                    clearError()
                }
            }
            24 -> (receiver as eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel).run {
                launch {
                    pasteCodeFromClipboard()
                }
            }
            25 -> (receiver as eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel).run {
                launch {
                    confirm()
                }
            }
            26 -> (receiver as eu.velrerio.apl.upgrade.ui.UpgradeViewModel).run {
                launch {
                    refresh()
                }
            }
            27 -> (receiver as eu.velrerio.apl.upgrade.ui.UpgradeViewModel).openRegister()
            28 -> (receiver as eu.velrerio.apl.upgrade.ui.UpgradeViewModel).unlink()
            else -> (receiver as eu.velrerio.apl.upgrade.ui.UpgradeViewModel).run {
                launch {
                    unlinkCurrentSession()
                }
            }
        }
        // Reached by every branch that does not return early, giving callers a non-null Unit.
        return Unit
    }
}
