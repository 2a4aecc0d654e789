/*
 * Drives the table model of a CheckList bound to a pool of two items and an empty selection: row
 * r, column 0 is the check box of the r-th pool item, column 1 the item itself. Checking adds the
 * item to the selection, pool removals reach the selection only for the pool currently bound, and
 * a Role matches by equality while the String matches only by identity.
 */
package org.evvavex.editor.policy.gui.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.evvavex.policy.Role;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;
import org.junit.Before;
import org.junit.Test;

public class CheckListTest {

	private final Role admin = new Role("admin");
	/**
	 * A new String instance, so an equal string added to the selection later is a different
	 * object.
	 */
	private final String item = new String("item");
	private final ObservableList<Object> pool = ObservableCollections.observableList(new ArrayList<Object>(Arrays.asList(admin, item)));
	private final ObservableList<Object> selection = ObservableCollections.observableList(new ArrayList<Object>());
	private CheckList<Object> list;
	private CheckListModel<Object> model;

	@Before
	public void showList() {
		list = new CheckList<Object>(pool, selection);
		// as when the table is added to a shown hierarchy
		list.ancestorAdded(null);
		model = list.getModel();
	}

	@Test
	public void checkboxAddsAndRemovesItem() {
		model.setValueAt(true, 1, 0);
		assertEquals(Collections.<Object>singletonList(item), selection);
		assertEquals(Boolean.TRUE, model.getValueAt(1, 0));
		model.setValueAt(false, 1, 0);
		assertTrue(selection.isEmpty());
	}

	@Test
	public void roleMatchesByEqualityOtherItemsByIdentity() {
		// Row 0 shows checked through an equal but distinct Role, row 1 unchecked despite an equal
		// String; unchecking row 0 then removes only the role, leaving one entry.
		selection.add(new Role("admin"));
		selection.add(new String("item"));
		assertEquals(Boolean.TRUE, model.getValueAt(0, 0));
		assertEquals(Boolean.FALSE, model.getValueAt(1, 0));
		model.setValueAt(false, 0, 0);
		assertEquals(1, selection.size());
	}

	@Test
	public void itemRemovedFromPoolLeavesSelection() {
		model.setValueAt(true, 1, 0);
		pool.remove(item);
		assertTrue(selection.isEmpty());
		assertEquals(1, model.getRowCount());
	}

	@Test
	public void shownListFollowsBoundPoolOnly() {
		ObservableList<Object> other = ObservableCollections.observableList(new ArrayList<Object>(Arrays.asList(item)));
		selection.add(item);
		// After rebinding, removals from the former pool no longer touch the selection.
		list.bind(other, selection);
		pool.remove(item);
		assertEquals(Collections.<Object>singletonList(item), selection);
		other.remove(item);
		assertTrue(selection.isEmpty());
	}

	@Test
	public void itemColumnIsNotEditable() {
		assertFalse(model.isCellEditable(0, 1));
		try {
			model.setValueAt("other", 0, 1);
			fail("item column edited");
		} catch (IllegalStateException expected) {
			// editing is refused
		}
	}
}
