/*
 * Overlays two icons in a box as wide and as tall as the larger of the two, aligning each icon to
 * the bottom-right corner. The constructor reads both icons' sizes once and turns them into a
 * fixed box size and per-icon offsets. paintIcon then paints the first icon and the second on top,
 * so the second covers the first where they overlap.
 */
package org.evvavex.editor.policy.gui.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CompoundIcon implements Icon {

	private final int width;
	private final int height;

	private final Icon icon1;
	private final int x1;
	private final int y1;

	private final Icon icon2;
	private final int x2;
	private final int y2;

	//--------------------------------------------------------------------------

	public CompoundIcon(Icon icon1, Icon icon2) {
		if (icon1 == null) {
			throw new IllegalArgumentException("The first icon of a compound icon must not be [null].");
		}
		if (icon2 == null) {
			throw new IllegalArgumentException("The second icon of a compound icon must not be [null].");
		}

		this.icon1 = icon1;
		this.icon2 = icon2;

		int w = this.icon1.getIconWidth();
		int w2 = this.icon2.getIconWidth();

		this.width = Math.max(w, w2);
		// Each offset pushes the smaller icon to the right edge: with widths 16 and 8, width is
		// 16, x1 is 0 and x2 is 8.
		this.x1 = this.width - w;
		this.x2 = this.width - w2;

		int h = this.icon1.getIconHeight();
		int h2 = this.icon2.getIconHeight();

		this.height = Math.max(h, h2);
		// Vertical offsets follow the same rule, so smaller icons sit on the bottom edge.
		this.y1 = this.height - h;
		this.y2 = this.height - h2;
	}

	//--------------------------------------------------------------------------
	// ===================[ Interface Methods ]===============================
	//--------------------------------------------------------------------------
	// javax.swing.Icon

	/**
	 * {@inheritDoc}
	 */
	public int getIconHeight() {
		return this.height;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getIconWidth() {
		return this.width;
	}

	/**
	 * {@inheritDoc}
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		this.icon1.paintIcon(c, g, x + this.x1, y + this.y1);
		// Painted last, so the second icon is drawn over the first.
		this.icon2.paintIcon(c, g, x + this.x2, y + this.y2);
	}
}
