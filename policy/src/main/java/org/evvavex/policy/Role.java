package org.evvavex.policy;

/**
 * A role, named by a string.
 */
public class Role {

    /**
     * Name of the role.
     */
    private final String name;

    /**
     * Creates the role of the given name.
     *
     * @param name name
     */
    public Role(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        // Roles are equal by name alone. A null name makes equals and hashCode throw
        // NullPointerException.
        return other instanceof Role && name.equals(((Role) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
