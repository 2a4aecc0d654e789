/*
 * Tests that part presenters stay in step with their beans in both directions: the action
 * presenter for its name and parameter list, and the domain presenter for its identity. They also
 * test that a disposed presenter stops following its bean.
 */
package org.evvavex.editor.policy.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.URI;

import org.evvavex.policy.ParameterList;
import org.evvavex.policy.ParameterList.Parameter;
import org.evvavex.policy.bean.ActionBean;
import org.evvavex.policy.bean.DomainBean;
import org.evvavex.policy.bean.PartBeanFactory;
import org.evvavex.policy.bean.PolicyBean;
import org.junit.Test;

public class PartPresenterTest {

    /**
     * A PolicyPresenter over an empty policy serves as the shared context that each part presenter
     * takes.
     */
    private final PolicyPresenter context = new PolicyPresenter(new PolicyBean(), new PartBeanFactory());

    @Test
    public void actionPresenterEditsNameAndParameters() {
        ActionBean action = new ActionBean();
        ActionPresenter presenter = new ActionPresenter(action, context);

        // Setting through the presenter writes into the bean; setting the bean is then expected to
        // show in the presenter.
        presenter.setName("read");
        assertEquals("read", action.getName());
        action.setName("write");
        assertEquals("write", presenter.getName());
        // The title parameters are expected to be just the action's name.
        assertArrayEquals(new String[] { "write" }, presenter.getTitleParameters());

        // Adding through the presenter's list is expected to add the parameter to the bean's
        // ParameterList.
        presenter.getPresenterParameters().add(new Parameter("path", String.class));
        assertEquals(1, action.getParameters().getParameterCount());
        assertEquals("path", action.getParameters().getName(0));

        ParameterList parameters = new ParameterList();
        parameters.add("count", Integer.class);
        parameters.add("flag", Boolean.class);
        // The bean's whole list is replaced, and the presenter's list is expected to follow with
        // both entries and their types.
        action.setParameters(parameters);
        assertEquals(2, presenter.getPresenterParameters().size());
        assertEquals(Boolean.class, presenter.getPresenterParameters().get(1).getType());
    }

    @Test
    public void domainPresenterEditsIdentity() {
        DomainBean domain = new DomainBean();
        DomainPresenter presenter = new DomainPresenter(domain, context);

        presenter.setIdentity(URI.create("http://host/docs/"));
        assertEquals(URI.create("http://host/docs/"), domain.getIdentity());
        domain.setIdentity(URI.create("http://host/other/"));
        assertEquals(URI.create("http://host/other/"), presenter.getIdentity());
    }

    @Test
    public void disposedPresenterNoLongerFollowsModel() {
        ActionBean action = new ActionBean();
        ActionPresenter presenter = new ActionPresenter(action, context);
        // Disposed before the bean's name is set, so the later "read" must not reach it and the
        // name stays null.
        presenter.dispose();
        action.setName("read");
        assertEquals(null, presenter.getName());
    }
}
