package org.evvavex.policy.bean;

import org.evvavex.policy.ParameterList;
import org.evvavex.policy.PartProblemReporter;
import org.evvavex.policy.PartProblemReporter.ProblemMessage;

/**
 * An action with its parameters.
 */
public class ActionBean extends PartBean {

    /**
     * Name of the action.
     */
    private String name;
    /**
     * Parameters of the action.
     */
    private ParameterList parameters = new ParameterList();

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set, bound
     */
    public void setName(String name) {
        String old = this.name;
        this.name = name;
        // No event fires when the old and new names are equal and non-null.
        firePropertyChange("name", old, name);
    }

    /**
     * @return the parameters
     */
    public ParameterList getParameters() {
        return parameters;
    }

    /**
     * @param parameters the parameters to set, bound
     */
    public void setParameters(ParameterList parameters) {
        // The list is not copied. Adding to it later fires no event, because only replacing the
        // list is bound.
        ParameterList old = this.parameters;
        this.parameters = parameters;
        firePropertyChange("parameters", old, parameters);
    }

    @Override
    public Class<? extends PartBean> getPartBeanType() {
        return ActionBean.class;
    }

    @Override
    public boolean isValid(PartProblemReporter reporter) {
        // Null and empty names both fail. The parameters are not checked, so an action without
        // parameters is valid.
        return check(name != null && name.length() > 0, reporter, ProblemMessage.MISSING_NAME);
    }
}
