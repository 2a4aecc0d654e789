package org.evvavex.editor.policy.presenter;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.observablecollections.ObservableListListener;
import org.evvavex.editor.policy.beans.PropertyChange;
import org.evvavex.policy.ParameterList;
import org.evvavex.policy.ParameterList.Parameter;
import org.evvavex.policy.bean.ActionBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action presenter class.
 *
 */
public class ActionPresenter extends PartPresenter<ActionBean> {

    /**
     * Logs at debug level each model-to-presenter and presenter-to-model sync step, and warns when
     * a name cannot be set.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ActionPresenter.class);

    /**
     * Action name.
     */
    private String name;
    /**
     * Parameters represented by the presenter. This list is synchronized with the parameters of the action bean. Should
     * any element in the list change, the action bean is also updated.
     */
    private final ObservableList<Parameter> presenterParameters;
    /**
     * Listener of the parameter changes on the presenter side. Should any change happen, the model is updated.
     */
    private final ObservableListListener parametersModelUpdater;

    /**
     * Creates a new action presenter.
     *
     * @param model action bean
     * @param context presenter context
     */
    public ActionPresenter(ActionBean model, PolicyContext context) {
        // updateName below fires a property change before presenterParameters exists, so it must
        // not touch the parameter list.
        super(model, context);
        LOGGER.debug("Presenter for [{}].", model);
        // Initialise the fields.
        updateName();
        
        // Put an observer on the parameters, new parameters made by the presenter are pushed to the model.
        presenterParameters = createParameterList();
        // Every kind of list change is handled the same way: the whole model parameter list is
        // rebuilt from the presenter list. The change is not applied as a delta, so a change
        // anywhere in the list replaces the model's list.
        parametersModelUpdater = new ObservableListListener() {

            @Override
            public void listElementPropertyChanged(ObservableList list, int index) {
                LOGGER.debug("listElementPropertyChanged");
                updateParametersAtModel();
            }

            @Override
            public void listElementReplaced(ObservableList list, int index, Object old) {
                LOGGER.debug("listElementReplaced");
                updateParametersAtModel();
            }

            @Override
            public void listElementsAdded(ObservableList list, int index, int length) {
                LOGGER.debug("listElementsAdded");
                updateParametersAtModel();
            }

            @Override
            public void listElementsRemoved(ObservableList list, int index, List oldElements) {
                LOGGER.debug("listElementsRemoved");
                updateParametersAtModel();
            }
        };
        // Attached only after the list was filled from the model, so the initial copy is not
        // pushed back to the model.
        presenterParameters.addObservableListListener(parametersModelUpdater);
    }

    /**
     * Creates an observable parameter list.
     *
     * @return observable parameter list
     */
    private ObservableList<Parameter> createParameterList() {
        // Copies each name and type pair into a new Parameter in model order. An action without
        // parameters gives an empty list.
        ObservableList<Parameter> list = ObservableCollections.observableList(new ArrayList<Parameter>());
        ParameterList params = getModel().getParameters();
        for (int i = 0; i < params.getParameterCount(); i++) {
            list.add(new Parameter(params.getName(i), params.getType(i)));
        }
        return list;
    }

    /**
     * Returns parameters represented by the presenter. If the list is modified, an observer is notified, which updates
     * the action bean model.
     *
     * @return presenter parameters.
     * @see #parametersModelUpdater
     */
    public ObservableList<Parameter> getPresenterParameters() {
        return presenterParameters;
    }

    /**
     * Returns name.
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name notifies the model.
     *
     * @param name set name
     */
    public void setName(String name) {
        // The field takes the new value before the model is changed. If change throws, the
        // exception is only logged and the field keeps the new value. No property change is fired
        // here.
        try {
            this.name = name;
            change("name", this.name);
        } catch (Exception e) {
            LOGGER.warn("Cannot set action name [" + name + "].", e);
        }
    }

    /**
     * Updates parameters at the action bean model.
     */
    private void updateParametersAtModel() {
        LOGGER.debug("updateParametersAtModel");
        // Built in presenter list order, so reordering rows also reorders the model's parameters.
        ParameterList newModelParameterList = new ParameterList();
        for (Parameter parameter : presenterParameters) {
            newModelParameterList.add(parameter.getName(), parameter.getType());
        }
        change("parameters", newModelParameterList);
    }

    /**
     * Updates presenter parameters, according to the action bean model parameters.
     */
    private void updateParametersAtPresenter() {
        LOGGER.debug("updateParametersAtPresenter");
        // The listener is off while the list is reloaded. Otherwise clear and addAll would push
        // back to the model and start another round of updates.
        presenterParameters.removeObservableListListener(parametersModelUpdater);
        presenterParameters.clear();
        // createParameterList reads the model again. Its result is only copied in, so clear and
        // addAll fire one removal and one addition event.
        presenterParameters.addAll(createParameterList());
        presenterParameters.addObservableListListener(parametersModelUpdater);
    }

    /**
     * Updates the name, according to the name of the action bean model.
     */
    @PropertyChange(bean = ActionBean.class, property = "name")
    public void updateName() {
        String oldName = name;
        name = getModel().getName();
        firePropertyChange("name", oldName, name);
        // A null name shows as an empty title.
        setTitleParameters(name == null ? "" : name);
    }

    /**
     * Updates the parameters, according to the model parameters.
     */
    @PropertyChange(bean = ActionBean.class, property = "parameters")
    public void updateParameters() {
        LOGGER.debug("updateParameters");
        updateParametersAtPresenter();
    }
}
