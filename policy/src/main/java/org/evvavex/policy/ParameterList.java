package org.evvavex.policy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The ordered parameters of an action.
 */
public class ParameterList implements Iterable<ParameterList.Parameter> {

    /**
     * A named and typed parameter.
     */
    public static class Parameter {

        /**
         * Name of the parameter.
         */
        private final String name;
        /**
         * Type of the parameter.
         */
        private final Class<?> type;

        /**
         * Creates a parameter.
         *
         * @param name name
         * @param type type
         */
        public Parameter(String name, Class<?> type) {
            this.name = name;
            this.type = type;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @return the type
         */
        public Class<?> getType() {
            return type;
        }
    }

    /**
     * The parameters in order.
     */
    private final List<Parameter> parameters = new ArrayList<Parameter>();

    /**
     * Appends a parameter.
     *
     * @param name name
     * @param type type
     */
    public void add(String name, Class<?> type) {
        // Names are not checked, so duplicates and nulls are accepted. Order is insertion order,
        // and indexes start at 0.
        parameters.add(new Parameter(name, type));
    }

    /**
     * @return the number of parameters
     */
    public int getParameterCount() {
        return parameters.size();
    }

    /**
     * @param index index of the parameter
     * @return the name of the parameter
     */
    public String getName(int index) {
        // An index outside 0 to getParameterCount() - 1 throws IndexOutOfBoundsException.
        return parameters.get(index).getName();
    }

    /**
     * @param index index of the parameter
     * @return the type of the parameter
     */
    public Class<?> getType(int index) {
        return parameters.get(index).getType();
    }

    @Override
    public Iterator<Parameter> iterator() {
        // This is the backing list's own iterator, so its remove deletes parameters from this
        // list.
        return parameters.iterator();
    }
}
