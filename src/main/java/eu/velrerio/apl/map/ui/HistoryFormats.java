package eu.velrerio.apl.map.ui;

import java.time.format.DateTimeFormatter;

/** The formatters for the history mode's scrubber, built once and reused. */
public final class HistoryFormats {
    public final DateTimeFormatter date;
    public final DateTimeFormatter time;
    public final DateTimeFormatter hour;
    /**
     * Held as ready text beside the three formatters and reused like them.
     */
    public final String endOfDay;

    public HistoryFormats(DateTimeFormatter date, DateTimeFormatter time, DateTimeFormatter hour, String endOfDay) {
        this.date = date;
        this.time = time;
        this.hour = hour;
        this.endOfDay = endOfDay;
    }
}
