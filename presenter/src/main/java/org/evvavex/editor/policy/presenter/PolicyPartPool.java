package org.evvavex.editor.policy.presenter;

import java.util.ArrayList;
import java.util.Collection;

import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;

/**
 * Pool of the items of one kind that a policy holds, observable so that a view can show them.
 *
 * @param <T> item type
 */
public class PolicyPartPool<T> {

    /**
     * The items of the pool.
     */
    private final ObservableList<T> parts = ObservableCollections.observableList(new ArrayList<T>());

    /**
     * Returns the items of the pool.
     *
     * @return the items
     */
    public ObservableList<T> getParts() {
        return parts;
    }

    /**
     * Adds the given items that the pool does not hold yet; null items are left out.
     *
     * @param items items to merge
     * @param clear true to empty the pool first
     */
    public void merge(Collection<? extends T> items, boolean clear) {
        // With clear false nothing is ever removed, so parts the policy no longer holds stay in
        // the pool.
        if (clear) {
            parts.clear();
        }
        for (T item : items) {
            // Matching is by equals and covers items added in this same call, so merging [a, null,
            // a] into an empty pool gives [a].
            if (item != null && !parts.contains(item)) {
                parts.add(item);
            }
        }
    }
}
