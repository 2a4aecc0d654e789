package org.evvavex.editor.policy.view.keystore;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.filechooser.FileFilter;

import org.jdesktop.application.ApplicationContext;

/**
 * Lee un almacén PKCS#12 (.p12) y proporciona métodos para obtener el alias, la
 * clave privada y el certificado de un secreto.
 *
 */
public class P12KeyStoreReader extends KeyStoreReader {

    /**
     * P12KeyStoreReader constructor.
     * @param context Contexto de la aplicación
     */
    public P12KeyStoreReader(final ApplicationContext context) {
        super(context);
    }

    @Override
    public Enumeration<String> getAliases() throws KeyStoreReaderException,
        KeyStoreException {
        // This may open the file chooser and password dialog. A null result means the user
        // cancelled one of them.
        if (getKeyStore() == null) {
            return null;
        }
        // Unlike the smart card reader, aliases are returned unfiltered. The second getKeyStore
        // call reuses the cached store without prompting again.
        return getKeyStore().aliases();
    }

    @Override
    protected void createKeystore() throws KeyStoreReaderException {
        // The start directory is relative to the process working directory.
        try {

            // Creando el diálogo para elegir en el directorio examples
            // el modelo de certificado que quiere leer.
            JFileChooser chooser = new JFileChooser(new File(
                "target/dist/examples/common/resources/"
                + "org/evvavex/examples/common"));

            // Se muestran solo todos los archivo .p12
            FileFilter filter = new FileFilter() {
                @Override
                public boolean accept(final File pathname) {
                    // Lower-casing lets names such as KEY.P12 match as well.
                    return pathname.getPath().toLowerCase().endsWith(".p12");
                }

                @Override
                public String getDescription() {
                    return "P12 Key Store";
                }
            };

            chooser.setFileFilter(filter);
            int returnVal =
                chooser.showOpenDialog(this.getParent());

            // Si se ha seleccionado un certificado se muestra
            // el siguiente dialogo
            // en el cual se pedirá el PIN
            if (returnVal == JFileChooser.APPROVE_OPTION) {

                // Pedimos el password al usuario...
                JPasswordField pwd = new JPasswordField(PASSWORD_FIELD_COLUMNS);
                int action = JOptionPane.showConfirmDialog(this.getParent(),
                    pwd, this.getContext()
                        .getResourceMap(getClass())
                        .getString("keystorePassword.text"),
                    JOptionPane.OK_CANCEL_OPTION);
                // Cancelling here leaves the store null, so getKeyStore reports no store.
                if (action == JOptionPane.OK_OPTION) {

                    // Cargando el KeyStore con el archivo seleccionado...
                    // Only a loaded store is kept, so a failed load prompts again on the next call.
                    KeyStore keyStore = KeyStore.getInstance("PKCS12");
                    try (FileInputStream stream = new FileInputStream(
                        chooser.getSelectedFile())) {
                        keyStore.load(stream, pwd.getPassword());
                    }
                    setKeyStore(keyStore);
                }
            }

        } catch (Exception e) {
            // Every failure, including a wrong password rejected by load, reaches the caller as
            // KeyStoreReaderException.
            throw new KeyStoreReaderException(e);
        }
    }
}
