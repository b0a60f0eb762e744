/*
 * Bundles the seven callbacks the airport flights UI raises, so a screen can pass one object
 * instead of separate lambdas.
 */
package eu.velrerio.apl.airport.ui.flights;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AirportFlightsActions {
    public final Function0 onRefresh;
    public final Function1 onOpenAircraft;
    public final Function0 onReload;
    public final Function0 onRetry;
    public final Function0 onShowFlights;
    public final Function1 onShowMore;
    public final Function1 onSelectSection;

    /**
     * The parameter order differs from the field order: callers pass onShowFlights first and
     * onOpenAircraft last. Function0 callbacks take no argument, and Function1 callbacks take one.
     */
    public AirportFlightsActions(Function0 onShowFlights, Function0 onRefresh, Function0 onRetry, Function0 onReload, Function1 onShowMore, Function1 onSelectSection, Function1 onOpenAircraft) {
        this.onShowFlights = onShowFlights;
        this.onRefresh = onRefresh;
        this.onShowMore = onShowMore;
        this.onSelectSection = onSelectSection;
        this.onRetry = onRetry;
        this.onReload = onReload;
        this.onOpenAircraft = onOpenAircraft;
    }
}
