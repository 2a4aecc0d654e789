package org.evvavex.editor.policy.gui.icon;

import javax.swing.Icon;

import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.ResourceMap;
import org.evvavex.policy.bean.PartBean;

/**
 * {@code IconRegistry} for resolving icon keys to corresponding icons as used
 * in the editor.
 * <p>A particular icon is identified by the simple name of a {@link PartBean} type.
 * Icon annotations are resolved as well.
 */
public final class PolicyIconRegistry {

	//--------------------------------------------------------------------------
	// ===================[ Static Methods ]==================================
	//--------------------------------------------------------------------------
	// singleton pattern

	/** the prefix for annotations */
	private static final String ANNOTATION_PREFIX = "annotation.";
	/** the prefix for part icon lookups */
	private static final String PART_TYPE_PREFIX = "part.";
	/** the prefix for generic icon lookups (non-part related) */
	private static final String GENERIC_ICON_PREFIX = "icon.";

	/**
	 * Shared by all instances and built only once. Access is guarded by the synchronized create.
	 */
	private static IconRegistry singleton = null;

	/**
	 * Creates a registry backed by the shared icon registry, building and
	 * activating the shared registry on first use.
	 * @param context the application context providing the resource map
	 * @return a registry backed by the shared icon registry
	 */
	public static final synchronized PolicyIconRegistry create(ApplicationContext context) {
		// Only the first call's context is used, and later calls reuse the same registry.
		// Activation takes effect in resource files only if IconRegistryConverter.initialize
		// registered the converter beforehand.
		if (PolicyIconRegistry.singleton == null) {
			// use resource map defined in this class to load icons
			ResourceMap resourceMap = context.getResourceMap(PolicyIconRegistry.class);

			// Parents are asked first, so a key resolves via "annotation." before "part." before
			// "icon.". For example, "add" reads "annotation.add" when present.
			PolicyIconRegistry.singleton = new IconRegistry(
					new IconRegistry(
							new IconRegistry(null, resourceMap, PolicyIconRegistry.ANNOTATION_PREFIX),
							resourceMap, PolicyIconRegistry.PART_TYPE_PREFIX),
					resourceMap, PolicyIconRegistry.GENERIC_ICON_PREFIX);

			// automatically activate for usage in resource files
			IconRegistryConverter.activate(PolicyIconRegistry.singleton);
		}

		// Each call returns a new wrapper over the same shared registry.
		return new PolicyIconRegistry(PolicyIconRegistry.singleton);
	}

	//--------------------------------------------------------------------------
	// ===================[ Instance Fields ]=================================
	//--------------------------------------------------------------------------

	private final IconRegistry iconRegistry;

	//--------------------------------------------------------------------------
	// ===================[ Constructors ]===================================
	//--------------------------------------------------------------------------

	private PolicyIconRegistry(IconRegistry iconRegistry) {
		this.iconRegistry = iconRegistry;
	}

	//--------------------------------------------------------------------------
	// ===================[ Instance Methods ]=================================
	//--------------------------------------------------------------------------

	public Icon getIcon(PartBean partBean, IconAnnotation... annotations) {
		if (partBean == null) { return null; }

		return this.getIcon(partBean.getPartBeanType(), annotations);
	}

	/**
	 * Retrieve the icon for the specified part bean type, optionally annotated.
	 * @param partBeanType
	 * @return the icon for the specified part bean type, optionally annotated
	 */
	public Icon getIcon(Class<? extends PartBean> partBeanType, IconAnnotation... annotations) {
		if (partBeanType == null) { return null; }

		// Annotations are applied in the given order, so ADD then WARNING turn a simple name "X"
		// into "X[add,warning]". With no annotations the plain name is used.
		String iconKey = partBeanType.getSimpleName();

		for (IconAnnotation annotation : annotations) {
			iconKey = annotation.annotate(iconKey);
		}

		return this.iconRegistry.getIcon(iconKey);
	}
}
