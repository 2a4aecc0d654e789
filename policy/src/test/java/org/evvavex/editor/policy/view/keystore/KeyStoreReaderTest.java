/*
 * Runs the PKCS#12 and smart-card key store readers against a PKCS#12 store on the test classpath,
 * replacing each reader's createKeystore so no dialog opens. The store holds two aliases; the
 * PKCS#12 reader exposes both, the smart-card reader only one, and a smart-card reader left with
 * its own createKeystore gives null aliases.
 */
package org.evvavex.editor.policy.view.keystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Collections;

import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;
import org.junit.Test;

public class KeyStoreReaderTest {

    private static final char[] PASSWORD = "secret".toCharArray();

    private final ApplicationContext context = Application.getInstance().getContext();

    /** Loads the test store, as the reader's own createKeystore does after its dialogs. */
    private static KeyStore loadTestStore() throws KeyStoreReaderException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            // Any exception while loading is wrapped in KeyStoreReaderException, the checked type
            // createKeystore declares.
            InputStream stream = KeyStoreReaderTest.class.getResourceAsStream("/keystore.p12");
            store.load(stream, PASSWORD);
            stream.close();
            return store;
        } catch (Exception e) {
            throw new KeyStoreReaderException(e);
        }
    }

    @Test
    public void p12ReaderGivesCertificateAndKey() throws Exception {
        P12KeyStoreReader reader = new P12KeyStoreReader(context) {
            @Override
            protected void createKeystore() throws KeyStoreReaderException {
                setKeyStore(loadTestStore());
            }
        };
        assertEquals(2, Collections.list(reader.getAliases()).size());
        assertEquals("CN=Signer", reader.getCertificate("signer").getSubjectX500Principal().getName());
        // The matching password gives a key of the certificate's public key algorithm; a wrong one
        // gives null instead of an exception.
        PrivateKey key = reader.getPrivateKey("signer", PASSWORD);
        assertEquals(reader.getCertificate("signer").getPublicKey().getAlgorithm(), key.getAlgorithm());
        assertNull(reader.getPrivateKey("signer", "wrong".toCharArray()));
    }

    @Test
    public void smartCardReaderKeepsSigningAliasesOnly() {
        SCKeyStoreReader reader = new SCKeyStoreReader(context) {
            @Override
            protected void createKeystore() throws KeyStoreReaderException {
                setKeyStore(loadTestStore());
            }
        };
        // Of the store's two aliases only signer remains.
        assertEquals(Collections.singletonList("signer"), Collections.list(reader.getAliases()));
    }

    @Test
    public void smartCardReaderWithoutProviderGivesNull() {
        // Uses the reader's own createKeystore; in the test run it yields null aliases rather than
        // an exception.
        assertNull(new SCKeyStoreReader(context).getAliases());
    }
}
