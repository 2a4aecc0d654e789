/*
 * Tests that a PolicyPresenter's pools follow its policy as rule lists and role hierarchies are
 * replaced, and that an invalid part is named in the problem text. The helpers build a domain, a
 * named action, and an access rule that gives one role one action on one domain.
 */
package org.evvavex.editor.policy.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.evvavex.policy.Role;
import org.evvavex.policy.bean.ActionBean;
import org.evvavex.policy.bean.AuthorityBean;
import org.evvavex.policy.bean.DomainBean;
import org.evvavex.policy.bean.ObligationBean;
import org.evvavex.policy.bean.PartBeanFactory;
import org.evvavex.policy.bean.PolicyBean;
import org.evvavex.policy.bean.RoleAssignmentRuleBean;
import org.evvavex.policy.bean.TargetAccessRuleBean;
import org.evvavex.policy.bean.TargetBean;
import org.jdesktop.application.Application;
import org.junit.Test;

public class PolicyPresenterTest {

    private static DomainBean domain(String identity) {
        DomainBean domain = new DomainBean();
        domain.setIdentity(URI.create(identity));
        return domain;
    }

    /**
     * Each call makes a new target and domain, so two rules never share parts.
     */
    private static TargetAccessRuleBean rule(String role, String domain, ActionBean action) {
        TargetBean target = new TargetBean();
        target.setResourceDomain(domain(domain));
        target.getActions().add(action);
        TargetAccessRuleBean rule = new TargetAccessRuleBean();
        rule.getRoles().add(new Role(role));
        rule.setTarget(target);
        return rule;
    }

    private static ActionBean action(String name) {
        ActionBean action = new ActionBean();
        action.setName(name);
        return action;
    }

    @Test
    public void poolsFollowThePolicy() {
        PolicyBean policy = new PolicyBean();
        RoleAssignmentRuleBean assignment = new RoleAssignmentRuleBean();
        assignment.setAuthority(new AuthorityBean());
        assignment.setSubjectDomain(domain("urn:staff"));
        assignment.getRoles().add(new Role("user"));
        policy.getRoleAssignmentRules().add(assignment);
        TargetAccessRuleBean docs = rule("user", "http://host/docs/", action("read"));
        docs.getObligations().add(new ObligationBean());
        policy.getTargetAccessRules().add(docs);
        PolicyPresenter presenter = new PolicyPresenter(policy, new PartBeanFactory());

        // The resource-domain pool holds the targets' domains, and the subject-domain pool holds
        // those of the assignment rules.
        assertEquals(Arrays.asList(docs.getTarget().getResourceDomain()), presenter.getResourceDomainPool().getParts());
        assertEquals(Arrays.asList(assignment.getSubjectDomain()), presenter.getSubjectDomainPool().getParts());
        // "user" is named by both the assignment rule and the access rule, yet it appears once,
        // because equal roles are merged.
        assertEquals(Arrays.asList(new Role("user")), presenter.getRolePool().getParts());
        // The rule's one obligation is expected to be the whole obligation pool.
        assertEquals(docs.getObligations(), presenter.getObligationPool().getParts());

        TargetAccessRuleBean mail = rule("mailer", "http://host/mail/", action("send"));
        // Only the setter is called, with no explicit refresh, so the presenter is expected to
        // notice the change and remerge.
        policy.setTargetAccessRules(new ArrayList<TargetAccessRuleBean>(Arrays.asList(docs, mail)));
        assertEquals(2, presenter.getTargetPool().getParts().size());
        assertEquals(2, presenter.getActionPool().getParts().size());
        // Roles keep the order in which they were first met: the assignment rules' roles come
        // before those of the access rules, so "user" precedes "mailer".
        assertEquals(Arrays.asList(new Role("user"), new Role("mailer")), presenter.getRolePool().getParts());

        RoleAssignmentRuleBean other = new RoleAssignmentRuleBean();
        other.setAuthority(new AuthorityBean());
        // The second assignment rule brings its own authority, giving two, and it names no roles
        // or subject domain.
        policy.setRoleAssignmentRules(new ArrayList<RoleAssignmentRuleBean>(Arrays.asList(assignment, other)));
        assertEquals(2, presenter.getAuthorityPool().getParts().size());

        // The hierarchy key "admin" is new, but its member "user" is already pooled, so the pool
        // grows from two roles to three.
        Map<Role, Set<Role>> hierarchies = new HashMap<Role, Set<Role>>();
        hierarchies.put(new Role("admin"), Collections.singleton(new Role("user")));
        policy.setRoleHierarchies(hierarchies);
        assertEquals(3, presenter.getRolePool().getParts().size());
        assertTrue(presenter.getRolePool().getParts().contains(new Role("admin")));
    }

    @Test
    public void invalidPartIsNamedInProblems() {
        PolicyBean policy = new PolicyBean();
        // An action with an empty name is invalid, which makes the whole policy invalid.
        ActionBean unnamed = action("");
        List<TargetAccessRuleBean> rules = new ArrayList<TargetAccessRuleBean>();
        rules.add(rule("user", "http://host/docs/", unnamed));
        policy.setTargetAccessRules(rules);
        PolicyPresenter presenter = new PolicyPresenter(policy, new PartBeanFactory());

        assertFalse(presenter.policyIsValid());
        // Each problem is expected as the part's simple class name, its serial number in brackets,
        // a colon, and the problem key, here MISSING_NAME.
        assertEquals("ActionBean[" + unnamed.getSerialNumber() + "]: MISSING_NAME", presenter.getPolicyProblems(
                Application.getInstance().getContext().getResourceMap(PolicyPresenter.class)));
    }
}
