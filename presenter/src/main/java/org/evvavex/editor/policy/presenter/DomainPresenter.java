package org.evvavex.editor.policy.presenter;

import java.net.URI;

import org.evvavex.editor.policy.beans.PropertyChange;
import org.evvavex.policy.bean.DomainBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Presenter for the target domain.
 *
 */
public class DomainPresenter extends PartPresenter<DomainBean> {

    private static final Logger LOGGER = LoggerFactory.getLogger(DomainPresenter.class);
    /**
     * The target domain identity.
     */
    private URI identity;

    /**
     * The constructor of the target domain presenter
     *
     * @param model target domain data
     * @param context helper class to access other resources outside of the presenter
     */
    public DomainPresenter(DomainBean model, PolicyContext context) {
        super(model, context);

        // Starts with the model's identity and sets the title to match.
        updateIdentity();
    }

    /**
     * @return the identity
     */
    public URI getIdentity() {
        return identity;
    }

    /**
     * @param identity the identity to set
     */
    public void setIdentity(URI identity) {
        // Listeners are notified before the model is changed. If change throws, the exception is
        // only logged and the presenter keeps the new identity.
        try {
            URI oldIdentity = getIdentity();
            this.identity = identity;
            firePropertyChange("identity", oldIdentity, this.identity);
            change("identity", this.identity);
        } catch (Exception e) {
            LOGGER.warn("Cannot set target domain [" + identity + "].", e);
        }
    }

    /**
     * Observer method for the target domain identity change
     */
    @PropertyChange(bean = DomainBean.class, property = "identity")
    public void updateIdentity() {
        URI oldIdentity = identity;
        identity = getModel().getIdentity();
        firePropertyChange("identity", oldIdentity, identity);
        // A null identity shows as an empty title.
        setTitleParameters(identity == null ? "" : identity.toString());
    }
}
