/*
 * Reads three icon keys of this class's resource map: one the registry resolves to a 16-pixel
 * CompoundIcon, one that yields a PlaceholderIcon, and one read from an image file 8 pixels wide.
 */
package org.evvavex.editor.policy.gui.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.junit.Test;

/**
 * Needs a JVM of its own: the converter must be registered before the framework's ResourceMap
 * loads.
 */
public class IconRegistryConverterTest {

	@Test
	public void resourceValuesResolveThroughRegistryOrFile() {
		// Both steps come before getResourceMap, so the converter and the registry are in place
		// when the map is loaded.
		IconRegistryConverter.initialize();
		PolicyIconRegistry.create(Application.getInstance().getContext());
		ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(IconRegistryConverterTest.class);

		Icon registryIcon = resourceMap.getIcon("registry.icon");
		assertTrue(registryIcon instanceof CompoundIcon);
		assertEquals(16, registryIcon.getIconWidth());
		assertTrue(resourceMap.getIcon("missing.icon") instanceof PlaceholderIcon);

		Icon fileIcon = resourceMap.getIcon("file.icon");
		assertTrue(fileIcon instanceof ImageIcon);
		assertEquals(8, fileIcon.getIconWidth());
	}
}
