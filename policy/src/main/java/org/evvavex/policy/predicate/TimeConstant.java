package org.evvavex.policy.predicate;

import org.evvavex.basic.PartialTime;

/**
 * A constant time argument of a predicate.
 */
public class TimeConstant {

    /**
     * The time.
     */
    private final PartialTime time;

    /**
     * Creates the constant of the given time.
     *
     * @param time time
     */
    public TimeConstant(PartialTime time) {
        // The time is not checked here. A null time makes toString throw.
        this.time = time;
    }

    /**
     * Returns the time as text.
     *
     * @return text of the time
     */
    @Override
    public String toString() {
        return time.toString();
    }
}
