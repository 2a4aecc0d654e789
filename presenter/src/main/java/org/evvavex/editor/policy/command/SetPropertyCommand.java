package org.evvavex.editor.policy.command;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import org.evvavex.policy.bean.PartBean;
import org.evvavex.policy.bean.PolicyBean;

/**
 * Sets a named property of a part bean through its setter.
 */
public class SetPropertyCommand implements Command {

    /**
     * Bean that is changed.
     */
    private final PartBean bean;
    /**
     * Name of the property.
     */
    private final String property;
    /**
     * New value of the property.
     */
    private final Object value;

    /**
     * Creates the command.
     *
     * @param bean bean that is changed
     * @param property name of the property
     * @param value new value of the property
     */
    public SetPropertyCommand(PartBean bean, String property, Object value) {
        this.bean = bean;
        this.property = property;
        this.value = value;
    }

    /**
     * Sets the property.
     *
     * @param policy policy holding the bean
     * @throws IllegalStateException if the bean has no such property or its setter fails
     */
    @Override
    public void execute(PolicyBean policy) {
        try {
            // The policy argument is not used. This PropertyDescriptor constructor needs both a
            // standard getter and setter on the bean's runtime class. A value the setter cannot
            // take throws IllegalArgumentException, which passes through.
            new PropertyDescriptor(property, bean.getClass()).getWriteMethod().invoke(bean, value);
        } catch (IntrospectionException e) {
            throw new IllegalStateException("No property [" + property + "] in " + bean.getClass(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot set property [" + property + "].", e);
        } catch (InvocationTargetException e) {
            // The setter's own exception becomes the cause, not the reflection wrapper.
            throw new IllegalStateException("Cannot set property [" + property + "].", e.getCause());
        }
    }
}
