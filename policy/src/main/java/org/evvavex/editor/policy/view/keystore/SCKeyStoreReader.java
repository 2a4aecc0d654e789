package org.evvavex.editor.policy.view.keystore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.security.auth.callback.CallbackHandler;

import org.jdesktop.application.ApplicationContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lee un dispositivo criptográfico (Smart Card) y proporciona métodos para
 * obtener la clave privada y el certificado de un secreto.
 *
 */
public class SCKeyStoreReader extends KeyStoreReader {

    /**
     * Clase de LOGGER.
     */
    private static final Logger LOGGER
        = LoggerFactory.getLogger(SCKeyStoreReader.class);

    /**
     * Crea el proveedor PKCS#11.
     * @param configStream Stream de configuración
     * @return El provider, null si la clase es noválida o ocurre una exception
     */
    private static Provider createPKCS11Provider(
        final InputStream configStream) {
        try {
            // The provider class is loaded by name, so this file has no compile-time dependency on
            // it.
            Class<?> providerClass = Class.forName("sun.security.pkcs11.SunPKCS11");
            if (providerClass == null) {
                return null;
            }
            Constructor<?> constructor =
                providerClass.getConstructor(InputStream.class);
            // The stream carries the PKCS#11 configuration text built in createKeystore.
            return (Provider) constructor.newInstance(configStream);
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        }
        return null;
    }

    /**
     * Crea el DialogCallbackHandler.
     * @return El CallbackHandler, null si ocurre una exception
     */
    private static CallbackHandler createDialogCallbackHandler() {
        // The handler is loaded by name; it supplies the PIN dialog used when the token store is
        // opened.
        try {
            Class<?> callbackHandlerClass =
                Class.forName("com.sun.security.auth.callback.DialogCallbackHandler");
            if (callbackHandlerClass == null) {
                return null;
            }
            return (CallbackHandler) callbackHandlerClass.newInstance();
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        }
        return null;
    }

    /**
     * SCKeyStoreReader constructor.
     * @param context Contexto de la aplicación
     */
    public SCKeyStoreReader(final ApplicationContext context) {
        super(context);
    }

    /** Obtiene los alias de los certificados del almacén de certificados.
     * @return Enumeracion con los alias de los certificados
     * */
    @Override
    public Enumeration<String> getAliases() {

        try {
            // This may run createKeystore, which installs the provider and asks for the PIN.
            if (getKeyStore() == null) {
                return null;
            }
            Enumeration<String> aliases = getKeyStore().aliases();
            // Filtramos los certificados con uso de firma digital
            // y uso extendido de protección de correo.
            List<String> filteredAliases = new ArrayList<String>();
            // Aliases that fail the test are dropped. An empty enumeration means none matched;
            // null means an error was logged.
            while  (aliases != null && aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                X509Certificate cert = (X509Certificate)
                    getKeyStore().getCertificate(alias);
                boolean[] keyUsage = cert.getKeyUsage();
                List<String> extKeyUsage = cert.getExtendedKeyUsage();
                // Index 0 of the X.509 key usage array is the digitalSignature bit. Certificates
                // without both extensions are excluded.
                if (keyUsage != null && keyUsage[0] && extKeyUsage != null
                        && !extKeyUsage.isEmpty()) {
                    for (String s : extKeyUsage) {
                        // One match is enough; the break avoids adding the same alias twice.
                        if (s.equals("1.3.6.1.5.5.7.3.4")) {
                            filteredAliases.add(alias);
                            break;
                        }
                    }
                }
            }
            return Collections.enumeration(filteredAliases);

        } catch (KeyStoreException e) {
            LOGGER.error(e.getMessage());
        } catch (CertificateParsingException e) {
            LOGGER.error(e.getMessage());
        } catch (KeyStoreReaderException e) {
            LOGGER.error(e.getMessage());
        }

        return null;
    }

    /**
     * Crea un objeto keystore para el dispositivo criptográfico.
     *
     * @throws KeyStoreReaderException Error de acceso al KeyStore
     */
    @Override
    protected void createKeystore() throws KeyStoreReaderException {

        try {

            // The result is one "key = value" line per setting: library, name and slot.
            StringBuilder buf = new StringBuilder();
            buf.append("library = ");

            // Establece el nombre de la librería del dispositivo criptográfico
            buf.append("/Library/OpenSC/lib/opensc-pkcs11.so").append("\n");

            buf.append("name = ");
            buf.append("EvvaVex").append("\n");

            // Establece la ranura de acceso del token
            buf.append("slot").append(" = ").append(0).append("\n");

            Provider p = createPKCS11Provider(
                new ByteArrayInputStream(buf.toString().getBytes()));

            // The provider must be installed before the builder runs, because a null provider
            // argument makes it search the installed providers for a "PKCS11" store.
            Security.addProvider(p);

            CallbackHandler dlgHdlr = createDialogCallbackHandler();
            // The PIN is not passed in; the callback handler asks for it when the store is opened.
            KeyStore.Builder ksBuilder = KeyStore.Builder.newInstance(
                "PKCS11", null, new KeyStore.CallbackHandlerProtection(
                    dlgHdlr));

            // This is where the token is actually opened, so PIN or device errors surface here and
            // are wrapped below.
            this.setKeyStore(ksBuilder.getKeyStore());

        } catch (Exception e) {
            throw new KeyStoreReaderException(e);
        }
    }
}
