/*
 * STAND-IN (stubs/): the Windows certificate store ("Windows-MY" of the provider "SunMSCAPI"), which exists
 * only on Windows. This provider gives a KeyStore of that type backed by a PKCS#12 file named by the system
 * property "windowsmy.keystore", whose password is the system property "windowsmy.password".
 * It is installed by JVM configuration: -Djava.security.properties=stubs/windows-my.security
 */
package stubs.mscapi;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class SunMSCAPIStub extends Provider {

    public SunMSCAPIStub() {
        super("SunMSCAPI", "1.0", "Stand-in of the Windows certificate store (Windows-MY) over a PKCS#12 file");
        put("KeyStore.Windows-MY", AlmacenWindowsMy.class.getName());
    }

    public static final class AlmacenWindowsMy extends KeyStoreSpi {

        private KeyStore almacen;
        private char[] clave;

        @Override
        public void engineLoad(InputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
            String ruta = System.getProperty("windowsmy.keystore");
            clave = System.getProperty("windowsmy.password", "").toCharArray();
            try {
                // BouncyCastle's PKCS#12 keeps the aliases as written, as the Windows store shows friendly names
                almacen = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
            } catch (KeyStoreException e) {
                throw new IOException(e);
            }
            // Without windowsmy.keystore the store loads empty, whereas the Windows personal store
            // would list the user's certificates.
            if (ruta == null) {
                almacen.load(null, null);
                return;
            }
            try (InputStream in = new FileInputStream(ruta)) {
                almacen.load(in, clave);
            }
        }

        @Override
        public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
            try {
                // The Windows store ignores the password given to getKey. Here a non-null password
                // is checked against the PKCS#12 file, so a wrong one fails, and a null password
                // falls back to windowsmy.password.
                return almacen.getKey(alias, password != null ? password : clave);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            try {
                return almacen.getCertificateChain(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            try {
                return almacen.getCertificate(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            try {
                return almacen.getCreationDate(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        // The personal store lists the certificates that have a private key, not the CA certificates of their chains
        @Override
        public Enumeration<String> engineAliases() {
            try {
                List<String> aliases = new ArrayList<>();
                for (String alias : Collections.list(almacen.aliases())) {
                    if (almacen.isKeyEntry(alias)) {
                        aliases.add(alias);
                    }
                }
                return Collections.enumeration(aliases);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            try {
                return almacen.containsAlias(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int engineSize() {
            return Collections.list(engineAliases()).size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            try {
                return almacen.isKeyEntry(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            try {
                return almacen.isCertificateEntry(alias);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            try {
                return almacen.getCertificateAlias(cert);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        // The store is read-only, as the project only reads it.
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Windows-MY stand-in is read-only");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Windows-MY stand-in is read-only");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("Windows-MY stand-in is read-only");
        }

        @Override
        public void engineDeleteEntry(String alias) throws KeyStoreException {
            throw new KeyStoreException("Windows-MY stand-in is read-only");
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) throws IOException {
            throw new IOException("Windows-MY stand-in is read-only");
        }
    }
}
