package org.evvavex.editor.policy.adapter;

import org.evvavex.editor.policy.adapter.overview.Overview;
import org.evvavex.policy.bean.ActionBean;
import org.evvavex.policy.bean.DomainBean;
import org.evvavex.policy.bean.ObligationBean;
import org.evvavex.policy.bean.PartBean;
import org.evvavex.policy.bean.TargetAccessRuleBean;
import org.evvavex.policy.bean.TargetBean;
import org.picocontainer.Characteristics;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.PicoBuilder;
import org.picocontainer.PicoContainer;

/**
 * Registers one adaptee class per combination of adaptee type and part bean type, and creates an
 * adaptee per request with the part bean injected into it.
 */
public class BasicAdapterTrader implements AdapterTrader {
	
	/**
	 * The internal pico container instance to get components from
	 */
	private final MutablePicoContainer pico;
	
	/**
	 * The constructor sets up the pico container to serve an
	 * overview adapter.
	 */
	public BasicAdapterTrader() {
		this.pico = createContainer(new PicoBuilder().build());
	}
	
	/**
	 * This builds a pico container given a parent. It will contain an adaptee
	 * class for each combination of adaptee type and part bean type, keyed by
	 * both type names.
	 */
	private static final MutablePicoContainer createContainer(PicoContainer parent) {
		
		final MutablePicoContainer container = new PicoBuilder(parent)
				.withCaching().build();
		
		// Components added after this are not cached, so each lookup constructs a new adaptee
		// instead of returning the first one built.
		container.change(Characteristics.NO_CACHE);
		
		Class<?>[] partBeanTypes = { 
				ActionBean.class, DomainBean.class,
				TargetBean.class, TargetAccessRuleBean.class,
				ObligationBean.class };
		Class<?>[] adapteeTypes = { Overview.class };
		
		for (Class<?> adapteeType : adapteeTypes) {
			for (Class<?> partBeanType : partBeanTypes) {
				Class<?> adaptee;
				try {
					// The class name is derived from the types, e.g. Overview and ActionBean give
					// org.evvavex.editor.policy.adapter.overview.ActionBeanOverview.
					adaptee = Class.forName(
							adapteeType.getPackage().getName() + '.' + 
							partBeanType.getSimpleName() + 
							adapteeType.getSimpleName());
				} catch (ClassNotFoundException e) {
					// A missing combination fails when the trader is constructed, not when it is
					// first used.
					throw new IllegalStateException(
							"No adaptee class found for part bean <" +
							partBeanType.getSimpleName() + "> and adaptee " +
							"type <" + adapteeType.getSimpleName() + ">.");
				}
				
				Object key = createKey(adapteeType, partBeanType);
				container.addComponent(key, adaptee);
			}
		}
		return container;
	}
	
	private static String createKey(Class<?> adapteeType, Class<?> partBeanType) {
		return adapteeType.getCanonicalName() + ":" + 
			partBeanType.getCanonicalName();
	}

	/**
	 * This constructs an adapter to the adaptee subtype requested.
	 * 
	 * @param 
	 * 			part The part bean to adapt to an adaptee of the specified type
	 * @param
	 * 			adapteeType The interface type to adapt to
	 * @return
	 * 			An adaptee for this part or null if no such adaptee exists.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Adaptee<?>> T adaptTo(PartBean part, Class<T> adapteeType) {
		
		Class<?> partClass = part.getClass();
		// The part is registered under its concrete class so the container can inject it into the
		// adaptee's constructor.
		pico.addComponent(partClass, part);
		T adaptee;
		
		try {
			// The key uses the part bean type, not the concrete class, so any implementation maps
			// onto the registered interface keys.
			adaptee = (T) pico.getComponent(
					createKey(adapteeType, part.getPartBeanType()));
		} catch (Exception e) {
			throw new IllegalStateException("Adapter trader doesn't " +
					"provide an adapter for part bean type <" + 
					part.getPartBeanType().getSimpleName() + "> and " +
					"adaptee type <" + adapteeType.getSimpleName() + ">.");
		} finally {
			// Removed even when the lookup fails, so the next call can register a part of the same
			// class again.
			pico.removeComponent(partClass);
		}
		
		return adaptee;
	}
}
