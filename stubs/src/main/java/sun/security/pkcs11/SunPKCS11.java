/*
 * STAND-IN, not the JDK's PKCS#11 provider: no smart card is attached here and later JDKs lack the
 * JDK 8 constructor that SCKeyStoreReader calls. Its "PKCS11" key store opens, as the token, the
 * PKCS#12 file named by the system property smartcard.token with the PIN that the caller gives.
 */
package sun.security.pkcs11;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Provider of the stand-in smart card key store, named after the name line of its configuration.
 */
public final class SunPKCS11 extends Provider {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the provider from its configuration text, one "key = value" line per setting.
     *
     * @param configStream configuration text
     * @throws IOException if the configuration cannot be read
     */
    public SunPKCS11(InputStream configStream) throws IOException {
        // The JDK provider is named SunPKCS11- plus the name line and loads the library set in the
        // configuration. This stub reads only the name and uses it as is.
        super(readName(configStream), 1.0d, "Smart card stand-in on a PKCS#12 file");
        put("KeyStore.PKCS11", TokenKeyStore.class.getName());
    }

    /**
     * Reads the name line of the configuration.
     *
     * @param configStream configuration text
     * @return the name
     * @throws IOException if the configuration cannot be read
     */
    private static String readName(InputStream configStream) throws IOException {
        Properties config = new Properties();
        config.load(configStream);
        return config.getProperty("name");
    }

    /**
     * The token's key store: the PKCS#12 file of the system property smartcard.token.
     */
    public static final class TokenKeyStore extends KeyStoreSpi {

        /**
         * The loaded token.
         */
        private KeyStoreSpi token;

        /**
         * Opens the token file with the PIN.
         *
         * @param stream not used: the token is the file of smartcard.token
         * @param pin PIN of the token
         */
        @Override
        public void engineLoad(InputStream stream, char[] pin)
                throws IOException, NoSuchAlgorithmException, CertificateException {
            KeyStoreSpi store = null;
            for (Provider provider : Security.getProviders()) {
                Provider.Service service = provider.getService("KeyStore", "PKCS12");
                if (service != null) {
                    store = (KeyStoreSpi) service.newInstance(null);
                    break;
                }
            }
            if (store == null) {
                throw new NoSuchAlgorithmException("No PKCS12 key store.");
            }
            // The JDK key store logs in to the device with the PIN. Here the PIN opens the file
            // named by smartcard.token, so that property must be set.
            InputStream file = new FileInputStream(System.getProperty("smartcard.token"));
            try {
                store.engineLoad(file, pin);
            } finally {
                file.close();
            }
            token = store;
        }

        @Override
        public Key engineGetKey(String alias, char[] password)
                throws NoSuchAlgorithmException, UnrecoverableKeyException {
            return token.engineGetKey(alias, password);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return token.engineGetCertificateChain(alias);
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return token.engineGetCertificate(alias);
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return token.engineGetCreationDate(alias);
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws KeyStoreException {
            token.engineSetKeyEntry(alias, key, password, chain);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            token.engineSetKeyEntry(alias, key, chain);
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            token.engineSetCertificateEntry(alias, cert);
        }

        @Override
        public void engineDeleteEntry(String alias) throws KeyStoreException {
            token.engineDeleteEntry(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return token.engineAliases();
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return token.engineContainsAlias(alias);
        }

        @Override
        public int engineSize() {
            return token.engineSize();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return token.engineIsKeyEntry(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return token.engineIsCertificateEntry(alias);
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return token.engineGetCertificateAlias(cert);
        }

        @Override
        public void engineStore(OutputStream stream, char[] password)
                throws IOException, NoSuchAlgorithmException, CertificateException {
            token.engineStore(stream, password);
        }
    }
}
