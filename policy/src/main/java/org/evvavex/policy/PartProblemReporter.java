package org.evvavex.policy;

/**
 * Receives the problems found while parts are checked.
 */
public interface PartProblemReporter {

    /**
     * The kinds of problem a part can have.
     */
    enum ProblemMessage {
        /** A name is missing or empty. */
        MISSING_NAME,
        /** An identity is missing. */
        MISSING_IDENTITY,
        /** A domain is missing. */
        MISSING_DOMAIN,
        /** No action is given. */
        MISSING_ACTION,
        /** A target is missing. */
        MISSING_TARGET,
        /** No role is given. */
        MISSING_ROLE,
        /** An authority is missing. */
        MISSING_AUTHORITY
    }

    /**
     * Reports a problem of a part.
     *
     * @param part part with the problem
     * @param message kind of problem
     * @param parameters details of the problem
     */
    void reportProblem(Part part, ProblemMessage message, Object... parameters);
}
