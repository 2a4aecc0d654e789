/*
 * Checks the text BasicAdapterTrader gives when a part bean is adapted to Overview, for a small
 * rule with a target, a domain and two actions, and that a part with no overview adapter yields
 * null.
 */
package org.evvavex.editor.policy.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URI;

import org.evvavex.editor.policy.adapter.overview.Overview;
import org.evvavex.policy.Role;
import org.evvavex.policy.bean.ActionBean;
import org.evvavex.policy.bean.AuthorityBean;
import org.evvavex.policy.bean.DomainBean;
import org.evvavex.policy.bean.ObligationBean;
import org.evvavex.policy.bean.PartBean;
import org.evvavex.policy.bean.TargetAccessRuleBean;
import org.evvavex.policy.bean.TargetBean;
import org.junit.Test;

public class BasicAdapterTraderTest {

	private final AdapterTrader trader = new BasicAdapterTrader();

	/**
	 * Calls getText on the adapter at once, so it serves only parts that have an overview; the
	 * null case below calls adaptTo itself.
	 */
	private String overview(PartBean part) {
		return trader.adaptTo(part, Overview.class).getText();
	}

	@Test
	public void overviewsNameThePartsContent() {
		ActionBean read = new ActionBean();
		read.setName("read");
		read.getParameters().add("path", String.class);
		read.getParameters().add("count", Integer.class);
		ActionBean write = new ActionBean();
		write.setName("write");
		DomainBean docs = new DomainBean();
		docs.setIdentity(URI.create("http://host/docs/"));
		TargetBean target = new TargetBean();
		target.setResourceDomain(docs);
		target.getActions().add(read);
		target.getActions().add(write);
		TargetAccessRuleBean rule = new TargetAccessRuleBean();
		rule.getRoles().add(new Role("user"));
		rule.setTarget(target);
		ObligationBean obligation = new ObligationBean();
		obligation.setName("log");

		// Parameters appear in the order they were added, each as simple type name then name; the
		// rule text puts its roles in brackets before the target text, which nests the domain
		// identity.
		assertEquals("read(String path, Integer count)", overview(read));
		assertEquals("http://host/docs/", overview(docs));
		assertEquals("http://host/docs/: read, write", overview(target));
		assertEquals("[user] -> http://host/docs/: read, write", overview(rule));
		assertEquals("log", overview(obligation));
	}

	@Test
	public void partWithoutOverviewGivesNull() {
		assertNull(trader.adaptTo(new AuthorityBean(), Overview.class));
	}
}
