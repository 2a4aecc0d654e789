package org.evvavex.policy.bean;

import org.evvavex.policy.PartProblemReporter;
import org.evvavex.policy.PartProblemReporter.ProblemMessage;

/**
 * An obligation that comes with granted access.
 */
public class ObligationBean extends PartBean {

    /**
     * Name of the obligation.
     */
    private String name;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        // This property is not bound, so listeners receive no event.
        this.name = name;
    }

    @Override
    public Class<? extends PartBean> getPartBeanType() {
        return ObligationBean.class;
    }

    @Override
    public boolean isValid(PartProblemReporter reporter) {
        // An empty name counts as missing, the same as null.
        return check(name != null && name.length() > 0, reporter, ProblemMessage.MISSING_NAME);
    }
}
