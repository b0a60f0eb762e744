package eu.velrerio.apl.map.ui;

import java.util.List;

/**
* Credits reported for a map style.
*
* @property styleUrl the style the list belongs to
*/
public final class ReportedCredits {
    /**
     * Both fields are mutable and stay null until assigned.
     */
    public String styleUrl;
    public List credits;
}
