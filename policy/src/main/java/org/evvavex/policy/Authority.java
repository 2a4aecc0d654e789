package org.evvavex.policy;

import java.net.URI;

/**
 * An authority that assigns roles.
 */
public interface Authority {

    /**
     * Returns the identity of the authority.
     *
     * @return identity
     */
    URI getIdentity();
}
