package org.evvavex.editor.policy.adapter;

import org.evvavex.policy.bean.PartBean;

/**
 * An AdapterTrader acts as an intermediate between a part bean and an adaptee. 
 *
 */
public interface AdapterTrader {
	
	/**
	 * Adapts a part bean to a subclass of an adaptee of the given type.
	 * 
	 * @param 
	 * 			<T> The adaptee type interface
	 * @param 
	 * 			part The part bean to be wrapped
	 * @param 
	 * 			adapteeType The interface type subclass to be returned
	 * @return 
	 *      A class that implements the adaptee interface specified 
	 *      by the parameters
	 */
	<T extends Adaptee<?>> T adaptTo(PartBean part, Class<T> adapteeType);
}
