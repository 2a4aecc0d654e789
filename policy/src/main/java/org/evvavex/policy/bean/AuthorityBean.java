/*
 * Authority part of a policy, identified by a URI; PolicyBean grants access only when a role
 * assignment rule's authority is among the issuers a subject reports for a permitted role.
 */
package org.evvavex.policy.bean;

import java.net.URI;

import org.evvavex.policy.Authority;
import org.evvavex.policy.PartProblemReporter;
import org.evvavex.policy.PartProblemReporter.ProblemMessage;

/**
 * An authority that assigns roles.
 */
public class AuthorityBean extends PartBean implements Authority {

    /**
     * Identity of the authority.
     */
    private URI identity;

    @Override
    public URI getIdentity() {
        return identity;
    }

    /**
     * @param identity the identity to set
     */
    public void setIdentity(URI identity) {
        // Fires no property change, unlike the bound setters of other beans.
        this.identity = identity;
    }

    @Override
    public Class<? extends PartBean> getPartBeanType() {
        return AuthorityBean.class;
    }

    @Override
    public boolean isValid(PartProblemReporter reporter) {
        return check(identity != null, reporter, ProblemMessage.MISSING_IDENTITY);
    }
}
