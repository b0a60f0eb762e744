/*
 * Wraps a one-argument function as a no-argument callback that passes it a fixed value chosen by
 * classId. Ids 1 to 19 each pass their own fixed web address string, 20 passes null, 21 passes
 * true, and every other id passes false.
 */
package eu.velrerio.apl.map.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

// Shared lambda class; classId selects which value is passed to the function.
class MapSidebarKtLambda42(
    private val classId: Int,
    private val function: Function1<Any?, Unit>
) : Function0<Unit> {

    /**
     * The function takes Any?, so one class can deliver Strings, null and Booleans, and the
     * receiver must handle whichever kind its id sends; for example classId 22 or -1 both pass
     * false.
     */
    override fun invoke(): Unit = when (classId) {
        0 -> function("")
        1 -> function("https://github.com/wiedehopf/tar1090")
        2 -> function("https://developer.android.com/distribute/tools/promote/brand.html")
        3 -> function("https://airplanes.live/")
        4 -> function("https://github.com/Templarian/MaterialDesign")
        5 -> function("https://source.android.com/source/licenses.html")
        6 -> function("https://github.com/vradarserver/standing-data")
        7 -> function("https://hexdb.io/")
        8 -> function("https://github.com/google/dagger")
        9 -> function("https://openflights.org/data.php")
        10 -> function("https://github.com/JetBrains/kotlin")
        11 -> function("https://github.com/maplibre/maplibre-native")
        12 -> function("https://www.planespotters.net/")
        13 -> function("https://github.com/mapbox/tiny-sdf")
        14 -> function("https://openfreemap.org/")
        15 -> function("https://www.adsbdb.com/")
        16 -> function("https://github.com/Mictronics/readsb-protobuf")
        17 -> function("https://github.com/airbnb/lottie-android")
        18 -> function("https://ourairports.com/data/")
        19 -> function("https://www.geonames.org/")
        20 -> function(null)
        21 -> function(true)
        else -> function(false)
    }
}
