package org.evvavex.editor.policy.command;

import org.evvavex.policy.bean.PolicyBean;

/**
 * A change of a policy.
 */
public interface Command {

    /**
     * Executes the command against the policy.
     *
     * @param policy policy that is changed
     */
    void execute(PolicyBean policy);
}
