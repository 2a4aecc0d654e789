package org.evvavex.editor.policy.presenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Presenter class. The presenter primarily serves as a communicator between the view and the model. It also provides
 * two important function: it serves as a container for listeners related to the changes of values in the presenter and
 * it provides an interface that knows how to access values stored in the model (so called presenter view model adapter,
 * which is necessary because the underlying model offers only a non-standard java interface). There is a more-less
 * one-to-one mapping between the presenters and the ui components. That is, each such ui component is backed by the
 * corresponding presenter. For example each policy instance in the editor has a corresponding PolicyPresenter and
 * AuthorityPresenter has a corresponding UI component. In order to decouple the UI component from its presenter, these
 * components usually listen on changes of the presenter's properties.
 *
 * @param <M> model of the presenter
 */
public abstract class Presenter<M> {

    /**
     * List of listeners listening on the presenter's changes.
     */
    private final PropertyChangeSupport changeSupport;
    /**
     * Model of the presenter.
     */
    private final M model;
    /**
     * Title parameters, used for internationalization of resources, for the localized messages depending on the
     * presenter's properties.
     */
    private String[] titleParameters;

    /**
     * Creates presenter for the given model, specified by <code>M</code>.
     *
     * @param model model of the presenter
     * @throws IllegalArgumentException if the model is <code>null</code>
     */
    protected Presenter(M model) {
        super();
        // Every presenter requires a model, so getModel never returns null.
        if (model == null) {
            throw new IllegalArgumentException("Presenter model must not be [null].");
        }
        this.model = model;
        // Never null. Both the constructor and setTitleParameters replace null with an empty
        // array.
        this.titleParameters = new String[0];
        // Events name this presenter as their source.
        changeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Returns the model.
     *
     * @return model
     */
    protected final M getModel() {
        return model;
    }

    /**
     * Returns title.
     *
     * @return title
     */
    public String[] getTitleParameters() {
        // Returns the stored array itself.
        return titleParameters;
    }

    /**
     * Sets title.
     *
     * @param titleParameters set title
     */
    public void setTitleParameters(String... titleParameters) {
        // Null is stored as an empty array, so readers can index without a null check.
        if (titleParameters == null) {
            titleParameters = new String[0];
        }
        String[] oldParameters = this.titleParameters;
        this.titleParameters = titleParameters;
        // Arrays compare by identity, so a new array fires an event even when its contents are the
        // same.
        firePropertyChange("titleParameters", oldParameters, this.titleParameters);
    }

    /**
     * Clean listeners of changes in the presenter.
     */
    public abstract void dispose();

    /**
     * Adds a listener to listen on changes in the presenter. If the <code>listener</code> is <code>null</code>, no
     * exception is thrown and no action is performed.
     *
     * @param listener listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a listener listening on changes in the presenter. If the <code>listener</code> is
     * <code>null</code>, no exception is thrown and no action is performed.
     *
     * @param listener listener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Notifies all the listeners that a property has been changed. Listeners register its listening according to the
     * name of the property, which is given as a {@link String} datatype. Any changes notifies all related listeners
     * according to the given property name, not specifying any single listeners.
     *
     * @param property property name
     * @param oldValue old value of the property
     * @param newValue new value of the property
     */
    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
        changeSupport.firePropertyChange(property, oldValue, newValue);
    }
}
