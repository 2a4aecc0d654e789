package org.evvavex.editor.policy.presenter;

import org.jdesktop.application.ResourceMap;
import org.evvavex.editor.policy.beans.PropertyChange;
import org.evvavex.editor.policy.command.Command;
import org.evvavex.editor.policy.command.CommandDispatcher;
import org.evvavex.editor.policy.command.CommandManager;
import org.evvavex.policy.bean.ActionBean;
import org.evvavex.policy.bean.AuthorityBean;
import org.evvavex.policy.bean.DomainBean;
import org.evvavex.policy.bean.ObligationBean;
import org.evvavex.policy.bean.PartBeanFactory;
import org.evvavex.policy.bean.PolicyBean;
import org.evvavex.policy.bean.TargetBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Root presenter of a policy. It is the PolicyContext of the part presenters and owns the part
 * pools and command handling.
 */
public class PolicyPresenter extends PartPresenter<PolicyBean> implements PolicyContext {

    private static final Logger LOGGER = LoggerFactory.getLogger(PolicyPresenter.class);
    private String filename;
    private final CommandManager commandManager;
    private final PolicyPool policyPool;
    private final PartBeanFactory partBeanFactory;
    private final PolicyProblemReporter policyProblemReporter;

    /**
     * PolicyPresenter is the presenter of the whole policy. It is the source of information about the part pools of the
     * policy and it is in charge of the command dispatching.
     *
     * @param model main policy object of the policy
     * @param partBeanFactory factory for creating new parts of the policy
     */
    public PolicyPresenter(PolicyBean model, PartBeanFactory partBeanFactory) {
        // No outer context is passed, because this presenter itself implements PolicyContext.
        super(model, null);
        // The same manager also serves as the command dispatcher.
        this.commandManager = new CommandManager(model);
        this.partBeanFactory = partBeanFactory;
        // Stays null until setFilename is called.
        this.filename = null;
        policyPool = new PolicyPool(model);
        policyProblemReporter = new PolicyProblemReporter();
    }

    /**
     * Gets the policy.
     *
     * @return policy
     */
    public PolicyBean getPolicy() {
        return getModel();
    }

    /**
     * Gets the command manager.
     *
     * @return command manager
     */
    public CommandManager getCommandManager() {
        return commandManager;
    }

    /**
     * Gets the filename of policy.
     *
     * @return filename of policy
     */
    public String getFilename() {
        return filename;
    }

    /**
     * Sets the filename of policy.
     *
     * @param filename filename
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Checks whether whole policy is valid or not.
     *
     * @return true if the whole policy is valid and false otherwise
     */
    public boolean policyIsValid() {
        if (getModel() == null) {
            return false;
        }
        // Cleared before each run, so the reporter only holds problems from the latest validation.
        policyProblemReporter.clear();
        return getModel().isValid(policyProblemReporter);
    }

    /**
     * Gets the policy problems from validation.
     *
     * @param resourceMap resource map for messages
     * @return policy problems
     * @see #policyProblemReporter
     * @see PolicyProblemReporter#renderString(ResourceMap)
     */
    public String getPolicyProblems(ResourceMap resourceMap) {
        // Does not validate. It renders what the last policyIsValid call reported, and gives an
        // empty string if nothing was reported.
        return getModel() == null ? null : policyProblemReporter.renderString(resourceMap);
    }

    /**
     * Gets the policy.
     *
     * @return policy object
     */
    public PolicyBean getPolicyBean() {
        return getModel();
    }

    /**
     * The getPartBeanFactory method is used to create new parts for the given policy.
     */
    public PartBeanFactory getPartBeanFactory() {
        return partBeanFactory;
    }

    /**
     * Returns command dispatcher for the menu and tool-bar executable buttons
     *
     * @return command dispatcher
     */
    public CommandDispatcher getCommandDispatcher() {
        // Returns the command manager itself, typed as a dispatcher.
        return commandManager;
    }

    /**
     * Gets the action pool.
     *
     * @return action pool
     */
    public PolicyPartPool<ActionBean> getActionPool() {
        return policyPool.getActionPool();
    }

    /**
     * Gets the authority pool.
     *
     * @return authority pool
     */
    public PolicyPartPool<AuthorityBean> getAuthorityPool() {
        return policyPool.getAuthorityPool();
    }

    /**
     * Gets the resource-domain pool.
     *
     * @return resource-domain pool
     */
    public PolicyPartPool<DomainBean> getResourceDomainPool() {
        return policyPool.getResourceDomainPool();
    }

    /**
     * Gets the subject-domain pool
     *
     * @return subject-domain pool
     */
    public PolicyPartPool<DomainBean> getSubjectDomainPool() {
        return policyPool.getSubjectDomainPool();
    }

    /**
     * Gets the target pool.
     *
     * @return target pool
     */
    public PolicyPartPool<TargetBean> getTargetPool() {
        return policyPool.getTargetPool();
    }

    /**
     * Gets the obligation pool.
     *
     * @return obligation pool
     */
    public PolicyPartPool<ObligationBean> getObligationPool() {
        return policyPool.getObligationPool();
    }

    /**
     * Gets the role pool.
     *
     * @return role pool
     */
    public PolicyRoleRefPool getRolePool() {
        return policyPool.getRolePool();
    }

    @PropertyChange(bean = PolicyBean.class, property = "roleAssignmentRules")
    public void roleAssignmentRulesChanged(PolicyBean source) {
        LOGGER.debug("Merging all pools.");
        // A change to the role assignment rules merges all pools from the policy.
        policyPool.mergePool(source, false);
    }

    @PropertyChange(bean = PolicyBean.class, property = "targetAccessRules")
    public void targetAccessRulesChanged(PolicyBean source) {
        LOGGER.debug("Merging all pools.");
        // A change to the target access rules also merges all pools.
        policyPool.mergePool(source, false);
    }

    @PropertyChange(bean = PolicyBean.class, property = "roleHierarchies")
    public void roleHierarchiesChanged(PolicyBean source) {
        LOGGER.debug("Merging role pool.");
        // A hierarchy change only touches roles, so only the role pool is merged.
        policyPool.mergeRolePool(source, false);
    }

    /**
     * Executes or redo command
     *
     * @param command command for execution
     */
    @Override
    protected void execute(Command command) {
        // All commands go through the command manager, which executes them against the policy
        // model.
        commandManager.execute(command);
    }
}
