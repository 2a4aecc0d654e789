package org.evvavex.editor.policy.presenter;

import java.awt.Color;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.table.DefaultTableModel;

import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;
import org.evvavex.Subject;
import org.evvavex.basic.PartialTime;
import org.evvavex.basic.TimePeriod;
import org.evvavex.editor.policy.beans.PropertyChange;
import org.evvavex.editor.policy.gui.binding.ObservableListAdapter;
import org.evvavex.policy.AccessDecision;
import org.evvavex.policy.Authority;
import org.evvavex.policy.Domain;
import org.evvavex.policy.ParameterList.Parameter;
import org.evvavex.policy.Role;
import org.evvavex.policy.TimeStamp;
import org.evvavex.policy.bean.ActionBean;
import org.evvavex.policy.bean.AuthorityBean;
import org.evvavex.policy.bean.PolicyBean;
import org.evvavex.policy.bean.TargetBean;
import org.evvavex.policy.predicate.TimeConstant;

/*
 DecisionPresenter has the following core responsibilities:
 1. it has the following properties:
 a. target roles that are selected by the user
 b. a resource and its domain, that are selected by the user
 c. an action with its parameters, that are selected by the user
 d. an authority from which these roles stems
 e. an access decision
 f. evaluation time stamp

 2. When user changes the counterpart of any of the parameters beforementioned,
 the presenter will again evaluate the policy and provide the user with
 the access decision.

 3. it implements Subject, to provide this interface so that the policy may evaluate
 the predicate and obligation parts using the information provided by this interface
 */
public class DecisionPresenter extends PartPresenter<PolicyBean> implements Subject {

    /**
     * Each outcome carries the colour shown to the user for it.
     */
    private enum Decision {

        INCOMPLETE(Color.YELLOW),
        GRANTED(Color.GREEN),
        DENIED(Color.RED),
        INVALID(Color.MAGENTA);
        private Color color;

        private Decision(Color color) {
            this.color = color;
        }
    }

    /**
     * The table has three columns: parameter type simple name, parameter name, and argument value.
     * There is one row per parameter of the selected action.
     */
    class ParameterTableModel extends DefaultTableModel {

        private static final int COLUMN_COUNT = 3;
        private List<Object> parameters = new ArrayList<Object>();
        /**
         * Set by setValueAt just before computeDecision. The fireTableDataChanged that follows
         * then keeps the edited values instead of resetting them, and clears the flag.
         */
        private boolean triggeredByThis = false;

        /*
         Because of the delay associated with generation of table data events and the
         way event dispatching works in the swing work, we have to make sure that we
         set the parameters only once (per one data change) to the decision presenter.
         That's the reason for the triggeredByThis variable.
         */
        public List<?> getParameters() {
            return parameters;
        }

        @Override
        public void fireTableDataChanged() {
            if (!triggeredByThis) {
                // With no action, the old values stay, no event is fired and the flag is not
                // cleared.
                if (getAction() == null) {
                    return;
                }
                // Any recompute not caused by an edit resets every argument to its type default,
                // for example Integer to 0 and String to "".
                parameters = new ArrayList<Object>(getRowCount());
                for (Parameter p : getAction().getParameters()) {
                    parameters.add(parseArgument(p.getType(), null));
                }
                super.fireTableDataChanged();
            }
            triggeredByThis = false;
        }

        @Override
        public int getRowCount() {
            return getAction() != null ? getAction().getParameters().getParameterCount() : 0;
        }

        @Override
        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the value column, index 2, can be edited.
            if (column < 2) {
                return false;
            }
            return true;
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (column == 0) {
                // Rows exist only while an action is set, so getAction is non-null here.
                return getAction().getParameters().getType(row).getSimpleName();
            } else if (column == 1) {
                return getAction().getParameters().getName(row);
            } else if (column == 2) {
                return parameters.get(row).toString();
            }
            return "";
        }

