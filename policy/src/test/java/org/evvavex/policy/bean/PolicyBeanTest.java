/*
 * Builds one policy before each test: an authority assigns user, admin and boss over a staff
 * domain, a target access rule lets user read in the docs domain, and the role hierarchies make
 * boss a superior of admin and admin of user. Access decisions are asked through a stub subject
 * holding one role from one issuer; other tests check the order in which parts are listed and the
 * problems validation reports.
 */
package org.evvavex.policy.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.evvavex.Subject;
import org.evvavex.basic.TimePeriod;
import org.evvavex.policy.Part;
import org.evvavex.policy.PartProblemReporter;
import org.evvavex.policy.Role;
import org.evvavex.policy.TimeStamp;
import org.junit.Before;
import org.junit.Test;

public class PolicyBeanTest {

    private final Role user = new Role("user");
    private final Role admin = new Role("admin");
    private final Role boss = new Role("boss");
    private final AuthorityBean authority = new AuthorityBean();
    private final ActionBean read = new ActionBean();
    private final DomainBean docs = new DomainBean();
    private final PolicyBean policy = new PolicyBean();

    @Before
    public void createPolicy() {
        authority.setIdentity(URI.create("urn:authority"));
        DomainBean staff = new DomainBean();
        staff.setIdentity(URI.create("urn:staff"));
        RoleAssignmentRuleBean assignment = new RoleAssignmentRuleBean();
        assignment.setAuthority(authority);
        assignment.setSubjectDomain(staff);
        assignment.setRoles(new HashSet<Role>(Arrays.asList(user, admin, boss)));
        read.setName("read");
        docs.setIdentity(URI.create("http://host/docs/"));
        TargetBean target = new TargetBean();
        target.setResourceDomain(docs);
        target.getActions().add(read);
        TargetAccessRuleBean access = new TargetAccessRuleBean();
        access.setTarget(target);
        access.getRoles().add(user);
        policy.getRoleAssignmentRules().add(assignment);
        policy.getTargetAccessRules().add(access);
        // Each key is a superior role and its set the roles it covers, so boss reaches user only
        // through admin, two steps deep.
        policy.getRoleHierarchies().put(admin, Collections.singleton(user));
        policy.getRoleHierarchies().put(boss, Collections.singleton(admin));
    }

    /**
     * The stub holds exactly the role held: getAssignedRoles returns the asked roles intersected
     * with it, every role has the same single issuer, and validity never ends.
     */
    private boolean decide(final Role held, final Object issuer, String resource, String action) {
        Subject subject = new Subject() {
            public Set<Role> getAssignedRoles(TimeStamp time, Set<Role> roles) {
                Set<Role> assigned = new HashSet<Role>(roles);
                assigned.retainAll(Collections.singleton(held));
                return assigned;
            }
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public Set<Subject> getIssuersOf(Role role) {
                // The raw cast lets the issuer, typed Object so an AuthorityBean can be passed,
                // fill a Set of Subject.
                return (Set) Collections.singleton(issuer);
            }
            public TimePeriod getValidityOf(Role role, Subject subjectIssuer) {
                return TimePeriod.INFINITE;
            }
            public URI getIdentity() {
                return null;
            }
            public boolean identityMandatory() {
                return false;
            }
        };
        return policy.getAccessDecision(subject, URI.create(resource), action,
                Collections.emptyList(), null).isAccessGranted();
    }

    @Test
    public void grantsThroughTargetAccessRule() {
        assertTrue(decide(user, authority, "http://host/docs/a.txt", "read"));
    }

    @Test
    public void grantsThroughSuperiorRolesAtAnyDepth() {
        assertTrue(decide(admin, authority, "http://host/docs/a.txt", "read"));
        assertTrue(decide(boss, authority, "http://host/docs/a.txt", "read"));
    }

    @Test
    public void deniesOtherActionResourceOrIssuer() {
        assertFalse(decide(user, authority, "http://host/docs/a.txt", "write"));
        assertFalse(decide(user, authority, "http://host/other/a.txt", "read"));
        // Write is not among the target's actions, the other path lies outside the domain, and a
        // fresh authority is not the one named by the assignment rule, so each is refused.
        assertFalse(decide(user, new AuthorityBean(), "http://host/docs/a.txt", "read"));
    }

    @Test
    public void listsEachPartOnceInOrderOfAppearance() {
        TargetAccessRuleBean again = new TargetAccessRuleBean();
        // A second rule sharing the same target, so its action and domain appear twice in the
        // tree.
        again.setTarget(policy.getTargetAccessRules().get(0).getTarget());
        policy.getTargetAccessRules().add(again);
        assertEquals(Arrays.asList(read), policy.getPartsList(ActionBean.class));
        // Read is listed once; the domains are staff, from the assignment rule, then docs, once
        // despite the shared target.
        assertEquals(docs, policy.getPartsList(DomainBean.class).get(1));
        assertEquals(2, policy.getPartsList(DomainBean.class).size());
    }

    @Test
    public void reportsEachProblemOfAnInvalidPart() {
        // A valid policy reports nothing, so the null reporter is never called here.
        assertTrue(policy.isValid(null));
        read.setName("");
        // Two problems in different parts: the rule loses its only role and the nested action its
        // name. Both are reported, not just the first, and the expected order puts the rule ahead
        // of the action inside it.
        policy.getTargetAccessRules().get(0).getRoles().clear();
        final List<Object> problems = new ArrayList<Object>();
        boolean valid = policy.isValid(new PartProblemReporter() {
            public void reportProblem(Part part, ProblemMessage message, Object... parameters) {
                problems.add(part);
                problems.add(message);
            }
        });
        assertFalse(valid);
        assertEquals(Arrays.<Object>asList(policy.getTargetAccessRules().get(0),
                PartProblemReporter.ProblemMessage.MISSING_ROLE,
                read, PartProblemReporter.ProblemMessage.MISSING_NAME), problems);
    }
}
