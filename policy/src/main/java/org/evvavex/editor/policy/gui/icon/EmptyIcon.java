package org.evvavex.editor.policy.gui.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;

//------------------------------------------------------------------------------

public class EmptyIcon implements Icon, Serializable {

	/** Unique serial version ID to support serialization. */
	private static final long serialVersionUID = -5944654665535461825L;

	//--------------------------------------------------------------------------
	// ===================[ Static Methods ]==================================
	//--------------------------------------------------------------------------
	//
	/**
	 * Empty {@code Icon} of the specified size.
	 * @param size The size of the icon in pixels ( <em>width</em>x<em>height</em>)
	 * @return The empty icon.
	 * @throws IllegalArgumentException if the size is {@code null} or cannot be parsed.
	 */
	public static final Icon getIcon(String size) throws IllegalArgumentException {
		if (size == null) {
			throw new IllegalArgumentException("Size of icon is [null].");
		}

		// The format is width, a lowercase 'x', then height. Each part is trimmed, so " 16 x 8 "
		// gives 16 by 8, while "16X8" has no separator and is rejected.
		String[] dimension = size.split("x");
		// A missing or extra part fails here. "16x" splits into a single part because trailing
		// empty strings are dropped.
		if (dimension.length != 2) {
			throw new IllegalArgumentException("Size of icon cannot be determined from [" + size + "].");
		}

		try {
			int width = Integer.parseInt(dimension[0].trim());
			int height = Integer.parseInt(dimension[1].trim());

			// Zero or negative numbers parse fine and are rejected by the constructor, whose
			// exception is not caught here.
			return EmptyIcon.getIcon(width, height);
		}
		catch (NumberFormatException e) {
			throw new IllegalArgumentException("Size of icon cannot be determined from [" + size + "].");
		}
	}

	/**
	 * Empty {@code Icon} of the specified width and height.
	 * @return The empty icon.
	 */
	public static final Icon getIcon(int width, int height) {
		return new EmptyIcon(width, height);
	}

	//--------------------------------------------------------------------------
	// ===================[ Instance Fields ]=================================
	//--------------------------------------------------------------------------

	private final int width;
	private final int height;

	//--------------------------------------------------------------------------
	// ===================[ Constructors ]===================================
	//--------------------------------------------------------------------------

	protected EmptyIcon(int width, int height) {
		// Protected so subclasses share these size checks. Both dimensions must be at least 1.
		if (width <= 0) {
			throw new IllegalArgumentException("Illegal icon width [" + width + "].");
		}

		if (height <= 0) {
			throw new IllegalArgumentException("Illegal icon height [" + height + "].");
		}

		this.width = width;
		this.height = height;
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
	public void paintIcon(Component component, Graphics graphics, int xCoord, int yCoord) {
	}

} // EOC
