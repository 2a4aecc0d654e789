package org.evvavex.editor.policy.adapter.overview;

import org.evvavex.editor.policy.adapter.Adaptee;
import org.evvavex.policy.bean.PartBean;

/**
 * A one-line overview of a part bean.
 */
public interface Overview extends Adaptee<PartBean> {

	/**
	 * @return the overview of the part
	 */
	String getText();
}
