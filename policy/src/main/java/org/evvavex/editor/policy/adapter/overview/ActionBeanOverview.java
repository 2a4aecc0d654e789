/*
 * Renders an action bean as one line of text for the editor: its name, then each parameter's
 * simple type name and name in the order of its parameter list, inside parentheses. The text is
 * rebuilt from the bean on every call, so later changes to the action show up.
 */
package org.evvavex.editor.policy.adapter.overview;

import org.evvavex.policy.ParameterList.Parameter;
import org.evvavex.policy.bean.ActionBean;

//------------------------------------------------------------------------------

/**
 * Overview of an action: its name with its parameters.
 */
public class ActionBeanOverview implements Overview {

	//--------------------------------------------------------------------------
	// ===================[ Instance Fields ]=================================
	//--------------------------------------------------------------------------

	private final ActionBean part;

	//--------------------------------------------------------------------------
	// ===================[ Constructors ]===================================
	//--------------------------------------------------------------------------

	public ActionBeanOverview(ActionBean part) {
		this.part = part;
	}

	//--------------------------------------------------------------------------
	// ===================[ Interface Methods ]===============================
	//--------------------------------------------------------------------------
	// org.evvavex.editor.policy.adapter.overview.Overview

	/**
	 * For example "read(String path, Integer count)".
	 */
	public String getText() {
		// A null name becomes "null" through String.valueOf, so an unnamed action appears as
		// "null()".
		StringBuilder text = new StringBuilder(String.valueOf(this.part.getName())).append("(");
		// Empty before the first parameter and ", " after it, so no separator leads or trails;
		// with no parameters the text is just "read()".
		String separator = "";
		for (Parameter parameter : this.part.getParameters()) {
			text.append(separator).append(parameter.getType().getSimpleName()).append(' ').append(parameter.getName());
			separator = ", ";
		}
		return text.append(")").toString();
	}
}
