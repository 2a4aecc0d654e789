/*
 * Shows a pool of items as a two-column table, a checkbox and the item, where checking or
 * unchecking a row adds the item to or removes it from a selection list through a CheckListModel.
 * The model's listeners are attached only while the table is in a displayed hierarchy, driven by
 * ancestor events, and bind carries that state over to a new model. Each layout sizes the columns
 * from their renderers and stretches the last column to fill the viewport, whose resizes trigger a
 * new layout. Clicks in the checkbox column toggle rather than edit, and a double click elsewhere
 * runs an optional action.
 */
package org.evvavex.editor.policy.gui.checklist;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.EventObject;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;
import org.evvavex.policy.bean.PartBean;

public class CheckList<T> extends JTable implements AncestorListener, ComponentListener {
	
	private static final long serialVersionUID = -4074036755955844894L;
	
	/**
	 * Extra pixels added to the measured width of column 0, the checkbox column.
	 */
	private static final int FIRST_COLUMN_SPACING = 8;
	
	/**
	 * Lower bound for every measured column width, and the width used when the table has no rows.
	 */
	private static final int MIN_COLUMN_WIDTH = 16;

	/**
	 * Run on a double click outside the checkbox column; null disables double clicks.
	 */
	private Action doubleClickAction;
	
	/**
	 * Used only for PartBean cell values; while null, those cells use the default renderer.
	 */
	private TableCellRenderer itemRenderer;
	
	/** True while the table is in a displayed hierarchy, so that its model's listeners are attached. */
	private boolean modelListenersAdded;
	
	public CheckList() {
		// Empty pool and selection, so no rows show until bind supplies real lists.
		this(ObservableCollections.observableList(Collections.<T>emptyList()),
				ObservableCollections.observableList(Collections.<T>emptyList()));
	}
	
	public CheckList(ObservableList<T> itemPool, ObservableList<T> selection) {
		// Listeners are not attached here; ancestorAdded attaches them once the table is
		// displayed.
		super(new CheckListModel<T>(itemPool, selection));
		addAncestorListener(this);
		// Widths come from layoutColumns, so JTable's own resizing is turned off.
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setIntercellSpacing(new Dimension(0, 0));
		setShowGrid(false);
		setColumnSelectionAllowed(false);
	}
	
	public void setItemRenderer(TableCellRenderer renderer) {
		itemRenderer = renderer;
	}
	
	public void setDoubleClickAction(Action action) {
		doubleClickAction = action;
	}
	
	public void bind(ObservableList<T> itemPool, ObservableList<T> selectedItems) {
		// A displayed table moves the listeners from the old model to the new one.
		removeModelListeners();
		setModel(new CheckListModel<T>(itemPool, selectedItems));
		// An undisplayed table leaves the new model unattached; ancestorAdded attaches it later.
		if (modelListenersAdded) {
			addModelListeners();
		}
	}
	
	public void setVisibleRowCount(int count) {
		int width = getPreferredSize().width;
		// For example, 5 rows at 16 pixels give an 80 pixel high viewport; the width stays the
		// preferred width.
		int height = count * getRowHeight();
		setPreferredScrollableViewportSize(new Dimension(width, height));
	}
	
	private void addModelListeners() {
		this.getModel().configureListeners();
	}
	
	private void removeModelListeners() {
		this.getModel().unconfigureListeners();
	}
	
	/**
	 * Takes the widest preferred width over all rows, rendered unselected and unfocused. It uses
	 * the default renderer for the column class, so itemRenderer is not consulted.
	 */
	private int getColumnWidth(int column) {
		
		int width = MIN_COLUMN_WIDTH;
		TableCellRenderer renderer = getDefaultRenderer(getColumnClass(column));
		
		for (int row = 0; row < getRowCount(); row++) {
			Component component = renderer.getTableCellRendererComponent(
					this, getValueAt(row, column), false, false, row, column);
			width = Math.max(width, component.getPreferredSize().width);
		}
		return width;
	}
	
	private int getViewportWidth() {
		Container p = getParent();
		if (p instanceof JViewport) {
			return p.getWidth();
		}
		return getWidth();
	}
	