        @Override
        public void setValueAt(Object aValue, int row, int column) {
            if (column == 2) {
                // The text is parsed to the parameter type. Input that cannot be parsed becomes
                // the type default.
                parameters.set(row, parseArgument(getAction().getParameters().getType(row), (String) aValue));
                triggeredByThis = true;
                computeDecision();
            }
        }
    }
    private Authority authority;
    private Domain resourceDomain;
    private ActionBean action;
    private ObservableList<Role> selectedRoles;
    private ObservableListAdapter<Role> selectedRolesListener;
    private TimeStamp evaluationTimeStamp;
    private Decision decision = Decision.INCOMPLETE;
    /**
     * Must exist before chooseDefaults, because every setter ends in computeDecision, which fires
     * on this model.
     */
    private ParameterTableModel parameterTableModel = new ParameterTableModel();

    public DecisionPresenter(PolicyBean policy, PolicyContext context) {
        super(policy, context);
        // The time stamp and role list are set before chooseDefaults, because computeDecision
        // passes the time stamp and queries the roles through this Subject.
        evaluationTimeStamp = new TimeStamp(new Date(), TimeZone.getDefault());
        createSelectedRoles();
        chooseDefaults();
    }

    /**
     * Each setter recomputes, so the decision is evaluated up to three times here and stays
     * INCOMPLETE until the action is set. Only the first part of each kind is used. An empty list
     * leaves that field null.
     */
    private void chooseDefaults() {
        chooseDefaultAuthority();
        chooseDefaultResourceDomain();
        chooseDefaultAction();
    }

    private void chooseDefaultAuthority() {
        List<AuthorityBean> authorityList = getModel().getPartsList(AuthorityBean.class);
        if (!authorityList.isEmpty()) {
            setAuthority(authorityList.get(0));
        }
    }

    private void chooseDefaultResourceDomain() {
        List<TargetBean> targetList = getModel().getPartsList(TargetBean.class);
        if (!targetList.isEmpty()) {
            // The resource domain comes from the first target.
            setResourceDomain(targetList.get(0).getResourceDomain());
        }
    }

    private void chooseDefaultAction() {
        List<ActionBean> actionList = getModel().getPartsList(ActionBean.class);
        if (!actionList.isEmpty()) {
            setAction(actionList.get(0));
        }
    }

    public Authority getAuthority() {
        return authority;
    }

    public void setAuthority(Authority authority) {
        Authority oldValue = this.authority;
        this.authority = authority;
        firePropertyChange("authority", oldValue, this.authority);
        computeDecision();
    }

    public Domain getResourceDomain() {
        return resourceDomain;
    }

    public void setResourceDomain(Domain domain) {
        Domain oldValue = this.resourceDomain;
        this.resourceDomain = domain;
        firePropertyChange("resourceDomain", oldValue, this.resourceDomain);
        computeDecision();
    }

    public ActionBean getAction() {
        return action;
    }

    public void setAction(ActionBean action) {
        ActionBean oldAction = this.action;
        this.action = action;
        firePropertyChange("action", oldAction, this.action);
        computeDecision();
    }

    private void createSelectedRoles() {
        selectedRoles = ObservableCollections.observableList(new ArrayList<Role>());
        // Any add, remove or replace in the selected roles recomputes the decision.
        selectedRolesListener = new ObservableListAdapter<Role>() {

            @Override
            protected void listChanged(ObservableList<Role> list) {
                computeDecision();
            }
        };
        selectedRoles.addObservableListListener(selectedRolesListener);
    }

    public ObservableList<Role> getSelectedRoles() {
        return selectedRoles;
    }

    public TimeStamp getEvaluationTimeStamp() {
        return evaluationTimeStamp;
    }

    public void setEvaluationTimeStamp(TimeStamp timeStamp) {
        TimeStamp old = this.evaluationTimeStamp;
        this.evaluationTimeStamp = timeStamp;
        firePropertyChange("evaluationTimeStamp", old, timeStamp);
        computeDecision();
    }

    public String getDecisionText() {
        return this.decision.name();
    }

    public Color getDecisionColor() {
        return this.decision.color;
    }

    private void computeDecision() {
        // computes the decision for the
        // a) policy that we are currently working on
        // b) the selected resource domain
        // c) the action with current parameters
        // d) the selected authority
        // e) currently selected roles
        // f) evaluation time stamp
        //
        // can only compute the decision, if all parameters above have been set'
        Decision oldValue = this.decision;
        Decision newValue = Decision.INCOMPLETE;
        // Runs before the evaluation, so the arguments fit the current action: any reset to
        // defaults comes first, and an edit keeps its values.
        parameterTableModel.fireTableDataChanged();
        // The validity check comes first, so an invalid policy shows INVALID even when every input
        // is set.
        if (!getModel().isValid(null)) {
            newValue = Decision.INVALID;
        } else if (!(getAuthority() == null || getResourceDomain() == null || getAction() == null)) {
            URI resourceUri = getResourceDomain().getIdentity();
            String actionName = getAction().getName();
            // This presenter is passed as the Subject. The arguments are the table values in
            // parameter order.
            AccessDecision ad = getModel().getAccessDecision(this, resourceUri, actionName,
                    parameterTableModel.getParameters(), evaluationTimeStamp);
            newValue = ad.isAccessGranted() ? Decision.GRANTED : Decision.DENIED;
        }
        this.decision = newValue;
        // PropertyChangeSupport sends nothing when old and new values are equal, so an unchanged
        // outcome fires no event.
        firePropertyChange("decisionText", oldValue.name(), newValue.name());
        firePropertyChange("decisionColor", oldValue.color, newValue.color);
    }

    public ParameterTableModel getParameterTableModel() {
        return parameterTableModel;
    }

    /**
     * The parseArgument method creates an argument according to the type of the method parameter based on the String
     * parameter. If the String parameter is null or cannot be parsed, a default value of the given type is returned
     * instead.
     *
     * @param type Class type of to which the argument should be parsed - return type
     * @param valueAsString String value that is to be parsed into a new instance
     *
     * @return an instance of the given type
     * @throws IllegalStateException if the type is not supported
     */
    private Object parseArgument(Class<?> type, String valueAsString) {
        // Only a non-null string is parsed. Object and TimeConstant ignore the text, and
        // TimeConstant takes the current time. Boolean.valueOf does not throw: any text other than
        // "true", ignoring case, gives false. A failed number parse such as "abc" for Integer
        // gives the default 0.
        try {
            if (valueAsString != null) {
                if (type == Boolean.class) {
                    return Boolean.valueOf(valueAsString);
                } else if (type == Double.class) {
                    return Double.valueOf(valueAsString);
                } else if (type == Integer.class) {
                    return Integer.valueOf(valueAsString);
                } else if (type == String.class) {
                    return valueAsString;
                } else if (type == Object.class) {
                    return new Object();
                } else if (type == TimeConstant.class) {
                    return new TimeConstant(new PartialTime(new Date()));
                }
            }
        } catch (Exception e) {
            // fall back to the default value below
        }
        if (type == Boolean.class) {
            return Boolean.FALSE;
        } else if (type == Double.class) {
            return 0.0;
        } else if (type == Integer.class) {
            return 0;
        } else if (type == String.class) {
            return "";
        } else if (type == Object.class) {
            return new Object();
        } else if (type == TimeConstant.class) {
            return new TimeConstant(new PartialTime(new Date()));
        } else {
            // This is outside the try block. An unsupported type always throws, whether or not a
            // string was given.
            throw new IllegalStateException("Unknown argument type: " + type);
        }
    }

    @PropertyChange(bean = PolicyBean.class)
    public void policyChanged() {
        // Any change to the policy re-evaluates the decision.
        computeDecision();
    }

    //
    // Implementation of the Subject interface
    //
    public Set<Role> getAssignedRoles(TimeStamp timeStamp, Set<Role> roles) {
        // Returns a new set holding the intersection of the user's selection and the queried
        // roles.
        Set<Role> result = new HashSet<Role>(getSelectedRoles());
        // leave only those roles that user has selected
        // this method ignores the parameters timeStamp
        result.retainAll(roles);
        return result;
    }

    public Set<Subject> getIssuersOf(Role role) {
        Set<Subject> result = new HashSet<Subject>();
        ((Set) result).add(getAuthority());
        return result;
    }

    public TimePeriod getValidityOf(Role role, Subject issuer) {
        // Every role assignment is treated as valid at all times.
        return TimePeriod.INFINITE;
    }

    public URI getIdentity() {
        // Requires an authority to be set; otherwise this throws NullPointerException.
        return getAuthority().getIdentity();
    }

    public boolean identityMandatory() {
        return false;
    }
}
