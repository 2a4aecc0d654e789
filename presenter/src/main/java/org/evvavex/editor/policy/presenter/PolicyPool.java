package org.evvavex.editor.policy.presenter;

import java.util.ArrayList;
import java.util.List;

import org.evvavex.policy.bean.ActionBean;
import org.evvavex.policy.bean.AuthorityBean;
import org.evvavex.policy.bean.DomainBean;
import org.evvavex.policy.bean.ObligationBean;
import org.evvavex.policy.bean.PolicyBean;
import org.evvavex.policy.bean.RoleAssignmentRuleBean;
import org.evvavex.policy.bean.TargetBean;

/**
 * The pools of the parts of a policy. Resource domains are the targets' domains, subject domains
 * those of the role assignment rules.
 */
public class PolicyPool {

    /**
     * The action pool.
     */
    private final PolicyPartPool<ActionBean> actionPool = new PolicyPartPool<ActionBean>();
    /**
     * The authority pool.
     */
    private final PolicyPartPool<AuthorityBean> authorityPool = new PolicyPartPool<AuthorityBean>();
    /**
     * The resource-domain pool.
     */
    private final PolicyPartPool<DomainBean> resourceDomainPool = new PolicyPartPool<DomainBean>();
    /**
     * The subject-domain pool.
     */
    private final PolicyPartPool<DomainBean> subjectDomainPool = new PolicyPartPool<DomainBean>();
    /**
     * The target pool.
     */
    private final PolicyPartPool<TargetBean> targetPool = new PolicyPartPool<TargetBean>();
    /**
     * The obligation pool.
     */
    private final PolicyPartPool<ObligationBean> obligationPool = new PolicyPartPool<ObligationBean>();
    /**
     * The role pool.
     */
    private final PolicyRoleRefPool rolePool = new PolicyRoleRefPool();

    /**
     * Creates the pools, filled from the policy.
     *
     * @param policy policy
     */
    public PolicyPool(PolicyBean policy) {
        // The pools are still empty at this point, so the clear flag has no effect here. It only
        // fixes the same merge path that later changes use.
        mergePool(policy, true);
    }

    /**
     * Merges the parts of the policy into all pools.
     *
     * @param policy policy
     * @param clear true to empty the pools first
     */
    public void mergePool(PolicyBean policy, boolean clear) {
        // Every pool gets the same clear flag. With false, parts dropped from the policy stay in
        // their pools.
        actionPool.merge(policy.getPartsList(ActionBean.class), clear);
        authorityPool.merge(policy.getPartsList(AuthorityBean.class), clear);
        // The targets are read once and used twice: for the target pool and to derive the resource
        // domains below.
        List<TargetBean> targets = policy.getPartsList(TargetBean.class);
        targetPool.merge(targets, clear);
        obligationPool.merge(policy.getPartsList(ObligationBean.class), clear);
        List<DomainBean> resourceDomains = new ArrayList<DomainBean>();
        for (TargetBean target : targets) {
            // A target without a resource domain adds null here, and merge then drops it.
            resourceDomains.add(target.getResourceDomain());
        }
        // The same DomainBean can sit in both the resource-domain and the subject-domain pools,
        // because each pool is fed from its own source.
        resourceDomainPool.merge(resourceDomains, clear);
        List<DomainBean> subjectDomains = new ArrayList<DomainBean>();
        for (RoleAssignmentRuleBean rule : policy.getRoleAssignmentRules()) {
            // A rule without a subject domain contributes null, which merge drops. A policy with
            // one such rule and one rule on urn:staff gives one subject domain.
            subjectDomains.add(rule.getSubjectDomain());
        }
        subjectDomainPool.merge(subjectDomains, clear);
        // Roles are gathered by the role pool itself, from rules and hierarchies, rather than from
        // getPartsList.
        mergeRolePool(policy, clear);
    }

    /**
     * Merges the roles of the policy into the role pool.
     *
     * @param policy policy
     * @param clear true to empty the role pool first
     */
    public void mergeRolePool(PolicyBean policy, boolean clear) {
        rolePool.merge(policy, clear);
    }

    /**
     * @return the action pool
     */
    public PolicyPartPool<ActionBean> getActionPool() {
        return actionPool;
    }

    /**
     * @return the authority pool
     */
    public PolicyPartPool<AuthorityBean> getAuthorityPool() {
        return authorityPool;
    }

    /**
     * @return the resource-domain pool
     */
    public PolicyPartPool<DomainBean> getResourceDomainPool() {
        return resourceDomainPool;
    }

    /**
     * @return the subject-domain pool
     */
    public PolicyPartPool<DomainBean> getSubjectDomainPool() {
        return subjectDomainPool;
    }

    /**
     * @return the target pool
     */
    public PolicyPartPool<TargetBean> getTargetPool() {
        return targetPool;
    }

    /**
     * @return the obligation pool
     */
    public PolicyPartPool<ObligationBean> getObligationPool() {
        return obligationPool;
    }

    /**
     * @return the role pool
     */
    public PolicyRoleRefPool getRolePool() {
        return rolePool;
    }
}
