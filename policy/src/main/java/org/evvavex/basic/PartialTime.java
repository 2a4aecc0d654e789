package org.evvavex.basic;

import java.util.Date;

/**
 * A point in time.
 */
public class PartialTime {

    /**
     * The time.
     */
    private final Date date;

    /**
     * Creates the time of the given date.
     *
     * @param date date
     */
    public PartialTime(Date date) {
        this.date = date;
    }

    /**
     * Returns the date as text.
     *
     * @return text of the date
     */
    @Override
    public String toString() {
        // Throws NullPointerException when the object was built with a null date, since the
        // constructor does not check it.
        return date.toString();
    }
}
