/*
 * Draws a fixed 16x16 marker: a light-to-dark yellow gradient square with a red gradient outline
 * and a diagonal cross. IconRegistry and IconRegistryConverter substitute it when an icon key
 * finds nothing. getIcon always returns one shared instance. paintIcon turns antialiasing on while
 * drawing, then restores the caller's antialiasing hint and colour.
 */
package org.evvavex.editor.policy.gui.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

//------------------------------------------------------------------------------

public final class PlaceholderIcon extends EmptyIcon {

	/** Unique serial version ID to support serialization. */
	private static final long serialVersionUID = 3367163263481809730L;

	//--------------------------------------------------------------------------
	// ===================[ Static Methods ]==================================
	//--------------------------------------------------------------------------
	//
	/** Singleton icon instance */
	private static final Icon ICON = new PlaceholderIcon(16, 16);

	/**
	 * Every caller gets the same instance, since the icon holds only its fixed size.
	 */
	public static Icon getIcon() {
		return PlaceholderIcon.ICON;
	}

	//--------------------------------------------------------------------------
	// ===================[ Class Fields ]===================================
	//--------------------------------------------------------------------------

	private static final Color BACKGROUND_LIGHT = new Color(0xFF, 0xFF, 0xC0);
	private static final Color BACKGROUND_DARK = new Color(0xFF, 0xFF, 0x00);
	private static final Color FOREGROUND_LIGHT = new Color(0xFF, 0x40, 0x40);
	private static final Color FOREGROUND_DARK = new Color(0xC0, 0x0, 0x0);

	private static final int CROSS_INSET = 3;

	//--------------------------------------------------------------------------
	// ===================[ Constructors ]===================================
	//--------------------------------------------------------------------------

	private PlaceholderIcon(int width, int height) {
		super(width, height);
	}

	//--------------------------------------------------------------------------
	// ===================[ Interface Methods ]===============================
	//--------------------------------------------------------------------------
	// javax.swing.Icon

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color color = g.getColor();

		// The cast requires a Graphics2D; a plain Graphics throws ClassCastException here.
		Graphics2D g2d = (Graphics2D) g;

		// Saved so it can be put back after drawing.
		Object antialiasing = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// One less than the size, so an outline of extent w stays inside the icon: for 16 pixels,
		// w is 15 and the outline covers columns x through x+15.
		final int w = this.getIconWidth() - 1;
		final int h = this.getIconHeight() - 1;

		// The gradient runs diagonally from the top-left corner (light) to the bottom-right corner
		// (dark).
		g2d.setPaint(new GradientPaint(x, y, PlaceholderIcon.BACKGROUND_LIGHT, x + w, y + h, PlaceholderIcon.BACKGROUND_DARK));
		g2d.fillRect(x, y, w, h);

		g2d.setPaint(new GradientPaint(x, y, PlaceholderIcon.FOREGROUND_LIGHT, x + w, y + h, PlaceholderIcon.FOREGROUND_DARK));
		g2d.drawRect(x, y, w, w);

		// With w and h of 15, the two strokes run from (3,3) to (12,12) and from (3,12) to (12,3),
		// relative to x and y.
		g2d.drawLine(x + PlaceholderIcon.CROSS_INSET, y + PlaceholderIcon.CROSS_INSET, x + w - PlaceholderIcon.CROSS_INSET, y + h - PlaceholderIcon.CROSS_INSET);
		g2d.drawLine(x + PlaceholderIcon.CROSS_INSET, y + h - PlaceholderIcon.CROSS_INSET, x + w - PlaceholderIcon.CROSS_INSET, y + PlaceholderIcon.CROSS_INSET);

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasing);
		// Restoring the colour also replaces the gradient paint set above with that solid colour.
		g.setColor(color);
	}
}
