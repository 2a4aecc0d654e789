package org.evvavex.policy;

import java.util.Date;
import java.util.TimeZone;

/**
 * The time of a request, with its time zone.
 */
public class TimeStamp {

    /**
     * The time.
     */
    private final Date date;
    /**
     * The time zone.
     */
    private final TimeZone timeZone;

    /**
     * Creates a time stamp.
     *
     * @param date time
     * @param timeZone time zone
     */
    public TimeStamp(Date date, TimeZone timeZone) {
        // The Date is kept as given, not copied, so later changes to it show here.
        this.date = date;
        this.timeZone = timeZone;
    }
}
