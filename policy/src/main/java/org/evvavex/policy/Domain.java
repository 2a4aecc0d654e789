package org.evvavex.policy;

import java.net.URI;

/**
 * A domain of resources or subjects.
 */
public interface Domain {

    /**
     * Returns the identity of the domain.
     *
     * @return identity
     */
    URI getIdentity();
}
