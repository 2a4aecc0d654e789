package org.evvavex.editor.policy.presenter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.evvavex.editor.policy.beans.PropertyChange;
import org.evvavex.editor.policy.command.Command;
import org.evvavex.editor.policy.command.SetPropertyCommand;
import org.evvavex.policy.bean.PartBean;

/**
 * Presenter of a part of a policy. It listens to its model and, for each change, calls the public
 * methods of the presenter marked {@link PropertyChange} that match the change. It changes its
 * model through commands.
 *
 * @param <M> model of the presenter
 */
public abstract class PartPresenter<M extends PartBean> extends Presenter<M> {

    /**
     * Context of the policy, holding the command dispatcher.
     */
    private final PolicyContext context;
    /**
     * Listener of the model.
     */
    private final PropertyChangeListener modelListener = new PropertyChangeListener() {

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            modelChanged(event);
        }
    };

    /**
     * Creates the presenter and listens to its model.
     *
     * @param model model of the presenter
     * @param context context of the policy
     */
    protected PartPresenter(M model, PolicyContext context) {
        super(model);
        this.context = context;
        // From here on, model events can reach subclass handlers before the subclass constructor
        // has finished. dispose removes this listener.
        model.addPropertyChangeListener(modelListener);
    }

    /**
     * Calls every public method marked {@link PropertyChange} whose bean matches the source of the
     * event and whose property is empty or the event's.
     *
     * @param event change of the model
     */
    private void modelChanged(PropertyChangeEvent event) {
        // getMethods lists public methods only, inherited ones included, in no fixed order, so
        // several matching handlers run in an unspecified order.
        for (Method method : getClass().getMethods()) {
            PropertyChange change = method.getAnnotation(PropertyChange.class);
            if (change != null && change.bean().isInstance(event.getSource())
                    && (change.property().length() == 0 || change.property().equals(event.getPropertyName()))) {
                try {
                    // A one-parameter handler gets the event source; a parameter type that cannot
                    // take it makes invoke throw IllegalArgumentException, which is not caught.
                    if (method.getParameterTypes().length == 1) {
                        method.invoke(this, event.getSource());
                    } else {
                        method.invoke(this);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot call [" + method + "].", e);
                } catch (InvocationTargetException e) {
                    // The handler's own exception becomes the cause. The first failure stops the
                    // remaining handlers for this event.
                    throw new IllegalStateException("Call of [" + method + "] failed.", e.getCause());
                }
            }
        }
    }

    /**
     * Changes a property of the model through a command.
     *
     * @param property property name
     * @param value new value
     */
    protected void change(String property, Object value) {
        // Every model change goes through the context's command dispatcher rather than calling the
        // setter directly.
        execute(new SetPropertyCommand(getModel(), property, value));
    }

    /**
     * Hands the command to the dispatcher of the context.
     *
     * @param command command for execution
     */
    protected void execute(Command command) {
        context.getCommandDispatcher().execute(command);
    }

    /**
     * Stops listening to the model.
     */
    @Override
    public void dispose() {
        getModel().removePropertyChangeListener(modelListener);
    }
}
