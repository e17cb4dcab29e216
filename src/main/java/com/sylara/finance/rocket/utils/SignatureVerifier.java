/*
 * Checks a downloaded package in the manner of a signed jar. verify first compares the Base64
 * SHA-1 of the package file with the SHA1-Digest-Manifest main attribute of the manifest. It then
 * opens the CMS signature block, checks that the signer's public key hashes to the expected
 * signVer, and verifies the signer's SHA1withRSA signature over the raw manifest bytes.
 * verifyPatch checks a patch file against its entry in one manifest, and that entry's text against
 * a second signature file. Failures return false instead of throwing, and exceptions are logged
 * through RocketLog.
 */
package com.sylara.finance.rocket.utils;

import android.text.TextUtils;

import home.cards.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.Store;

public class SignatureVerifier {

    // 校验签名
    static boolean verify(File file, File manifest, File cert, String signVer) {
        // A manifest mismatch returns at once, skipping the signature step.
        boolean manifestVer = verifyManifest(file, manifest);
        if (!manifestVer) {
            return false;
        }
        boolean certVer = verifyCmsSignature(manifest, cert, signVer);
        return certVer;
    }

    // 校验 file 的SHA1 与 manifest 中 SHA1-Digest-Manifest 的值是否一致
    private static boolean verifyManifest(File file, File manifest) {
        if (file == null) {
            return false;
        }
        if (manifest == null) {
            return false;
        }
        String currentSha1 = Sha1Digest.fileSha1(file);
        if (TextUtils.isEmpty(currentSha1)) {
            return false;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(manifest);
            Manifest newManifest = new Manifest(fis);
            Attributes attributes = newManifest.getMainAttributes();
            if (attributes != null && !attributes.isEmpty()) {
                // A manifest without this attribute gives null here; the resulting
                // NullPointerException lands in the catch and the result is false.
                String originSha1 = attributes.getValue("SHA1-Digest-Manifest");
                return originSha1.equals(currentSha1);
            }
            return false;
        } catch (Exception e) {
            RocketLog.logException(e, e.toString());
            return false;
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }

    // 校验签名
    private static boolean verifyCmsSignature(File manifest, File cert, String signVer) {
        if (manifest == null) {
            return false;
        }
        if (cert == null) {
            return false;
        }
        if (TextUtils.isEmpty(signVer)) {
            return false;
        }
        // addProvider leaves the provider list unchanged when a provider of that name is already
        // installed, so repeated calls add nothing.
        Security.addProvider(new BouncyCastleProvider());
        FileInputStream fis = null;
        CMSSignedData cms = null;
        Store storeCert;
        Object certHolder = null;
        try {
            fis = new FileInputStream(cert);
            cms = new CMSSignedData(fis);
            storeCert = cms.getCertificates();
            SignerInformationStore signers = cms.getSignerInfos();
            Iterator it = signers.getSigners().iterator();
            // Only the first signer is checked, and with no signer the method falls through to
            // false; the certificate used is the one in the block whose id matches that signer.
            if (it.hasNext()) {
                SignerInformation signer = (SignerInformation) it.next();
                certHolder = storeCert.getMatches(signer.getSID()).iterator().next();
                // 比对证书是否被篡改
                String digest = Sha1Digest.bytesSha1
                        (((X509CertificateHolder) certHolder).getSubjectPublicKeyInfo().getPublicKey().getEncoded());
                //证书被篡改
                if (!signVer.equalsIgnoreCase(digest)) {
                    return false;
                }
                // 读取待校验文件内容
                byte[] data = FileUtils.readBytes(manifest);
                ASN1Sequence asn1Sequence = (ASN1Sequence) ((X509CertificateHolder) certHolder).
                        getSubjectPublicKeyInfo().getPublicKey().toASN1Primitive();
                ASN1Encodable[] asn1Encodables = asn1Sequence.toArray();
                // The key bytes are read as an RSA public key sequence, with element 0 as the
                // modulus and element 1 as the public exponent; a key of another shape fails a
                // cast and ends as false.
                ASN1Integer modulusInteger = (ASN1Integer) asn1Encodables[0];
                ASN1Integer exponentInteger = (ASN1Integer) asn1Encodables[1];
                KeyFactory factory = KeyFactory.getInstance("RSA");
                RSAPublicKeySpec pubKeySpec
                        = new RSAPublicKeySpec(modulusInteger.getValue(), exponentInteger.getValue());
                PublicKey rsaPublicKey = factory.generatePublic(pubKeySpec);
                // 校验签名
                Signature sig = Signature.getInstance("SHA1withRSA");
                sig.initVerify(rsaPublicKey);
                sig.update(data);
                // The signer's raw signature value is checked directly against the whole manifest
                // file's bytes.
                return sig.verify(signer.getSignature());
            }
        } catch (Exception e) {
            RocketLog.logException(e, e.toString());
        } finally {
            IoUtils.closeQuietly(fis);
        }
        return false;
    }

    // 重新生成patch文件的SHA1与签名文件中存储的SHA1比对
    public static boolean verifyPatch(File patch, File patchDir, File patchSignFile, File newPatchSignFile) {
        if (patch == null) {
            return false;
        }
        if (patchSignFile == null) {
            return false;
        }
        if (newPatchSignFile == null) {
            return false;
        }
        if (patchDir == null) {
            return false;
        }
        FileInputStream fis1 = null;
        FileInputStream fis2 = null;
        try {
            fis1 = new FileInputStream(patchSignFile);
            fis2 = new FileInputStream(newPatchSignFile);
            Manifest manifest1 = new Manifest(fis1);
            Map<String, Attributes> attributesMap = manifest1.getEntries();
            // 取patch文件相对于目录的名字
            String dir = patchDir.getPath();
            if (TextUtils.isEmpty(dir)) {
                return false;
            }
            String file = patch.getPath();
            if (TextUtils.isEmpty(file)) {
                return false;
            }
            // Strips the folder and one separator: folder /x/p and patch /x/p/lib/a.so give
            // lib/a.so, the key looked up in both manifests. A patch outside the folder gives a
            // wrong name or an exception, and either way the result is false.
            String fileName = file.substring(dir.length() + 1);
            // 校验patch文件是否被篡改
            boolean verify1 = false;
            String originSha1 = null;
            if (attributesMap != null && !attributesMap.isEmpty()) {
                Attributes attributes = attributesMap.get(fileName);
                if (attributes != null) {
                    originSha1 = attributes.getValue("SHA1-Digest");
                    String currentSha1 = Sha1Digest.fileSha1(patch);
                    verify1 = TextUtils.equals(originSha1, currentSha1);
                }
            }
            // 校验签名文件中的条目是否被篡改
            boolean verify2 = false;
            if (verify1) {
                // Rebuilds this file's manifest section exactly, with CRLF line endings and a
                // trailing blank line, so its SHA-1 can match the per-entry digest in the second
                // file; any change in spacing or order breaks the match.
                String patchManifestInfo = "Name: " + fileName + "\r\n" +
                        "SHA1-Digest: " + originSha1 + "\r\n" + "\r\n";
                String patchManifestInfoSha1 = Sha1Digest.stringSha1(patchManifestInfo);
                // newPatchSignFile is opened before the first check but parsed only when the patch
                // digest matched.
                Manifest manifest2 = new Manifest(fis2);
                Map<String, Attributes> attributesMap2 = manifest2.getEntries();
                if (attributesMap2 != null && !attributesMap2.isEmpty()) {
                    Attributes attributes2 = attributesMap2.get(fileName);
                    if (attributes2 != null) {
                        verify2 = TextUtils.equals(patchManifestInfoSha1, attributes2.getValue("SHA1-Digest"));
                    }
                }
            }
            return verify1 && verify2;
        } catch (Exception e) {
            RocketLog.logException(e, e.toString());
        } finally {
            IoUtils.closeQuietly(fis1);
            IoUtils.closeQuietly(fis2);
        }
        return false;
    }
}
