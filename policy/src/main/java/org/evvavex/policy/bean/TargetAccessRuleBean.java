package org.evvavex.policy.bean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.evvavex.policy.PartProblemReporter;
import org.evvavex.policy.PartProblemReporter.ProblemMessage;
import org.evvavex.policy.Role;

/**
 * Permits the roles the access to a target.
 */
public class TargetAccessRuleBean extends PartBean {

    /**
     * Roles that are permitted.
     */
    private Set<Role> roles = new HashSet<Role>();
    /**
     * Target of the access.
     */
    private TargetBean target;
    /**
     * Obligations of the access.
     */
    private List<ObligationBean> obligations = new ArrayList<ObligationBean>();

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
        // The roles must not be null, because isValid and PolicyBean.getAccessDecision read them.
        this.roles = roles;
    }

    /**
     * @return the target
     */
    public TargetBean getTarget() {
        return target;
    }

    /**
     * @param target the target to set
     */
    public void setTarget(TargetBean target) {
        this.target = target;
    }

    /**
     * @return the obligations
     */
    public List<ObligationBean> getObligations() {
        return obligations;
    }

    /**
     * @param obligations the obligations to set
     */
    public void setObligations(List<ObligationBean> obligations) {
        this.obligations = obligations;
    }

    @Override
    public Class<? extends PartBean> getPartBeanType() {
        return TargetAccessRuleBean.class;
    }

    @Override
    public boolean isValid(PartProblemReporter reporter) {
        // Obligations are not checked here. PolicyBean.isValid checks each obligation as a part of
        // its own.
        boolean valid = check(target != null, reporter, ProblemMessage.MISSING_TARGET);
        return check(!roles.isEmpty(), reporter, ProblemMessage.MISSING_ROLE) && valid;
    }
}
