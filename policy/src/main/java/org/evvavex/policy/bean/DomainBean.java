/*
 * Domain part of a policy, identified by a URI; in access decisions the identity of a target's
 * resource domain must be a string prefix of the requested resource.
 */
package org.evvavex.policy.bean;

import java.net.URI;

import org.evvavex.policy.Domain;
import org.evvavex.policy.PartProblemReporter;
import org.evvavex.policy.PartProblemReporter.ProblemMessage;

/**
 * A domain of resources or subjects.
 */
public class DomainBean extends PartBean implements Domain {

    /**
     * Identity of the domain.
     */
    private URI identity;

    @Override
    public URI getIdentity() {
        return identity;
    }

    /**
     * @param identity the identity to set, bound
     */
    public void setIdentity(URI identity) {
        URI old = this.identity;
        this.identity = identity;
        // Fired after the assignment so listeners see the new identity; no event goes out when old
        // and new are equal and non-null.
        firePropertyChange("identity", old, identity);
    }

    @Override
    public Class<? extends PartBean> getPartBeanType() {
        return DomainBean.class;
    }

    @Override
    public boolean isValid(PartProblemReporter reporter) {
        return check(identity != null, reporter, ProblemMessage.MISSING_IDENTITY);
    }
}
