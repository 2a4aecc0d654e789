package org.evvavex.policy;

/**
 * The outcome of an access request.
 */
public class AccessDecision {

    /**
     * Whether access is granted.
     */
    private final boolean granted;

    /**
     * Creates a decision.
     *
     * @param granted whether access is granted
     */
    public AccessDecision(boolean granted) {
        // The field is final, so a decision never changes after construction.
        this.granted = granted;
    }

    /**
     * @return true if access is granted
     */
    public boolean isAccessGranted() {
        return granted;
    }
}
