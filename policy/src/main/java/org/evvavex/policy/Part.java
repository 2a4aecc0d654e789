package org.evvavex.policy;

/**
 * A part of a policy.
 */
public interface Part {

    /**
     * Checks the part.
     *
     * @param reporter receives each problem found, may be null
     * @return true if the part has no problem
     */
    boolean isValid(PartProblemReporter reporter);
}
