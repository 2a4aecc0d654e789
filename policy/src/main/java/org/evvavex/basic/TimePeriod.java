package org.evvavex.basic;

/**
 * A period of time.
 */
public class TimePeriod {

    /**
     * The period without bounds.
     */
    public static final TimePeriod INFINITE = new TimePeriod();
}
