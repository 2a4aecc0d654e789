package org.evvavex.policy.bean;

/**
 * Factory for new parts of a policy.
 */
public class PartBeanFactory {
}