	private void layoutColumns() {
		
		int viewportWidth = getViewportWidth();
		int totalWidth = 0;
		
		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
			TableColumn column = this.getColumnModel().getColumn(i);
			int width = getColumnWidth(i);
			
			if (i == 0) {
				width += FIRST_COLUMN_SPACING;
			} else if (i == this.getColumnModel().getColumnCount() - 1) {
				// The last column takes the rest of the viewport: viewport 300 with 40 used gives
				// 260, even if it measured 100. A wider column keeps its measured width, so the
				// table scrolls.
				if (totalWidth + width < viewportWidth) {
					width = viewportWidth - totalWidth;
				}
			}
			column.setPreferredWidth(width);
			column.setWidth(width);
			totalWidth += width;
		}
	}
	
	@SuppressWarnings("unchecked")
	public T getActivePart() {
		// The item comes from the anchor row, which can differ from the row getSelectedRow
		// returns; null when nothing is selected.
		if (this.getSelectedRow() != -1) {
			return (T) this.getValueAt(
					this.getSelectionModel().getAnchorSelectionIndex(), 
					CheckListModel.ColumnType.ITEM.ordinal());
		}
		return null;
	}
	
	private void toggle(final int row) {
		// Deferred to the event queue, so it runs after editCellAt has returned false. The model's
		// setValueAt then adds the item to or removes it from the selection, and the row becomes
		// selected.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				Boolean value = (Boolean) getModel()
						.getValueAt(row, CheckListModel.ColumnType.CHECKBOX.ordinal());
				getModel().setValueAt(!value, row, CheckListModel.ColumnType.CHECKBOX.ordinal());
				getSelectionModel().setSelectionInterval(row, row);
				repaint();
			}
		});
	}
	
	public void setModel(TableModel dataModel) {
		// Any other model is rejected, which keeps the cast in getModel valid.
		if (dataModel instanceof CheckListModel<?>) {
			super.setModel(dataModel);
		} else {
			throw new IllegalStateException("Change of model not allowed.");
		}
	}
	
	@SuppressWarnings("unchecked")
	public CheckListModel<T> getModel() {
		return (CheckListModel<T>) super.getModel();
	}
	
	public TableCellRenderer getCellRenderer(int row, int column) {
	    final TableCellRenderer originalRenderer = super.getCellRenderer(row, column);
		// A new wrapper is built on every call. Cells without a PartBean, or without an
		// itemRenderer, are drawn with hasFocus false, so they show no focus border.
		return new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				
				if (value instanceof PartBean && itemRenderer != null) {
					return itemRenderer.getTableCellRendererComponent(
							table, value, isSelected, hasFocus, row, column);
				} else {
			        return originalRenderer.getTableCellRendererComponent(table,
			                value, isSelected, false, row, column);
				}
			}
		};
	}
	
	public void doLayout() {
		super.doLayout();
		layoutColumns();
	}
	
	public boolean editCellAt(int row, int column, EventObject e) {
        // The checkbox column never opens an editor; a click toggles the row instead.
        if (column == CheckListModel.ColumnType.CHECKBOX.ordinal()) {
        	toggle(row);
        	return false;
        } else if (e instanceof MouseEvent && ((MouseEvent) e).getClickCount() == 2 && doubleClickAction != null) {
        	// The action gets this table as its source and an empty command string.
        	doubleClickAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
        	return false;
        } else {
        	return super.editCellAt(row, column, e);
        }
	}
	
	/** 
	 * Registers this table as component listener of the enclosing viewport,
	 * so the columns are laid out again whenever the viewport is resized,
	 * and configures background and border of the enclosing scroll pane.
	 * The listener is removed again when the scroll pane is unconfigured.
	 */
	@Override
	protected void configureEnclosingScrollPane() {
		
		Container p = getParent();
		
		if (p instanceof JViewport) {
			p.addComponentListener(this);
			Container gp = p.getParent();
	    	if (gp instanceof JScrollPane) {
	    		JScrollPane scrollPane = (JScrollPane) gp;
	    		JViewport viewport = scrollPane.getViewport();
	    		if ((viewport == null) || (viewport.getView() != this)) {
	    			return;
	    		}
	    		viewport.setBackground(this.getBackground());
	    		Border border = scrollPane.getBorder();
	    		if ((border == null) || (border instanceof UIResource)) {
	    			scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
	    		}
	    	}
		}
	}
	
	@Override
	protected void unconfigureEnclosingScrollPane() {
		Container p = getParent();
		if (p instanceof JViewport) {
			// Undoes the listener registration made in configureEnclosingScrollPane.
			p.removeComponentListener(this);
		}
	}
	
	@Override
	public void scrollRectToVisible(Rectangle rect) {
		
		Rectangle scrollRect;
		
		if (rect.x > 0) {
			// A rectangle right of the left edge is widened back to x 0: (50, y, 20, h) becomes
			// (0, y, 70, h), so scrolling also tries to keep the left edge in view.
			scrollRect = new Rectangle(0, rect.y, rect.width + rect.x, rect.height);
		} else {
			scrollRect = rect;
		}
		super.scrollRectToVisible(scrollRect);
	}
	
	public void ancestorAdded(AncestorEvent event) {
		addModelListeners();
		// The flag tells bind whether a new model needs its listeners.
		modelListenersAdded = true;
	}

	public void ancestorMoved(AncestorEvent event) {
		;
	}

	public void ancestorRemoved(AncestorEvent event) {
		removeModelListeners();
		modelListenersAdded = false;
	}
	
	public void componentHidden(ComponentEvent e) {
		;
	}

	public void componentMoved(ComponentEvent e) {
		;
	}

	public void componentResized(ComponentEvent e) {
		// Called when the viewport resizes, so the last column is stretched or shrunk to the new
		// width.
		doLayout();
		resizeAndRepaint();
	}

	public void componentShown(ComponentEvent e) {
		;
	}
}
