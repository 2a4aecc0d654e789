package org.evvavex.editor.policy.gui.icon;

import java.util.ArrayList;
import java.util.List;

//------------------------------------------------------------------------------

/**
 * Annotations that can be attached to icon keys, e.g. {@code key[add,warning]}.
 */
public enum IconAnnotation {

	/**
	 * Keys are stored in lower case and matched after trimming and lower-casing the input, so "
	 * Warning " matches WARNING.
	 */
	ADD("add"),
	DELETE("delete"),
	EDIT("edit"),
	WARNING("warning"),
	MOVEUP("moveup"),
	MOVEDOWN("movedown"),
	EXCLUDE("exclude");

	//--------------------------------------------------------------------------
	// ===================[ Static Methods ]==================================
	//--------------------------------------------------------------------------

	private static final char START = '[';
	private static final char END = ']';
	private static final String SEPARATOR = ",";

	/**
	 * A key counts as annotated when it contains '[' anywhere and ends with ']'. For example,
	 * "X[add]" counts but "X[add" does not.
	 */
	public static boolean isAnnotated(String iconKey) {
		if (iconKey == null) { return false; }

		String key = iconKey.trim();

		if (key.length() < 2) { return false; }

		final int start = key.indexOf(IconAnnotation.START);
		final int end = key.length() - 1;

		return (start != -1) && (key.charAt(end) == IconAnnotation.END);
	}
	/**
	 * Split the specified icon key into its raw key and its annotation part.
	 * @param iconKey the icon key to split.
	 * @return an array holding the raw key and the annotation part (empty if not annotated).
	 */
	static final String[] split(String iconKey) {
		String[] split = new String[2];

		if (iconKey == null) {
			split[0] = "";
			split[1] = "";
		}
		else {
			String key = iconKey.trim();

			final int start = key.indexOf(IconAnnotation.START);
			final int end = key.length() - 1;

			if ((start != -1) && (key.charAt(end) == IconAnnotation.END)){
				// Splits at the first '['. For example, "X [add, warning] " gives "X" and "add,
				// warning".
				split[0] = key.substring(0, start).trim();
				split[1] = key.substring(start + 1, end).trim();
			}
			else {
				split[0] = key;
				split[1] = "";
			}
		}

		return split;
	}

	/**
	 * Test all members of this enum for matching annotation.
	 * @param annotation
	 * @return the matching {@code IconAnnotation} if the specified string
	 * is a recognized annotation; otherwise {@code null}.
	 */
	private static final IconAnnotation getIconAnnotation(String annotation) {
		for (IconAnnotation iconAnnotation : values()) {
			if (iconAnnotation.isAnnotation(annotation)) {
				return iconAnnotation;
			}
		}

		return null;
	}

	/**
	 * Get the registered {@code IconAnnotation}s of an annotated icon key.
	 * @param iconKey
	 * @return all registered {@code IconAnnotation}s of the specified icon key.
	 * @throws IllegalArgumentException if an annotation is not registered.
	 */
	static IconAnnotation[] getAnnotations(String iconKey) {
		final String[] split = IconAnnotation.split(iconKey);
		final List<IconAnnotation> list = new ArrayList<IconAnnotation>();

		// Limit -1 keeps empty items, so "X[]" and "X[add,,edit]" throw, as does a key with no
		// annotation part.
		for (String annotation : split[1].split(IconAnnotation.SEPARATOR, -1)) {
			final IconAnnotation iconAnnotation = getIconAnnotation(annotation);

			if (iconAnnotation == null) {
				throw new IllegalArgumentException("No annotation for [" + annotation + "] for key [" + iconKey + "].");
			}
			else { list.add(iconAnnotation); }
		}

		return list.toArray(new IconAnnotation[list.size()]);
	}

	/**
	 * Get the key component of the decomposed icon key.
	 * If the specified key is not annotated, it will be returned as is.
	 * @param iconKey the <em>annotated</em> key to use for splitting.
	 * @return the raw key component of the decomposed icon key.
	 */
	public static String getKey(String iconKey) {
		return IconAnnotation.split(iconKey)[0];
	}

	/**
	 * Decompose annotated icon key into non-annotated icon keys.
	 * @param iconKey the annotated key to use for decomposing.
	 * @return an array of non-annotated keys, starting with the raw key
	 */
	public static String[] decompose(String iconKey) {
		IconAnnotation[] annotations = IconAnnotation.getAnnotations(iconKey);

		// The raw key comes first, then the annotation keys in written order. IconRegistry paints
		// later entries over earlier ones.
		String[] keys = new String[1 + annotations.length];
		keys[0] = IconAnnotation.getKey(iconKey);

		for (int i=0; i<annotations.length; i++) {
			keys[i + 1] = annotations[i].getKey();
		}

		return keys;
	}

	//--------------------------------------------------------------------------
	// ===================[ Instance Fields ]=================================
	//--------------------------------------------------------------------------

	private final String key;

	//--------------------------------------------------------------------------
	// ===================[ Constructors ]===================================
	//--------------------------------------------------------------------------

	IconAnnotation(String key) {
		this.key = key.toLowerCase();
	}

	//--------------------------------------------------------------------------
	// ===================[ Instance Methods ]=================================
	//--------------------------------------------------------------------------

	boolean isAnnotation(String annotation) {
		return this.getKey().equals(annotation.trim().toLowerCase());
	}

	/**
	 * Annotate the specified key. If the specified key is already annotated, the
	 * {@code getKey()} result will be appended.
	 * @param iconKey the key to annotate, must not be {@code null}
	 * @return the resulting key
	 * @throws IllegalArgumentException if the specified key is {@code null}.
	 */
	public String annotate(String iconKey) {
		if (iconKey == null) {
			throw new IllegalArgumentException("Icon key must not be [null].");
		}

		final String[] split = IconAnnotation.split(iconKey);

		// Duplicates are not removed: ADD on "X[add]" gives "X[add,add]", and a plain "X" becomes
		// "X[add]".
		if (split[1].length() > 0) { split[1] += IconAnnotation.SEPARATOR; }
		split[1] += this.getKey();

		return new StringBuilder(split[0]).append(IconAnnotation.START).append(split[1]).append(IconAnnotation.END).toString();
	}

	public String getKey() {
		return this.key;
	}

	@Override
	public String toString() {
		return this.getKey();
	}
}
