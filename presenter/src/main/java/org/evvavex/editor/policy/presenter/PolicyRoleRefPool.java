package org.evvavex.editor.policy.presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.evvavex.policy.Role;
import org.evvavex.policy.bean.PolicyBean;
import org.evvavex.policy.bean.RoleAssignmentRuleBean;
import org.evvavex.policy.bean.TargetAccessRuleBean;

/**
 * Pool of the roles that a policy names; roles match by equality.
 */
public class PolicyRoleRefPool extends PolicyPartPool<Role> {

    /**
     * Merges the roles named by the role assignment rules, the target access rules and the
     * hierarchies of the policy.
     *
     * @param policy policy naming the roles
     * @param clear true to empty the pool first
     */
    public void merge(PolicyBean policy, boolean clear) {
        // All sources are gathered before a single merge, so a role named in several places enters
        // once. Order follows first sight: assignment rules, then access rules, then hierarchies.
        List<Role> roles = new ArrayList<Role>();
        for (RoleAssignmentRuleBean rule : policy.getRoleAssignmentRules()) {
            roles.addAll(rule.getRoles());
        }
        for (TargetAccessRuleBean rule : policy.getTargetAccessRules()) {
            roles.addAll(rule.getRoles());
        }
        // The hierarchy entries come in the map's own iteration order, so the order of new roles
        // from a HashMap is not fixed. {admin: [user]} adds admin and user.
        for (Map.Entry<Role, Set<Role>> hierarchy : policy.getRoleHierarchies().entrySet()) {
            roles.add(hierarchy.getKey());
            roles.addAll(hierarchy.getValue());
        }
        // The clear flag passes through unchanged. With false, roles no longer named stay in the
        // pool.
        merge(roles, clear);
    }
}
