package org.evvavex.editor.policy.gui.checklist;

import java.util.List;
import java.util.ListIterator;

import javax.swing.table.AbstractTableModel;

import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.observablecollections.ObservableListListener;
import org.evvavex.editor.policy.gui.binding.ObservableListAdapter;
import org.evvavex.policy.Role;

/**
 * Adapts an observable pool of items and an observable selection of those
 * items to a JTable model with a checkbox column and an item column. Checking
 * a row adds the item to the selection, unchecking removes it.
 *
 * @param <T> the item type
 */
public class CheckListModel<T> extends AbstractTableModel { 
	
	private static final long serialVersionUID = 4791486544723792077L;

	private final ObservableList<T> pool;
	
	private final PoolListener poolListener;
	
	private final ObservableList<T> selection;
	
	private final SelectionListener selectionListener;
	
	/**
	 * The constant order defines the column order: ordinal equals column index, as used by
	 * getColumnType and CheckList.
	 */
	enum ColumnType {  
		CHECKBOX("Checkbox", Boolean.class, true) {
			@Override
			public Object getValue(int rowIndex, List<?> itemPool, List<?> selection) {
				return contains(selection, itemPool.get(rowIndex));
			}
			@Override
			public <T> void setValue(int rowIndex, Object value,
					List<T> itemPool, List<T> selection) {
				boolean add = Boolean.TRUE.equals(value);
				T item = itemPool.get(rowIndex);
				// Changes the selection only when the state differs, so an item is never added
				// twice or removed when absent.
				if (add != contains(selection, item)) {
					if (add) {
						selection.add(item);
					} else {
						// Removes by the index found with the same role-or-identity match, not via
						// equals.
						selection.remove(indexOf(selection, item));
					}
				}
			}
		}, 
		ITEM("Item", Object.class, false) {
			@Override
			public Object getValue(int rowIndex, List<?> itemPool, List<?> selection) {
				return itemPool.get(rowIndex);
			}
			@Override
			public <T> void setValue(int rowIndex, Object value,
					List<T> itemPool, List<T> selection) {
				throw new IllegalStateException("Editing of column [" +
						getColumnName() + "] not supported."); 
			}
		};
		
		private final String columnName;
		private final Class<?> columnClass;
		private final boolean editable;
		
		ColumnType(String columnName, Class<?> columnClass, boolean editable) {
			this.columnName = columnName;
			this.columnClass = columnClass;
			this.editable = editable;
		}
		
		/**
		 * Looks up an item in a list, comparing roles by equality and all
		 * other items by identity.
		 * 
		 * @param list the list to search
		 * @param item the item to look for
		 * @return the index of the item, or -1 if it is not in the list
		 */
		protected int indexOf(List<?> list, Object item) {
			// Roles match by equality, all other items only by identity, so two equal non-role
			// items count as distinct.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) instanceof Role && list.get(i).equals(item) ||
					list.get(i) == item) {
					return i;
				}
			}
			return -1;
		}
		
		protected boolean contains(List<?> list, Object item) {
			return indexOf(list, item) != -1;
		}
		
		public abstract Object getValue(int rowIndex, List<?> itemPool, List<?> selection);
		public abstract <T> void setValue(int rowIndex, Object value, List<T> itemPool, List<T> selection);
		
		public String getColumnName() {
			return columnName;
		}
		
		public Class<?> getColumnClass() {
			return columnClass;
		}
		
		public boolean isEditable() {
			return editable;
		}
	}
	
	/**
	 * Listeners are created but not attached; configureListeners must be called before changes are
	 * reflected.
	 */
	public CheckListModel(ObservableList<T> itemPool, ObservableList<T> selection) {
		this.pool = itemPool;
		this.poolListener = new PoolListener();
		this.selection = selection;
		this.selectionListener = new SelectionListener();
	}
	
	/**
	 * Configures listeners, to be called by containing components.
	 */
	public void configureListeners() {
		pool.addObservableListListener(poolListener);
		selection.addObservableListListener(selectionListener);
	}
	
	public void unconfigureListeners() {
		pool.removeObservableListListener(poolListener);
		selection.removeObservableListListener(selectionListener);
	}
	
	private ColumnType getColumnType(int columnIndex) {
		return ColumnType.values()[columnIndex];
	}
	
	/**
	 * Reflects the schema configuration to the outside, allows editor to know 
	 * if cell is editable or not.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return getColumnType(columnIndex).isEditable();
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		return getColumnType(columnIndex).getColumnClass();
	}
	
	public String getColumnName(int columnIndex) {
		return getColumnType(columnIndex).getColumnName();
	}
	
	public int getColumnCount() {
		return ColumnType.values().length;
	}

	public int getRowCount() {
		return pool.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return getColumnType(columnIndex).getValue(rowIndex, pool, selection);
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		getColumnType(columnIndex).setValue(rowIndex, value, pool, selection);
	}
	
	private class PoolListener implements  ObservableListListener {

		public void listElementPropertyChanged(ObservableList list, int index) {
			fireTableRowsUpdated(index, index);
		}

		public void listElementReplaced(ObservableList list, int index,
				Object oldElement) {
			fireTableRowsUpdated(index, index);
		}

		public void listElementsAdded(ObservableList list, int index, int length) {
			// Inserted rows span index to index+length-1, e.g. 3 items at index 2 give rows 2 to
			// 4.
			fireTableRowsInserted(index, index + length - 1);
		}

		public void listElementsRemoved(ObservableList list, int index, List oldElements) {
			
			// Items removed from the pool are also dropped from the selection, matched as the
			// checkbox matches them (roles by equality, others by identity), so no check state
			// refers to a missing row.
			for (Object obj : oldElements) {
				ListIterator<T> iterator = selection.listIterator();
				while (iterator.hasNext()) {
					T item = iterator.next();
					if (item instanceof Role && item.equals(obj) || obj == item) {
						iterator.remove();
					}
				}
			}
			// The whole table is refreshed, since the removal shifts the following rows.
			fireTableDataChanged();
		}
	}
	
	private class SelectionListener extends ObservableListAdapter {
		@Override
		protected void listChanged(ObservableList list) {
			// Any change to the selection may alter the checkbox of any row, so all rows are
			// refreshed.
			fireTableDataChanged();
		}
	}
}
