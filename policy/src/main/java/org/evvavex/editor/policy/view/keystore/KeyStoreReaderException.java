package org.evvavex.editor.policy.view.keystore;

/**
 * KeyStoreReaderException controla los errores en la lectura
 * de los KeyStore.
 *
 */
public class KeyStoreReaderException extends Exception {

    private static final long serialVersionUID = 7233723596186183708L;

    /**
     * KeyStoreReaderException constructor.
     * @param cause Excepción interna
     */
    public KeyStoreReaderException(final Throwable cause) {
        // The cause's own message is copied, so getMessage shows the underlying text rather than
        // the cause's class name.
        super(cause.getMessage(), cause);
    }

    /**
     * KeyStoreReaderException constructor.
     * @param message Mensaje de excepción
     */
    public KeyStoreReaderException(final String message) {
        super(message);
    }

}
