package org.evvavex.editor.policy.adapter;

import org.evvavex.policy.bean.PartBean;

/**
 * A view of a part bean that an {@link AdapterTrader} creates for it.
 *
 * @param <P> the part bean type
 */
public interface Adaptee<P extends PartBean> {
}
