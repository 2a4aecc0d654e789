package org.evvavex.editor.policy.view.keystore;

import java.awt.Component;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.jdesktop.application.ApplicationContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lee un KeyStore y proporciona métodos para obtener el alias, la clave privada
 * y el certificado de un secreto.
 *
 */
public abstract class KeyStoreReader {

    /**
     * Clase de LOGGER.
     */
    private static final Logger LOGGER
        = LoggerFactory.getLogger(KeyStoreReader.class);

    /**
     * Atributo especial que contiene el número de caracteres del texto que
     * utiliza ese JPassword.
     */
    protected static final int PASSWORD_FIELD_COLUMNS = 10;  // NOPMD

    /**
     * KeyStore que accedemos.
     */
    private KeyStore keyStore;

    /**
     * Componente padre de este diálogo.
     */
    private Component parent = null;

    /**
     * Contexto de la aplicación.
     */
    private ApplicationContext context;

    /**
     * Crea el KeyStoreReader.
     * @param context Contexto de aplicación
     */
    public KeyStoreReader(final ApplicationContext context) {
        // The context supplies the resource map for the password prompt text.
        this.context = context;
    }

    /**
     * Crea el keystore, cargándolo de disco o módulo PKCS#11.
     *
     * @throws KeyStoreReaderException Si hay algún tipo de error durante
     * este proceso
     */
    protected abstract void createKeystore() throws KeyStoreReaderException;

    /** Obtiene los alias de los certificados del almacén de certificados.
     * @return Enumeracion con los alias de los certificados
     * @throws KeyStoreReaderException Error al obtener certificados
     * @throws KeyStoreException Error al obtener la enumeración de alias
     *  para los certificados
     * */
    public abstract Enumeration<String> getAliases()
            throws KeyStoreReaderException, KeyStoreException;

    /**
     * Obtiene la clave privada
     * a partir de la contraseña proporcionada.
     * @param alias Nombre del almacén
     * @param password Contraseña de acceso al almacén
     * @return Clave privada correspondiente
     */
    public PrivateKey getPrivateKey(final String alias,
            final char[] password) {
        // This overload reads the keyStore field directly and never triggers createKeystore, so
        // the store must already have been obtained through getKeyStore or getAliases.
        try {
            KeyStore.PrivateKeyEntry pke = (KeyStore.PrivateKeyEntry)
                keyStore.getEntry(alias, new KeyStore.PasswordProtection(
                    password));
            return pke == null ? null : pke.getPrivateKey();

        } catch (NoSuchAlgorithmException e) {
            LOGGER.error(e.getMessage());
        } catch (UnrecoverableEntryException e) {
            LOGGER.error(e.getMessage());
        } catch (KeyStoreException e) {
            LOGGER.error(e.getMessage());
        }
        // Every failure is only logged, so callers get null both for a wrong password and for a
        // missing entry.
        return null;
    }

    /**
     * Obtiene el contexto de la aplicación.
     * @return Contexto de la aplicación
     */
    public ApplicationContext getContext() {
        return context;
    }

    /**
     * Recoge la clave privada pidiendo la contraseña al usuario.
     * @param alias Nombre del almacén
     * @return Clave privada (PrivateKey) correspondiente
     */
    public PrivateKey getPrivateKey(final String alias) {
        // The password typed here is used for this one entry only.
        try {

            // Creando el diálogo para obtener el PIN si
            // el repositorio esta protegido por Password
            JPasswordField pwd = new JPasswordField(
                PASSWORD_FIELD_COLUMNS);

            // showConfirmDialog is modal, so the field is read only after the user closes the
            // dialog; cancelling it gives no key.
            int action = JOptionPane.showConfirmDialog(parent, pwd,
                context.getResourceMap(KeyStoreReader.class).getString(
                    "privateKeyPassword.text"),
                JOptionPane.OK_CANCEL_OPTION);
            if (action != JOptionPane.OK_OPTION) {
                return null;
            }

            KeyStore.PrivateKeyEntry pke = (KeyStore.PrivateKeyEntry)
                this.keyStore.getEntry(alias, new KeyStore.PasswordProtection(
                pwd.getPassword()));
            return pke == null ? null : pke.getPrivateKey();

        } catch (NoSuchAlgorithmException e) {
            LOGGER.error(e.getMessage());
        } catch (UnrecoverableEntryException e) {
            LOGGER.error(e.getMessage());
        } catch (KeyStoreException e) {
            LOGGER.error(e.getMessage());
        }
        return null;
    }

    /**
     * Obtiene el certificado
     * correspondiente al alias indicado.
     * @param alias Nombre del almacén
     * @return el X509Certificate correspondiente
     */
    public X509Certificate getCertificate(final String alias) {
        try {
            // KeyStore.getCertificate yields null for an unknown alias, which passes through the
            // cast unchanged.
            return (X509Certificate) keyStore.getCertificate(alias);
        } catch (KeyStoreException e) {
            LOGGER.error(e.getMessage());
        }
        return null;
    }

    /**
     * Obtiene el keystore.
     * @return Objeto keystore solicitado
     * @throws KeyStoreReaderException Error de acceso al KeyStore
     */
    protected KeyStore getKeyStore() throws KeyStoreReaderException {
        // The store is created lazily on first use. A subclass's createKeystore may leave it null,
        // for example when the user cancels, so callers must check the result. The next call then
        // prompts again.
        if (keyStore == null) {
            createKeystore();
        }
        return keyStore;
    }

    /**
     * Establece un objeto keystore.
     * @param keyStore Objeto keystore
     */
    protected void setKeyStore(final KeyStore keyStore) {
        // Subclasses must call this from createKeystore; otherwise getKeyStore keeps returning
        // null.
        this.keyStore = keyStore;
    }

    /**
     * Obtiene el componente padre de este diálogo.
     * El componente es necesario para poder obtener el PIN del usuario a
     * través de un cuadro de diálogo modal. JOptionPane.showConfirmDialog(...),
     * requiere el componente padre.
     *
     * @return componente padre de este diálogo
     */
    public Component getParent() {
        // A null parent is allowed; JOptionPane then centres its dialogs on a default frame.
        return parent;
    }

    /**
     * Establece el componente padre de este diálogo.
     *
     * @param parent componente Swing asociado a este diálogo
     */
    public void setParent(final Component parent) {
        this.parent = parent;
    }

    /**
     * Establece el keystore a null para, en caso de que se solicite
     * recuperarlo, de nuevo se cree.
     */
    public void resetKeystore() {
        // The next getKeyStore call runs createKeystore again, including any file or PIN dialogs.
        keyStore = null;
    }

}
