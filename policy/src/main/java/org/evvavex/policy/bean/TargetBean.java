package org.evvavex.policy.bean;

import java.util.ArrayList;
import java.util.List;

import org.evvavex.policy.PartProblemReporter;
import org.evvavex.policy.PartProblemReporter.ProblemMessage;

/**
 * The actions on a domain of resources.
 */
public class TargetBean extends PartBean {

    /**
     * Domain of the resources.
     */
    private DomainBean resourceDomain;
    /**
     * Actions on the resources.
     */
    private List<ActionBean> actions = new ArrayList<ActionBean>();

    /**
     * @return the resource domain
     */
    public DomainBean getResourceDomain() {
        return resourceDomain;
    }

    /**
     * @param resourceDomain the resource domain to set
     */
    public void setResourceDomain(DomainBean resourceDomain) {
        this.resourceDomain = resourceDomain;
    }

    /**
     * @return the actions
     */
    public List<ActionBean> getActions() {
        return actions;
    }

    /**
     * @param actions the actions to set
     */
    public void setActions(List<ActionBean> actions) {
        // The list must not be null, because isValid and PolicyBean iterate over it.
        this.actions = actions;
    }

    @Override
    public Class<? extends PartBean> getPartBeanType() {
        return TargetBean.class;
    }

    @Override
    public boolean isValid(PartProblemReporter reporter) {
        // Both checks run and report, so a target lacking a domain and actions gives two problems.
        boolean valid = check(resourceDomain != null, reporter, ProblemMessage.MISSING_DOMAIN);
        return check(!actions.isEmpty(), reporter, ProblemMessage.MISSING_ACTION) && valid;
    }
}
