/*
 * Holds the time and date formatters used together for clock values; the constructor takes time
 * before date.
 */
package eu.velrerio.apl.airport.ui.flights;

import java.time.format.DateTimeFormatter;

public final class ClockFormats {
    public final DateTimeFormatter date;
    public final DateTimeFormatter time;

    public ClockFormats(DateTimeFormatter time, DateTimeFormatter date) {
        this.time = time;
        this.date = date;
    }
}
