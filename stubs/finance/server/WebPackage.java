// Stand-in for the app's own servers: the offline web packages that the app's PollService fetches.
package finance.server;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A project's package: the files of the data folder's {@code files/web/<project>}, as the app
 * keeps them ({@code resource/<project>/...}), with the signature files that it checks: a
 * manifest of their SHA1 digests, a signature file of the manifest's digest, and a CMS signature
 * of that file made with the server's key. The app trusts the key whose digest the package list
 * names ({@link #keyDigest()}). The app's unzip moves each file in a folder up one level, so each
 * entry lies one folder deeper than where the file is to land. The bytes are the same each time,
 * so the list can name their MD5.
 */
final class WebPackage {

    static byte[] build(File dataDir, String project) throws Exception {
        File root = new File(dataDir, "files/web");
        List<File> files = new ArrayList<>();
        list(new File(root, project), files);
        StringBuilder manifest = new StringBuilder("Manifest-Version: 1.0\r\n\r\n");
        StringBuilder signatureFile = new StringBuilder();
        List<String> names = new ArrayList<>();
        for (File file : files) {
            String name = "resource/" + root.toURI().relativize(file.toURI()).getPath();
            String section = "Name: " + name + "\r\nSHA1-Digest: " + sha1(Files.readAllBytes(file.toPath())) + "\r\n\r\n";
            manifest.append(section);
            signatureFile.append("Name: ").append(name).append("\r\nSHA1-Digest: ")
                    .append(sha1(section.getBytes(StandardCharsets.UTF_8))).append("\r\n\r\n");
            names.add(name);
        }
        byte[] manifestBytes = manifest.toString().getBytes(StandardCharsets.UTF_8);
        byte[] signed = ("Signature-Version: 1.0\r\nSHA1-Digest-Manifest: " + sha1(manifestBytes) + "\r\n\r\n" + signatureFile)
                .getBytes(StandardCharsets.UTF_8);
        KeyStore keys = FinanceServer.keys();
        X509Certificate certificate = (X509Certificate) keys.getCertificate("server");
        CMSSignedDataGenerator signature = new CMSSignedDataGenerator();
        signature.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .setDirectSignature(true)
                .build(new JcaContentSignerBuilder("SHA1withRSA").build((PrivateKey) keys.getKey("server", FinanceServer.PASSWORD)), certificate));
        signature.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "META-INF/MANIFEST.MF", manifestBytes);
            put(zip, "META-INF/CERT.SF", signed);
            put(zip, "META-INF/CERT.RSA", signature.generate(new CMSProcessableByteArray(signed), false).getEncoded());
            for (int i = 0; i < files.size(); i++) {
                put(zip, names.get(i), Files.readAllBytes(files.get(i).toPath()));
            }
        }
        return bytes.toByteArray();
    }

    /** The SHA1 of the server's public key (its RSA key as DER), as the app compares it. */
    static String keyDigest() throws Exception {
        X509Certificate certificate = (X509Certificate) FinanceServer.keys().getCertificate("server");
        return sha1(SubjectPublicKeyInfo.getInstance(certificate.getPublicKey().getEncoded()).getPublicKeyData().getBytes());
    }

    private static void list(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                list(child, out);
            } else {
                out.add(child);
            }
        }
    }

    /** An entry one folder deeper than its name, at a fixed time. */
    private static void put(ZipOutputStream zip, String name, byte[] content) throws Exception {
        int slash = name.lastIndexOf('/');
        ZipEntry entry = new ZipEntry(name.substring(0, slash) + "/up" + name.substring(slash));
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(content);
        zip.closeEntry();
    }

    private static String sha1(byte[] bytes) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes));
    }
}
