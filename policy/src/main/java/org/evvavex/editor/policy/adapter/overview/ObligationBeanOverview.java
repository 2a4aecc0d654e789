/*
 * Renders an obligation bean as one line of text for the editor, namely its name, read from the
 * bean on each call so a renaming shows up at once.
 */
package org.evvavex.editor.policy.adapter.overview;

import org.evvavex.policy.bean.ObligationBean;

//------------------------------------------------------------------------------

/**
 * Overview of an obligation: its name.
 */
public class ObligationBeanOverview implements Overview {

	//--------------------------------------------------------------------------
	// ===================[ Instance Fields ]=================================
	//--------------------------------------------------------------------------

	private final ObligationBean part;

	//--------------------------------------------------------------------------
	// ===================[ Constructors ]===================================
	//--------------------------------------------------------------------------

	public ObligationBeanOverview(ObligationBean part) {
		// Holds the bean itself, so the text follows its later changes.
		this.part = part;
	}

	//--------------------------------------------------------------------------
	// ===================[ Interface Methods ]===============================
	//--------------------------------------------------------------------------
	// org.evvavex.editor.policy.adapter.overview.Overview

	/**
	 * For example "log".
	 */
	public String getText() {
		// String.valueOf turns an unset name into "null"; an empty name gives empty text, which
		// the bean's isValid reports as MISSING_NAME.
		return String.valueOf(this.part.getName());
	}
}
