/*
 * Holds three security checks for web pages. isHostVerify decides whether a host is allowed, and
 * isErrStatusCodeVerity decides whether an HTTP status should show the error UI. checkSslCert
 * decides whether a server certificate's SHA-256 thumbprint equals an expected hex string. The
 * host check scans a fixed suffix list first, then the runtime list HostHelper.extendHosts.
 * checkSslCert converts the expected hex through hexToBytes, which accepts only lowercase digits.
 */
package com.baidu.finance.common.webview.common;

import android.net.http.SslCertificate;
import android.os.Bundle;
import android.text.TextUtils;

import home.cards.AppLog;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * 安全相关
 */

public class SecurityHelper {
    //主域名证书SHA256
    public static final String SHA256_8_BAIDU_COM = "4bb2f551dafafaf0c2d30578bee6546df67700d853fec897836097b5fe13e477";
    public static final String SHA256_8_BAIDU_COM_2018 = "2b4af6070f27559d2d0f7c43a6f8be6f8291ffb2712386a4f6a3b2fa4ff74188";

    //图片域名证书SHA256
    public static final String SHA256_BDIMG_COM = "955d4b3489dd0990164c235b584bf1b6ed1ba6ffd5bc1069b2140fc3bca55001";


    //外链白名单
    private static final String[] HOST_WHITE_LIST = {
            ".main.example",
            ".static.example",
            ".pay.example",
            ".img.example",
            ".fund-a.example",
            ".bank-a.example",
            ".deals.example",
            ".sales-a.example",
            ".fund-b.example",
            ".insure-a.example",
            ".insure-b.example",
            ".insure-c.example",
            ".insure-d.example",
            ".insure-e.example",
            ".travel-insure.example",
            ".insure-f.example",
            ".insure-g.example",
            ".fund-c.example",
            ".insure-h.example",
            ".bank-b.example",
    };

    /**
     * Entries starting with a dot match as case-sensitive suffixes, and other entries as
     * case-insensitive whole hosts. For example, "m.pay.example" passes on ".pay.example", while a
     * bare "pay.example" does not. A null or empty host gives false.
     */
    public static boolean isHostVerify(String host) {
        boolean isVerity = false;
        if (!TextUtils.isEmpty(host)) {
            for (String hostName : HOST_WHITE_LIST) {
                if (hostName.startsWith(".")) {
                    isVerity = host.endsWith(hostName);
                } else {
                    isVerity = host.equalsIgnoreCase(hostName);
                }
                if (isVerity) {
                    break;
                }
            }
            if (!isVerity){
                try {
                    // Any exception during this scan, such as the fail-fast iterator reacting to a
                    // concurrent change, counts as not allowed.
                    for (String hostName : HostHelper.extendHosts) {
                        if (hostName.startsWith(".")) {
                            isVerity = host.endsWith(hostName);
                        } else {
                            isVerity = host.equalsIgnoreCase(hostName);
                        }
                        if (isVerity) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    isVerity = false;
                }
            }

        }
        return isVerity;
    }

    //显示错误ui状态码
    public static final int[] ERR_STATUS_CODE = {
            400, 403, 404, 405,
            500, 501, 502, 503, 504, 505
    };

    //显示错误ui状态码
    public static boolean isErrStatusCodeVerity(int errorCode) {
        boolean isVerity = false;
        // Linear scan of the ten codes: 404 gives true, while 401 or 200 give false.
        for (int i : ERR_STATUS_CODE) {
            if (errorCode == i) {
                isVerity = true;
                break;
            }
        }
        return isVerity;
    }

    public static boolean checkSslCert(final SslCertificate sslCert, String expectSha256Thumb) {
        // A null or malformed expected string becomes null, which never equals a digest, so the
        // check then fails.
        byte[] expectThumb = hexToBytes(expectSha256Thumb);

        // The certificate's DER bytes are read back, under the key "x509-certificate", from the
        // bundle that SslCertificate.saveState builds; without them the result is false.
        Bundle savedState = SslCertificate.saveState(sslCert);
        if (savedState != null) {
            byte[] bytes = savedState.getByteArray("x509-certificate");
            if (bytes != null) {
                try {
                    Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(
                            new ByteArrayInputStream(bytes));
                    // The digest covers the whole encoded certificate, not only its public key, so
                    // a reissued certificate gets a different thumbprint.
                    byte[] thumb = MessageDigest.getInstance("SHA-256").digest(((X509Certificate) cert).getEncoded());

                    if (Arrays.equals(thumb, expectThumb)) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    // Parse or digest failures are logged and fall through to false.
                    AppLog.logException(e);
                }
            }
        }
        return false;
    }

    private static byte[] hexToBytes(String hexStr) {
        if (hexStr == null || hexStr.trim().length() == 0) {
            return null;
        } else {
            // Two characters make one byte, and an odd trailing character is ignored. For example,
            // "0a" gives (0 << 4) | 10 = 10, and "ff" gives 255, stored as byte -1.
            final int len = hexStr.length() / 2;
            final String hexChars = "0123456789abcdef";
            char[] hex = hexStr.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int hexCharIndex1 = hexChars.indexOf(hex[i * 2]);
                int hexCharIndex2 = hexChars.indexOf(hex[i * 2 + 1]);
                int nibble1 = hexCharIndex1 << 4;
                int nibble2 = hexCharIndex2;
                // Uppercase letters or any other non-hex character give index -1, and the whole
                // result is null; nibble1 is computed before this check but is never used in that
                // case.
                if (hexCharIndex1 == -1) {
                    return null;
                }

                if (nibble2 == -1) {
                    return null;
                }

                bytes[i] = (byte) (nibble1 | nibble2);
            }
            return bytes;
        }
    }
}
