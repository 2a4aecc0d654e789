package org.evvavex.editor.policy.command;

import org.evvavex.policy.bean.PolicyBean;

/**
 * Runs each command against its policy.
 */
public class CommandManager implements CommandDispatcher {

    /**
     * Policy the commands change.
     */
    private final PolicyBean policy;

    /**
     * Creates the manager of a policy.
     *
     * @param policy policy the commands change
     */
    public CommandManager(PolicyBean policy) {
        this.policy = policy;
    }

    @Override
    public void execute(Command command) {
        // The command runs at once on the calling thread, always against the policy given to the
        // constructor.
        command.execute(policy);
    }
}
