package org.evvavex.editor.policy.command;

/**
 * Executes commands against its policy.
 */
public interface CommandDispatcher {

    /**
     * Executes the command.
     *
     * @param command command for execution
     */
    void execute(Command command);
}
