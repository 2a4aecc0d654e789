package org.evvavex.editor.policy.gui.binding;

import java.util.List;

import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.observablecollections.ObservableListListener;

//------------------------------------------------------------------------------

/**
 * {@code ObservableListListener} that handles every kind of change of a list alike.
 *
 * @param <T> the element type of the list
 */
public abstract class ObservableListAdapter<T> implements ObservableListListener {

	//--------------------------------------------------------------------------
	// ===================[ Instance Methods ]=================================
	//--------------------------------------------------------------------------

	/**
	 * Called for each change of the list.
	 * @param list the changed list
	 */
	protected abstract void listChanged(ObservableList<T> list);

	//--------------------------------------------------------------------------
	// ===================[ Interface Methods ]===============================
	//--------------------------------------------------------------------------
	// org.jdesktop.observablecollections.ObservableListListener

	@SuppressWarnings("unchecked")
	public void listElementsAdded(ObservableList list, int index, int length) {
		// Index, length and old elements are dropped, so a subclass only learns which list changed
		// and must treat every element as possibly changed.
		listChanged(list);
	}

	/**
	 * The raw list is passed on as ObservableList<T>; this holds only when the adapter is
	 * registered on a list of T.
	 */
	@SuppressWarnings("unchecked")
	public void listElementsRemoved(ObservableList list, int index, List oldElements) {
		listChanged(list);
	}

	@SuppressWarnings("unchecked")
	public void listElementReplaced(ObservableList list, int index, Object oldElement) {
		listChanged(list);
	}

	@SuppressWarnings("unchecked")
	public void listElementPropertyChanged(ObservableList list, int index) {
		listChanged(list);
	}
}
