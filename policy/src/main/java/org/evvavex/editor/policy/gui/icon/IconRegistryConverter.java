package org.evvavex.editor.policy.gui.icon;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jdesktop.application.ResourceConverter;
import org.jdesktop.application.ResourceMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//------------------------------------------------------------------------------

/**
 * {@code ResourceConverter} implementation which supports IconRegistry specific
 * icon resource keys. Non-IconRegistry keys will be delegated to previous converter
 * specified at activation.
 */
public final class IconRegistryConverter extends ResourceConverter {

	private static final Logger LOGGER = LoggerFactory.getLogger(IconRegistryConverter.class);

	//--------------------------------------------------------------------------
	// ===================[ Static Methods ]==================================
	//--------------------------------------------------------------------------

	/** Singleton instance for registration */
	private static final IconRegistryConverter SINGLETON = new IconRegistryConverter();

	/**
	 * Registers the {@code IconRegistryConverter} singleton as resource converter.
	 */
	public static void initialize() {
		// Registration alone is not enough, because supportsType stays false until activate
		// supplies a delegate.
		ResourceConverter.register(IconRegistryConverter.SINGLETON);
	}

	/**
	 * Activate previously registered {@code IconRegistryConverter} having the specified registry as delegate.
	 */
	public static void activate(IconRegistry iconRegistry) {
		// forType is called before the delegate is set. This converter then reports no Icon
		// support, so the lookup yields another Icon converter to fall back on.
		IconRegistryConverter.SINGLETON.initialize(
				ResourceConverter.forType(Icon.class),
				iconRegistry
			);
	}

	/**
	 * Get the <em>key</em> to use for {@code IconRegistry key} lookup.
	 * @param key
	 * @return the <em>key</em> to use for {@code IconRegistry key} lookup, or {@code null} for <em>normal</em> keys.
	 */
	private static String getIconRegistryKey(String key) {
		if (key == null) { return null; }

		final String trimKey = key.trim();
		// Only keys wrapped in angle brackets are handled here, and the inner part is lower-cased.
		// For example, " <X[add]> " gives "x[add]", and anything else gives null.
		return (trimKey.startsWith(IconRegistryConverter.ICON_REGISTRY_KEY_START)
				&& trimKey.endsWith(IconRegistryConverter.ICON_REGISTRY_KEY_END)
			)
			? trimKey.substring(
				IconRegistryConverter.ICON_REGISTRY_KEY_START.length(),
				trimKey.length() - IconRegistryConverter.ICON_REGISTRY_KEY_END.length()
			).toLowerCase()
			: null;
	}

	//--------------------------------------------------------------------------
	// ===================[ Class Fields ]===================================
	//--------------------------------------------------------------------------

	/** All IconRegistry keys must be of the following form <{@code iconRegistryKey}> */
	private static final String ICON_REGISTRY_KEY_START = "<";
	private static final String ICON_REGISTRY_KEY_END = ">";

	//--------------------------------------------------------------------------
	// ===================[ Instance Fields ]=================================
	//--------------------------------------------------------------------------

	private ResourceConverter delegate;
	/** the registry used to resolve IconRegistry keys */
	private IconRegistry iconRegistry;

	//--------------------------------------------------------------------------
	// ===================[ Constructors ]===================================
	//--------------------------------------------------------------------------

	private IconRegistryConverter() {
		super(Icon.class);

		this.delegate = null;
		this.iconRegistry = null;
	}

	private void initialize(ResourceConverter resourceConverter, IconRegistry registry) {
		this.delegate = resourceConverter;
		this.iconRegistry = registry;
	}

	//--------------------------------------------------------------------------
	// ===================[ Interface Methods ]===============================
	//--------------------------------------------------------------------------
	// org.jdesktop.application.ResourceConverter

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object parseString(String key, ResourceMap resourceMap) throws ResourceConverterException {
		final String iconKey = IconRegistryConverter.getIconRegistryKey(key);

		if (iconKey != null) {
			final Icon icon = this.iconRegistry.getIcon(iconKey);

			if (icon != null) { return icon; }

			// A missing registry icon is answered with the placeholder, so a bracketed key never
			// yields null.
			IconRegistryConverter.LOGGER.warn("Icon for key {} could not be found (no translation of key).", key);
			return PlaceholderIcon.getIcon();
		}
		else {
			// Any other key goes to the Icon converter captured at activation.
			return this.delegate.parseString(key, resourceMap);
		}
	}

	/**
	 * {@inheritDoc}
	 * @see org.jdesktop.application.ResourceConverter
	 */
	@Override
	public boolean supportsType(Class type) {
		// Before activation both fields are null, so reporting no support keeps this converter
		// from being chosen while parseString would fail on them.
		if (this.delegate == null) { return false; }

		return (type.equals(Icon.class)
			|| type.equals(ImageIcon.class)
		);
	}
}
