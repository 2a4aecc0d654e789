package org.evvavex.editor.policy.presenter;

import org.evvavex.editor.policy.command.CommandDispatcher;

/**
 * What the presenters of the parts of a policy share.
 */
public interface PolicyContext {

    /**
     * Returns the dispatcher that executes the commands against the policy.
     *
     * @return command dispatcher
     */
    CommandDispatcher getCommandDispatcher();
}
