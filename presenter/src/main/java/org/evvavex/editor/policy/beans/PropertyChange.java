package org.evvavex.editor.policy.beans;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method of a presenter that is called when a property of its model bean changes.
 * The method takes no parameter, or one that gets the bean that changed.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PropertyChange {

    /**
     * Type of the bean whose changes call the method.
     *
     * @return bean type
     */
    Class<?> bean();

    /**
     * Name of the property whose changes call the method; empty for any property of the bean.
     *
     * @return property name
     */
    String property() default "";
}
