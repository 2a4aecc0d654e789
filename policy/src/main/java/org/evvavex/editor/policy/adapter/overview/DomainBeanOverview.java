/*
 * Renders a domain bean as one line of text for the editor: the string form of its identity URI.
 * The identity is read on each call, so a later setIdentity shows up, and it is the same text
 * TargetBeanOverview puts before a target's actions.
 */
package org.evvavex.editor.policy.adapter.overview;

import org.evvavex.policy.bean.DomainBean;

//------------------------------------------------------------------------------

/**
 * Overview of a domain: its identity.
 */
public class DomainBeanOverview implements Overview {

	//--------------------------------------------------------------------------
	// ===================[ Instance Fields ]=================================
	//--------------------------------------------------------------------------

	private final DomainBean part;

	//--------------------------------------------------------------------------
	// ===================[ Constructors ]===================================
	//--------------------------------------------------------------------------

	public DomainBeanOverview(DomainBean part) {
		this.part = part;
	}

	//--------------------------------------------------------------------------
	// ===================[ Interface Methods ]===============================
	//--------------------------------------------------------------------------
	// org.evvavex.editor.policy.adapter.overview.Overview

	/**
	 * For example "http://host/docs/".
	 */
	public String getText() {
		// String.valueOf turns an unset identity into the text "null" rather than failing.
		return String.valueOf(this.part.getIdentity());
	}
}
