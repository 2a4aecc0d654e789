package org.evvavex.policy.bean;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.evvavex.Subject;
import org.evvavex.policy.AccessDecision;
import org.evvavex.policy.PartProblemReporter;
import org.evvavex.policy.Role;
import org.evvavex.policy.TimeStamp;

/**
 * A whole policy: its role assignment rules, target access rules and role hierarchies.
 */
public class PolicyBean extends PartBean {

    /**
     * Rules by which authorities assign roles.
     */
    private List<RoleAssignmentRuleBean> roleAssignmentRules = new ArrayList<RoleAssignmentRuleBean>();
    /**
     * Rules by which roles may access targets.
     */
    private List<TargetAccessRuleBean> targetAccessRules = new ArrayList<TargetAccessRuleBean>();
    /**
     * Each superior role with the roles directly beneath it.
     */
    private Map<Role, Set<Role>> roleHierarchies = new HashMap<Role, Set<Role>>();

    /**
     * @return the role assignment rules
     */
    public List<RoleAssignmentRuleBean> getRoleAssignmentRules() {
        return roleAssignmentRules;
    }

    /**
     * @param roleAssignmentRules the role assignment rules to set, bound
     */
    public void setRoleAssignmentRules(List<RoleAssignmentRuleBean> roleAssignmentRules) {
        // The old value is read before the field changes so that the event carries both values.
        List<RoleAssignmentRuleBean> old = this.roleAssignmentRules;
        this.roleAssignmentRules = roleAssignmentRules;
        firePropertyChange("roleAssignmentRules", old, roleAssignmentRules);
    }

    /**
     * @return the target access rules
     */
    public List<TargetAccessRuleBean> getTargetAccessRules() {
        return targetAccessRules;
    }

    /**
     * @param targetAccessRules the target access rules to set, bound
     */
    public void setTargetAccessRules(List<TargetAccessRuleBean> targetAccessRules) {
        List<TargetAccessRuleBean> old = this.targetAccessRules;
        this.targetAccessRules = targetAccessRules;
        firePropertyChange("targetAccessRules", old, targetAccessRules);
    }

    /**
     * @return the role hierarchies
     */
    public Map<Role, Set<Role>> getRoleHierarchies() {
        return roleHierarchies;
    }

    /**
     * @param roleHierarchies the role hierarchies to set, bound
     */
    public void setRoleHierarchies(Map<Role, Set<Role>> roleHierarchies) {
        Map<Role, Set<Role>> old = this.roleHierarchies;
        this.roleHierarchies = roleHierarchies;
        firePropertyChange("roleHierarchies", old, roleHierarchies);
    }

    /**
     * Returns every part of the given type that the policy holds through its rules, each once, in
     * order of first appearance.
     *
     * @param <T> part type
     * @param type part type
     * @return the parts of that type
     */
    public <T extends PartBean> List<T> getPartsList(Class<T> type) {
        // Parts are collected before filtering by type, so the order of first appearance holds for
        // every type asked for.
        List<PartBean> parts = new ArrayList<PartBean>();
        for (RoleAssignmentRuleBean rule : roleAssignmentRules) {
            // The rule comes before its authority and subject domain; an unset authority or domain
            // is skipped by addParts.
            addParts(parts, Arrays.asList(rule, rule.getAuthority(), rule.getSubjectDomain()));
        }
        for (TargetAccessRuleBean rule : targetAccessRules) {
            addParts(parts, Collections.singleton(rule));
            TargetBean target = rule.getTarget();
            // A rule without a target adds no domain or actions. Its obligations are still added.
            if (target != null) {
                addParts(parts, Arrays.asList(target, target.getResourceDomain()));
                addParts(parts, target.getActions());
            }
            addParts(parts, rule.getObligations());
        }
        List<T> result = new ArrayList<T>();
        for (PartBean part : parts) {
            if (type.isInstance(part)) {
                result.add(type.cast(part));
            }
        }
        return result;
    }

    /**
     * Appends the parts that are set and not yet listed.
     *
     * @param parts list of parts
     * @param beans parts to append
     */
    private static void addParts(List<PartBean> parts, Collection<? extends PartBean> beans) {
        for (PartBean bean : beans) {
            // Duplicates are found with equals, so a part shared by several rules is listed once,
            // at its first place.
            if (bean != null && !parts.contains(bean)) {
                parts.add(bean);
            }
        }
    }

    @Override
    public Class<? extends PartBean> getPartBeanType() {
        return PolicyBean.class;
    }

    /**
     * Checks every part of the policy; each reports its own problems.
     *
     * @param reporter receives the problems, may be null
     * @return true if every part is valid
     */
    @Override
    public boolean isValid(PartProblemReporter reporter) {
        boolean valid = true;
        for (PartBean part : getPartsList(PartBean.class)) {
            // The part is checked before valid, so every part still reports its problems after an
            // earlier one failed.
            valid = part.isValid(reporter) && valid;
        }
        return valid;
    }

    /**
     * Decides a request. A target access rule permits its roles, and every role above them in the
     * hierarchies, when the identity of its target's resource domain is a prefix of the resource
     * and one of its target's actions has the action's name. Access is granted when the subject
     * holds a permitted role that a role assignment rule gives through an issuer of that role.
     *
     * @param subject subject asking for access
     * @param resource resource to access
     * @param action name of the action
     * @param arguments arguments of the action
     * @param time time of the request
     * @return the decision
     */
    public AccessDecision getAccessDecision(Subject subject, URI resource, String action,
            List<?> arguments, TimeStamp time) {
        Set<Role> permitted = new HashSet<Role>();
        for (TargetAccessRuleBean rule : targetAccessRules) {
            TargetBean target = rule.getTarget();
            if (target != null && target.getResourceDomain() != null
                    && target.getResourceDomain().getIdentity() != null
                    && resource.toString().startsWith(target.getResourceDomain().getIdentity().toString())) {
                for (ActionBean targetAction : target.getActions()) {
                    // A null action matches no action of a target.
                    if (action != null && action.equals(targetAction.getName())) {
                        permitted.addAll(rule.getRoles());
                    }
                }
            }
        }
        // The loop repeats until a pass adds nothing, because one pass may add a superior whose
        // own superior was visited earlier in the map. For example, with boss over admin over
        // user, a first pass may add only admin, and boss follows in the next. It ends because
        // only keys of the map are added, each at most once.
        boolean added = true;
        while (added) {
            added = false;
            for (Map.Entry<Role, Set<Role>> hierarchy : roleHierarchies.entrySet()) {
                if (!permitted.contains(hierarchy.getKey())
                        && !Collections.disjoint(hierarchy.getValue(), permitted)) {
                    added = permitted.add(hierarchy.getKey());
                }
            }
        }
        // Only permitted roles that the subject holds at the given time are asked about. If no
        // rule matched, the permitted set is empty.
        for (Role role : subject.getAssignedRoles(time, permitted)) {
            Set<Subject> issuers = subject.getIssuersOf(role);
            for (RoleAssignmentRuleBean rule : roleAssignmentRules) {
                // The rule must list the role, and its authority must be among the issuers of the
                // subject's role. The first such rule grants access. Otherwise access is denied.
                if (rule.getRoles().contains(role) && issuers.contains(rule.getAuthority())) {
                    return new AccessDecision(true);
                }
            }
        }
        return new AccessDecision(false);
    }
}
