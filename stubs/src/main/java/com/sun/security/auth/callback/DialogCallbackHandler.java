/*
 * STAND-IN for the JDK 8 dialog callback handler that later JDKs lack: it asks for each password
 * in a modal dialog with a password field.
 */
package com.sun.security.auth.callback;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Answers password callbacks from a modal dialog.
 */
public class DialogCallbackHandler implements CallbackHandler {

    /**
     * Columns of the password field.
     */
    private static final int PASSWORD_FIELD_COLUMNS = 10;

    /**
     * Asks for each password; a cancelled dialog leaves the password unset.
     *
     * @param callbacks callbacks to answer
     * @throws UnsupportedCallbackException for a callback that is not a password callback
     */
    @Override
    public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
        for (Callback callback : callbacks) {
            // Unlike the JDK handler, which also answers name and text callbacks, this stub throws
            // here.
            if (!(callback instanceof PasswordCallback)) {
                throw new UnsupportedCallbackException(callback);
            }
            PasswordCallback passwordCallback = (PasswordCallback) callback;
            JPasswordField field = new JPasswordField(PASSWORD_FIELD_COLUMNS);
            if (JOptionPane.showConfirmDialog(null, field, passwordCallback.getPrompt(),
                    JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                passwordCallback.setPassword(field.getPassword());
            }
        }
    }
}
