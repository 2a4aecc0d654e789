/*
 * Renders a target bean as one line: the identity of its resource domain, then the names of its
 * actions in iteration order. TargetAccessRuleBeanOverview places this text after a rule's roles.
 */
package org.evvavex.editor.policy.adapter.overview;

import org.evvavex.policy.bean.ActionBean;
import org.evvavex.policy.bean.TargetBean;

//------------------------------------------------------------------------------

/**
 * Overview of a target: its resource domain and the names of its actions.
 */
public class TargetBeanOverview implements Overview {

	//--------------------------------------------------------------------------
	// ===================[ Instance Fields ]=================================
	//--------------------------------------------------------------------------

	private final TargetBean part;

	//--------------------------------------------------------------------------
	// ===================[ Constructors ]===================================
	//--------------------------------------------------------------------------

	public TargetBeanOverview(TargetBean part) {
		this.part = part;
	}

	//--------------------------------------------------------------------------
	// ===================[ Interface Methods ]===============================
	//--------------------------------------------------------------------------
	// org.evvavex.editor.policy.adapter.overview.Overview

	/**
	 * For example "http://host/docs/: read, write".
	 */
	public String getText() {
		StringBuilder text = new StringBuilder();
		// A missing domain, or a domain without identity, appends "null", so the line reads "null:
		// read" instead of failing.
		text.append(this.part.getResourceDomain() == null ? null : this.part.getResourceDomain().getIdentity());
		String separator = ": ";
		// getActions is iterated directly, so it must not return null.
		for (ActionBean action : this.part.getActions()) {
			text.append(separator).append(action.getName());
			separator = ", ";
		}
		return text.toString();
	}
}
