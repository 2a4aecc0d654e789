package org.evvavex.policy.bean;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.concurrent.atomic.AtomicInteger;

import org.evvavex.policy.Part;
import org.evvavex.policy.PartProblemReporter;
import org.evvavex.policy.PartProblemReporter.ProblemMessage;

/**
 * A part of a policy as a JavaBean. Each bean gets a serial number in the order of creation.
 */
public abstract class PartBean implements Part {

    /**
     * The serial number of the last bean created.
     */
    private static final AtomicInteger LAST_SERIAL_NUMBER = new AtomicInteger();

    /**
     * Serial number of this bean.
     */
    private final Integer serialNumber = LAST_SERIAL_NUMBER.incrementAndGet();
    /**
     * Listeners of the bound properties; events name this bean as their source.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * @return the serial number, 1 for the first bean created
     */
    public Integer getSerialNumber() {
        // The counter is atomic, so beans created on different threads get distinct numbers. The
        // first bean is 1, and the count wraps to negative after Integer.MAX_VALUE.
        return serialNumber;
    }

    /**
     * @return the bean type of this part
     */
    public abstract Class<? extends PartBean> getPartBeanType();

    /**
     * @param listener listener of the bound properties
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * @param listener listener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Notifies the listeners of a bound property.
     *
     * @param property property name
     * @param oldValue old value
     * @param newValue new value
     */
    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        // PropertyChangeSupport skips the event when old and new values are equal and non-null.
        changeSupport.firePropertyChange(property, oldValue, newValue);
    }

    /**
     * Reports a problem unless the check holds.
     *
     * @param check the check
     * @param reporter receives the problem, may be null
     * @param message kind of problem
     * @return the check
     */
    protected boolean check(boolean check, PartProblemReporter reporter, ProblemMessage message) {
        if (!check && reporter != null) {
            // The problem is reported with no detail parameters.
            reporter.reportProblem(this, message);
        }
        // Combining checks with && stops at the first failure, so later problems go unreported;
        // using & reports them all.
        return check;
    }
}
