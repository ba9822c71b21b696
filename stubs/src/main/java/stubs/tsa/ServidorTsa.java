/*
 * STAND-IN (stubs/): a time-stamp authority (RFC 3161 over HTTP) on 127.0.0.1. At start it makes its own key
 * and self-signed time-stamping certificate, and answers each POSTed TimeStampReq with a signed TimeStampResp.
 * Start by hand: java -cp stubs/target/stubs.jar:<bcprov>:<bcpkix>:<bcutil> stubs.tsa.ServidorTsa [port]
 */
package stubs.tsa;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

public class ServidorTsa {

    private final HttpServer servidor;
    private final TimeStampResponseGenerator generador;
    /**
     * Serial numbers restart at 1 on each start, so separate runs issue tokens with the same
     * serials.
     */
    private final AtomicLong serie = new AtomicLong(1);

    public ServidorTsa(int puerto) throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        // The key pair and self-signed certificate are made anew on each start. Tokens from one
        // run therefore don't verify against another run's certificate, and none chain to a
        // trusted root as a real authority's tokens would.
        KeyPair llaves = kpg.generateKeyPair();
        X500Name nombre = new X500Name("CN=TSA de prueba (stand-in), C=PE");
        Date ahora = new Date();
        JcaX509v3CertificateBuilder constructor = new JcaX509v3CertificateBuilder(nombre, BigInteger.ONE,
                new Date(ahora.getTime() - 3600_000L), new Date(ahora.getTime() + 365L * 24 * 3600_000L), nombre, llaves.getPublic());
        constructor.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
        X509Certificate certificado = new JcaX509CertificateConverter().getCertificate(
                constructor.build(new JcaContentSignerBuilder("SHA256withRSA").build(llaves.getPrivate())));

        TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(
                new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", llaves.getPrivate(), certificado),
                new JcaDigestCalculatorProviderBuilder().build().get(
                        new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.idSHA1)),
                new ASN1ObjectIdentifier("1.2.3.4.1"));
        generador = new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED);

        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/", intercambio -> {
            byte[] respuesta;
            try {
                TimeStampRequest solicitud = new TimeStampRequest(intercambio.getRequestBody().readAllBytes());
                respuesta = generador.generate(solicitud, BigInteger.valueOf(serie.getAndIncrement()), new Date()).getEncoded();
            } catch (Exception e) {
                intercambio.sendResponseHeaders(400, -1);
                intercambio.close();
                return;
            }
            intercambio.getResponseHeaders().set("Content-Type", "application/timestamp-reply");
            intercambio.sendResponseHeaders(200, respuesta.length);
            try (OutputStream os = intercambio.getResponseBody()) {
                os.write(respuesta);
            }
        });
    }

    public ServidorTsa iniciar() {
        servidor.start();
        return this;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/";
    }

    public void detener() {
        servidor.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ServidorTsa tsa = new ServidorTsa(args.length > 0 ? Integer.parseInt(args[0]) : 8099).iniciar();
        System.out.println("TSA stand-in listening at " + tsa.getUrl());
    }
}
