/*
 * Tests a presenter that works out an access decision for a policy and shows it as text. The
 * sample policy gives the role "user" to the staff subject domain and lets "user" perform the
 * action "read", which has one Integer parameter "count", on the docs resource domain. The tests
 * check that the decision text follows the selected roles and fires change events, that an invalid
 * part or an empty policy yields INVALID or INCOMPLETE, and that the parameter table parses typed
 * arguments before the policy evaluates them.
 */
package org.evvavex.editor.policy.presenter;

import static org.junit.Assert.assertEquals;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

import org.evvavex.Subject;
import org.evvavex.policy.AccessDecision;
import org.evvavex.policy.Role;
import org.evvavex.policy.TimeStamp;
import org.evvavex.policy.bean.ActionBean;
import org.evvavex.policy.bean.AuthorityBean;
import org.evvavex.policy.bean.DomainBean;
import org.evvavex.policy.bean.PartBeanFactory;
import org.evvavex.policy.bean.PolicyBean;
import org.evvavex.policy.bean.RoleAssignmentRuleBean;
import org.evvavex.policy.bean.TargetAccessRuleBean;
import org.evvavex.policy.bean.TargetBean;
import org.junit.Test;

public class DecisionPresenterTest {

    /**
     * These are fields so that createPolicy and the assertions use the same instances; JUnit 4
     * makes a new test instance for each test method, so one test's change to read, such as an
     * empty name, does not reach another.
     */
    private final Role user = new Role("user");
    private final ActionBean read = new ActionBean();

    /**
     * Fills the read field instead of building a new action, so a test can compare the presenter's
     * action with read itself.
     */
    private PolicyBean createPolicy() {
        AuthorityBean authority = new AuthorityBean();
        authority.setIdentity(URI.create("urn:authority"));
        DomainBean staff = new DomainBean();
        staff.setIdentity(URI.create("urn:staff"));
        RoleAssignmentRuleBean assignment = new RoleAssignmentRuleBean();
        assignment.setAuthority(authority);
        assignment.setSubjectDomain(staff);
        assignment.getRoles().add(user);
        read.setName("read");
        // This Integer parameter gives the table row "Integer", "count" and the default argument
        // 0.
        read.getParameters().add("count", Integer.class);
        DomainBean docs = new DomainBean();
        docs.setIdentity(URI.create("http://host/docs/"));
        TargetBean target = new TargetBean();
        target.setResourceDomain(docs);
        target.getActions().add(read);
        TargetAccessRuleBean access = new TargetAccessRuleBean();
        access.setTarget(target);
        access.getRoles().add(user);
        PolicyBean policy = new PolicyBean();
        policy.getRoleAssignmentRules().add(assignment);
        policy.getTargetAccessRules().add(access);
        return policy;
    }

    /**
     * Each call builds a fresh PolicyPresenter over the same policy, so every decision starts from
     * the policy's current state.
     */
    private static DecisionPresenter decide(PolicyBean policy) {
        return new DecisionPresenter(policy, new PolicyPresenter(policy, new PartBeanFactory()));
    }

    @Test
    public void selectedRoleGrantsAccess() {
        DecisionPresenter presenter = decide(createPolicy());
        final List<Object> shown = new ArrayList<Object>();
        // Only decisionText events are kept, so the count below measures changes of the decision
        // alone.
        presenter.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                if ("decisionText".equals(event.getPropertyName())) {
                    shown.add(event.getNewValue());
                }
            }
        });
        // The policy has a single action, and the presenter is expected to pick it; with no role
        // selected, access is denied.
        assertEquals(read, presenter.getAction());
        assertEquals("DENIED", presenter.getDecisionText());

        // A distinct Role equal to the assigned one is expected to grant access, so the selected
        // roles are matched by equality.
        presenter.getSelectedRoles().add(new Role("user"));
        assertEquals("GRANTED", presenter.getDecisionText());
        presenter.getSelectedRoles().clear();
        assertEquals("DENIED", presenter.getDecisionText());
        // Two events: DENIED to GRANTED, then GRANTED to DENIED; reading the first DENIED before
        // any selection fires none.
        assertEquals(2, shown.size());
    }

    @Test
    public void invalidOrEmptyPolicyGivesNoDecision() {
        PolicyBean policy = createPolicy();
        // The name is emptied after the policy is built but before the presenter exists, so the
        // presenter starts from an invalid action.
        read.setName("");
        assertEquals("INVALID", decide(policy).getDecisionText());
        assertEquals("INCOMPLETE", decide(new PolicyBean()).getDecisionText());
    }

    @Test
    public void argumentIsParsedToParameterType() {
        final List<Object> evaluated = new ArrayList<Object>();
        // Records a copy of each argument list before it delegates, so each entry is a snapshot
        // taken at the moment of evaluation.
        PolicyBean policy = new PolicyBean() {
            @Override
            public AccessDecision getAccessDecision(Subject subject, URI resource, String action,
                    List<?> arguments, TimeStamp time) {
                evaluated.add(new ArrayList<Object>(arguments));
                return super.getAccessDecision(subject, resource, action, arguments, time);
            }
        };
        PolicyBean rules = createPolicy();
        // The subclass starts empty, so it takes over the rules of the sample policy to have
        // something to grant.
        policy.setRoleAssignmentRules(rules.getRoleAssignmentRules());
        policy.setTargetAccessRules(rules.getTargetAccessRules());
        TableModel table = decide(policy).getParameterTableModel();
        // Building the table model triggers one evaluation, with the Integer parameter set to its
        // default 0.
        assertEquals(Arrays.asList(Arrays.asList(0)), evaluated);
        // Column 0 holds the type's simple name, column 1 the parameter name and column 2 the
        // value as text.
        assertEquals("Integer", table.getValueAt(0, 0));
        assertEquals("count", table.getValueAt(0, 1));
        // The text "5" is parsed to the Integer 5 and evaluated again, giving the second entry
        // [5].
        table.setValueAt("5", 0, 2);
        assertEquals("5", table.getValueAt(0, 2));
        assertEquals(Arrays.asList(5), evaluated.get(1));
        // "five" does not parse as an Integer, so the cell is expected to fall back to "0".
        table.setValueAt("five", 0, 2);
        assertEquals("0", table.getValueAt(0, 2));
    }
}
