package org.evvavex.editor.policy.gui.icon;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.jdesktop.application.ResourceMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * To simplify things, annotations can be used for icon lookup. Thereby, the annotation
 * is loaded from (applied) resource map and merged with the original icon.
 */
public class IconRegistry {

	private static final Logger LOGGER = LoggerFactory.getLogger(IconRegistry.class);

	//--------------------------------------------------------------------------
	// ===================[ Instance Fields ]=================================
	//--------------------------------------------------------------------------

	private final IconRegistry parent;
	private final ResourceMap resourceMap;
	/** the local registry of icon objects */
	private final Map<String, Icon> registry;
	/** Prefix applied to keys before lookup into resource map */
	private final String prefix;

	//--------------------------------------------------------------------------
	// ===================[ Constructors ]===================================
	//--------------------------------------------------------------------------

	public IconRegistry(IconRegistry parent, ResourceMap resourceMap, String prefix) {
		this.parent = parent;
		this.resourceMap = resourceMap;
		this.prefix = prefix;

		this.registry = new HashMap<String, Icon>();
	}

	//--------------------------------------------------------------------------
	// ===================[ Instance Methods ]=================================
	//--------------------------------------------------------------------------

	private Icon load(String key) {
		if (key == null) { return null; }

		// The lookup uses the prefix plus the lower-cased key. For example, prefix "icon." and key
		// "Save" read "icon.save", while the cache keeps the key as given.
		String lookupKey = this.prefix + key.toLowerCase();

		if (!this.resourceMap.containsKey(lookupKey)) {
			return null;
		}

		return this.resourceMap.getIcon(lookupKey);
	}

	/**
	 * Load the registered {@code Icon} for the specified icon key. Annotations
	 * are automatically extracted (composed icons).
	 * @param key the icon key to look up
	 * @return the registered {@code Icon} for the specified icon key.
	 */
	public Icon getIcon(String key) {
		if (IconAnnotation.isAnnotated(key)) {
			String[] keys = IconAnnotation.decompose(key);

			if (keys.length == 0) { return null; }
			if (keys.length == 1) { return this.getIcon(keys[0]); }

			Icon[] icons = new Icon[keys.length];

			for (int i=0; i<keys.length; i++) {
				// Each part is a plain key, because the raw key holds no '[' and annotation keys
				// are single words. The recursion therefore goes only one level deep.
				icons[i] = this.getIcon(keys[i]);

				// A missing part is replaced by the placeholder instead of dropping the whole
				// icon. The warning names the full annotated key, not the missing part.
				if (icons[i] == null) {
					IconRegistry.LOGGER.warn("Icon for key [{}] could not be found.", key);
					icons[i] = PlaceholderIcon.getIcon();
				}
			}

			Icon combinedIcon = icons[0];

			for (int i=1; i<icons.length; i++) {
				// Folds left, so later annotations are painted over earlier ones, and all share
				// the bottom-right corner.
				combinedIcon = new CompoundIcon(combinedIcon, icons[i]);
			}

			return combinedIcon;
		}
		else {
			// The parent chain is asked before the local cache and resource map, so an ancestor's
			// entry wins for the same key.
			Icon icon = (this.parent != null) ? this.parent.getIcon(key) : null;

			if (icon != null) { return icon; }

			icon = this.registry.get(key);

			if (icon != null) { return icon; }

			icon = this.load(key);

			// Only hits are cached, so a missing key is looked up in the resource map again on
			// every call.
			if (icon != null) {
				this.registry.put(key, icon);
			}

			return icon;
		}
	}
}
