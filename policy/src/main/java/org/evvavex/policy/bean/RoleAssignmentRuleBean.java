package org.evvavex.policy.bean;

import java.util.HashSet;
import java.util.Set;

import org.evvavex.policy.PartProblemReporter;
import org.evvavex.policy.PartProblemReporter.ProblemMessage;
import org.evvavex.policy.Role;

/**
 * Lets an authority assign roles to the subjects of a domain.
 */
public class RoleAssignmentRuleBean extends PartBean {

    /**
     * Authority that assigns the roles.
     */
    private AuthorityBean authority;
    /**
     * Domain of the subjects.
     */
    private DomainBean subjectDomain;
    /**
     * Roles that are assigned.
     */
    private Set<Role> roles = new HashSet<Role>();

    /**
     * @return the authority
     */
    public AuthorityBean getAuthority() {
        return authority;
    }

    /**
     * @param authority the authority to set
     */
    public void setAuthority(AuthorityBean authority) {
        // Unlike the setters of PolicyBean, these setters fire no property change.
        this.authority = authority;
    }

    /**
     * @return the subject domain
     */
    public DomainBean getSubjectDomain() {
        return subjectDomain;
    }

    /**
     * @param subjectDomain the subject domain to set
     */
    public void setSubjectDomain(DomainBean subjectDomain) {
        this.subjectDomain = subjectDomain;
    }

    /**
     * @return the roles
     */
    public Set<Role> getRoles() {
        return roles;
    }

    /**
     * @param roles the roles to set
     */
    public void setRoles(Set<Role> roles) {
        // The given set is stored as it is. It must not be null, because isValid calls isEmpty on
        // it.
        this.roles = roles;
    }

    @Override
    public Class<? extends PartBean> getPartBeanType() {
        return RoleAssignmentRuleBean.class;
    }

    @Override
    public boolean isValid(PartProblemReporter reporter) {
        // Each check runs and reports even after an earlier check failed, because check comes
        // before the && valid.
        boolean valid = check(authority != null, reporter, ProblemMessage.MISSING_AUTHORITY);
        valid = check(subjectDomain != null, reporter, ProblemMessage.MISSING_DOMAIN) && valid;
        return check(!roles.isEmpty(), reporter, ProblemMessage.MISSING_ROLE) && valid;
    }
}
