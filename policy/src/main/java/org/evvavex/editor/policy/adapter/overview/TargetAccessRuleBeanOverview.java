/*
 * Renders a target access rule as one line: the string form of its roles, an arrow, then the text
 * TargetBeanOverview gives for its target, which is the resource domain identity followed by the
 * action names.
 */
package org.evvavex.editor.policy.adapter.overview;

import org.evvavex.policy.bean.TargetAccessRuleBean;

//------------------------------------------------------------------------------

/**
 * Overview of a target access rule: its roles and its target.
 */
public class TargetAccessRuleBeanOverview implements Overview {

	//--------------------------------------------------------------------------
	// ===================[ Instance Fields ]=================================
	//--------------------------------------------------------------------------

	private final TargetAccessRuleBean part;

	//--------------------------------------------------------------------------
	// ===================[ Constructors ]===================================
	//--------------------------------------------------------------------------

	public TargetAccessRuleBeanOverview(TargetAccessRuleBean part) {
		this.part = part;
	}

	//--------------------------------------------------------------------------
	// ===================[ Interface Methods ]===============================
	//--------------------------------------------------------------------------
	// org.evvavex.editor.policy.adapter.overview.Overview

	/**
	 * For example "[user] -> http://host/docs/: read".
	 */
	public String getText() {
		// With no target the conditional yields null, which string concatenation writes as "null",
		// e.g. "[user] -> null"; several roles appear in the order their set's toString lists
		// them.
		return this.part.getRoles() + " -> "
			+ (this.part.getTarget() == null ? null : new TargetBeanOverview(this.part.getTarget()).getText());
	}
}
