package org.evvavex.editor.policy.gui.icon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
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
	public void annotatedPartIconIsCompound() {
		Icon icon = registry.getIcon(ActionBean.class, IconAnnotation.ADD);
		assertTrue(icon instanceof CompoundIcon);
		assertEquals(16, icon.getIconWidth());
		assertEquals(16, icon.getIconHeight());
	}

	@Test
	public void missingPartIsPaintedAsPlaceholder() {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		registry.getIcon(new UnknownBean(), IconAnnotation.ADD).paintIcon(null, graphics, 0, 0);
		graphics.dispose();
		Color pixel = new Color(image.getRGB(1, 1), true);
		assertEquals(255, pixel.getAlpha());
		assertEquals(255, pixel.getRed());
		assertEquals(255, pixel.getGreen());
	}

	@Test
	public void emptyIconSizeRules() {
		Icon icon = EmptyIcon.getIcon(" 16 x 8 ");
		assertEquals(16, icon.getIconWidth());
		assertEquals(8, icon.getIconHeight());
		for (String size : new String[] { "16X8", "16x", "axb", "0x8", null }) {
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
		assertArrayEquals(new String[] { "X", "add", "warning" }, IconAnnotation.decompose(" X [add, Warning] "));
		assertEquals("X[add,add]", IconAnnotation.ADD.annotate("X[add]"));
		assertTrue(!IconAnnotation.isAnnotated("X[add"));
		for (String key : new String[] { "X[bold]", "X[]", "X[add,,edit]" }) {
			try {
				IconAnnotation.decompose(key);
				fail("accepted " + key);
			} catch (IllegalArgumentException expected) {
				// the annotation is unknown
			}
		}
	}
}
