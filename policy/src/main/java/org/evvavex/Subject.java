package org.evvavex;

import java.net.URI;
import java.util.Set;

import org.evvavex.basic.TimePeriod;
import org.evvavex.policy.Role;
import org.evvavex.policy.TimeStamp;

/**
 * A subject that asks for access: it holds roles that issuers assigned to it.
 */
public interface Subject {

    /**
     * Returns those of the given roles that are assigned to the subject at the given time.
     *
     * @param timeStamp time of the request
     * @param roles roles asked for
     * @return the assigned roles among the given ones
     */
    Set<Role> getAssignedRoles(TimeStamp timeStamp, Set<Role> roles);

    /**
     * Returns the issuers that assigned the role to the subject.
     *
     * @param role assigned role
     * @return issuers of the role
     */
    Set<Subject> getIssuersOf(Role role);

    /**
     * Returns the period in which the role assignment of the issuer is valid.
     *
     * @param role assigned role
     * @param issuer issuer of the role
     * @return validity of the assignment
     */
    TimePeriod getValidityOf(Role role, Subject issuer);

    /**
     * Returns the identity of the subject.
     *
     * @return identity
     */
    URI getIdentity();

    /**
     * Tells whether the subject must be identified.
     *
     * @return true if the identity is mandatory
     */
    boolean identityMandatory();
}
