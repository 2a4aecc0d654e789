/*
 * Checks icon painting for a known part type and for one with no icon resources, the parsing of
 * empty icon sizes, and the syntax of annotated icon keys.
 */
package org.evvavex.editor.policy.gui.icon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import org.evvavex.policy.PartProblemReporter;
import org.evvavex.policy.bean.ActionBean;
import org.evvavex.policy.bean.PartBean;
import org.jdesktop.application.Application;
import org.junit.Test;

public class PolicyIconRegistryTest {

	/** A part type that the icon resources lack. */
	private static class UnknownBean extends PartBean {
		@Override
		public Class<? extends PartBean> getPartBeanType() {
			return UnknownBean.class;
		}

		public boolean isValid(PartProblemReporter reporter) {
			return true;
		}
	}

	private final PolicyIconRegistry registry = PolicyIconRegistry.create(Application.getInstance().getContext());

	@Test
	public void partIconsArePaintedFromResourcesOrPlaceholder() {
		Icon icon = registry.getIcon(ActionBean.class, IconAnnotation.ADD);
		assertTrue(icon instanceof CompoundIcon);
		// Two 16-pixel cells side by side: the action icon at x 0, the unknown part's icon at x
		// 16.
		BufferedImage image = new BufferedImage(32, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		icon.paintIcon(null, graphics, 0, 0);
		registry.getIcon(new UnknownBean(), IconAnnotation.ADD).paintIcon(null, graphics, 16, 0);
		graphics.dispose();
		// Two pixels in the action icon's cell must stay fully transparent; in the unknown part's
		// cell the shift by 8 drops the blue byte, so alpha, red and green must all be 255.
		assertEquals(0, image.getRGB(1, 1));
		assertEquals(0, image.getRGB(12, 12));
		assertEquals(0xFFFFFF, image.getRGB(17, 1) >>> 8);
	}

	@Test
	public void emptyIconSizeRules() {
		Icon icon = EmptyIcon.getIcon(" 16 x 8 ");
		assertEquals(16, icon.getIconWidth());
		assertEquals(8, icon.getIconHeight());
		// Refused: an upper-case X, non-numeric sides, a zero side and null.
		for (String size : new String[] { "16X8", "axb", "0x8", null }) {
			try {
				EmptyIcon.getIcon(size);
				fail("accepted " + size);
			} catch (IllegalArgumentException expected) {
				// the size is refused
			}
		}
	}

	@Test
	public void annotationKeyRules() {
		// Spaces are trimmed, the base comes first and annotation names are lower-cased; annotate
		// appends even a name already present, and a key without its closing bracket is not
		// annotated.
		assertArrayEquals(new String[] { "X", "add", "warning" }, IconAnnotation.decompose(" X [add, Warning] "));
		assertEquals("X[add,add]", IconAnnotation.ADD.annotate("X[add]"));
		assertTrue(!IconAnnotation.isAnnotated("X[add"));
		try {
			IconAnnotation.decompose("X[bold]");
			fail("accepted X[bold]");
		} catch (IllegalArgumentException expected) {
			// the annotation is unknown
		}
	}
}
