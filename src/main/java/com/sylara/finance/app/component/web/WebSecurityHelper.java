/*
 * Verification helpers for web content. They cover hosts checked against a built-in allowlist plus
 * a list extended at runtime through WebHostHelper, and a narrower inner-host list. They also
 * cover a scheme allowlist of SchemeWhiteList entries, an HTTP error-code test and a SHA-256
 * certificate pin comparison. The host and scheme checks try the built-in list first, then the
 * extended one, and return on the first match. Exceptions from the extended lists and the
 * certificate steps are caught and yield false or null.
 */
package com.sylara.finance.app.component.web;

import android.net.http.SslCertificate;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.model.SchemeWhiteList;

import home.cards.AppLog;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * web安全验证类
 */
public class WebSecurityHelper {
    // sha256 证书指纹
    public static final String SHA256_8_BAIDU_COM = "4bb2f551dafafaf0c2d30578bee6546df" + "67700d853fec897836097b5fe13e477";

    // sha256 证书指纹
    public static final String SHA256_8_BAIDU_COM_2018 = "2b4af6070f27559d2d0f7c43a6f8be6f" + "8291ffb2712386a4f6a3b2fa4ff74188";

    // sha256 证书指纹
    public static final String SHA256_8_BAIDU_COM_2019 = "acad0d17e2e19f192acdae2e8a7a6eb8" + "758567417af90a863076e5325a88c359";

    // sha256 证书指纹
    public static final String SHA256_BDIMG_COM = "955d4b3489dd0990164c235b584bf1b6ed1ba6ffd5bc1069b2140fc3bca55001";

    // sha256 证书指纹
    public static final String SHA256_DXM_COM_2019 = "8b518889ed6e0c3e57bcf82488e0cffe" + "33d998e741e55a2a3e1faef745544c0b";

    //对http的error code进行效验
    private static final int[] ERR_STATUS_CODE = {400, 403, 404, 405,
            500, 501, 502, 503, 504, 505};

    // host列表双白名单
    private static final String[] HOST_WHITE_LIST = {
            ".finportal.example",
            ".staticcdn.example",
            ".paywallet.example",
            ".imgcdn.example",

            ".jsfund.cn",
            ".cmbchina.com",
            ".groupbuy.example",
            ".huaruisales.com",
            ".95549.cn",
            ".cntaiping.com",
            ".aegonthtf.com",
            ".metlife.com.cn",
            ".ins110.com",
            ".1an.com",
            ".chartis-travel.com",
            ".tk.cn",
            ".ehuatai.com",
            ".95303.com",
            ".wkbins.com",

            ".aibank.com",

            ".fundsales.example",

            ".appstatic.example",

            ".fincorp.example",

            ".fincorpfund.example",

            ".fincorppay.example",
    };

    /**
     * Narrower list read by isInnerHostVerify with the same matching rule; unlike isHostVerify,
     * that check has no debug bypass.
     */
    private static final String[] INNER_HOST_WHITE_LIST = {
            "8.finportal.example",
            "licai.finportal.example",
            ".fundsales.example",
            "portaltrust.ebtrust.com",

            "8.fincorp.example",
            "licai.fincorp.example",
            ".fincorpfund.example",

            "portaltrust.mintrust.com",
            "portaltrust.gt-trust.com",
    };

    /**
     * Filled once in the static block below; isSchemeVerify reads it before the extended
     * WebHostHelper.schemeWhiteList.
     */
    private static final ArrayList<SchemeWhiteList> SCHEME_WHITE_LISTS = new ArrayList<>();

    static {
        SCHEME_WHITE_LISTS.add(new SchemeWhiteList("dxmfinance", "com.sylara.finance", "E7:11:61:9A:F2:AC:9C:06:9B:3C:7D:3F:6F:FB:C5:1A:86:CC:47:54"));
        SCHEME_WHITE_LISTS.add(new SchemeWhiteList("cmbmobilebank", "cmb.pb", "25:18:0F:8A:21:E6:CC:2F:8E:2D:E4:7C:63:2D:E3:53:07:C6:D8:29"));
    }

    // host双白名单验证
    public static boolean isHostVerify(String host) {
        // When AppFlags.networkDebug is set, every host, even null or empty, is accepted.
        if (AppFlags.networkDebug) {
            return true;
        }

        if (!TextUtils.isEmpty(host)) {
            for (String h : HOST_WHITE_LIST) {
                // An entry starting with a dot matches by case-sensitive suffix, so
                // a.b.fundsales.example matches .fundsales.example but the bare fundsales.example
                // does not. Other entries must equal the host ignoring case.
                if (h.startsWith(".")) {
                    if (host.endsWith(h)) {
                        return true;
                    }
                } else {
                    if (host.equalsIgnoreCase(h)) {
                        return true;
                    }
                }
            }

            // Any exception from the extended list, such as iterating a null list, is ignored and
            // the host is rejected.
            try {
                List<String> extendHosts = WebHostHelper.extendHosts;
                for (String h : extendHosts) {
                    if (h.startsWith(".")) {
                        if (host.endsWith(h)) {
                            return true;
                        }
                    } else {
                        if (host.equalsIgnoreCase(h)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }

    public static boolean isInnerHostVerify(String host) {
        if (!TextUtils.isEmpty(host)) {
            for (String h : INNER_HOST_WHITE_LIST) {
                if (h.startsWith(".")) {
                    if (host.endsWith(h)) {
                        return true;
                    }
                } else {
                    if (host.equalsIgnoreCase(h)) {
                        return true;
                    }
                }
            }

            try {
                List<String> extendInnerHosts = WebHostHelper.extendInnerHosts;
                for (String h : extendInnerHosts) {
                    if (h.startsWith(".")) {
                        if (host.endsWith(h)) {
                            return true;
                        }
                    } else {
                        if (host.equalsIgnoreCase(h)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }

    /**
     * Returns the first entry whose isLegal passes and whose scheme equals the argument exactly,
     * searching built-in entries before extended ones. Null entries are skipped, and no match or a
     * caught exception gives null.
     */
    public static SchemeWhiteList isSchemeVerify(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }

        try {
            for (SchemeWhiteList list : SCHEME_WHITE_LISTS) {
                if (list != null) {
                    if (list.isLegal()) {
                        if (list.getScheme().equals(scheme)) {
                            return list;
                        }
                    }
                }
            }
            // 扩展白名单
            List<SchemeWhiteList> extendSchemeWhiteList = WebHostHelper.schemeWhiteList;
            for (SchemeWhiteList list : extendSchemeWhiteList) {
                if (list != null) {
                    if (list.isLegal()) {
                        if (list.getScheme().equals(scheme)) {
                            return list;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return null;
    }

    /**
     * Only the ten listed codes match: 404 and 503 give true, while 401, 200 or 302 give false.
     */
    public static boolean isErrStatusCodeVerity(int errCode) {
        boolean res = false;
        for (int statusCode : ERR_STATUS_CODE) {
            if (statusCode == errCode) {
                return true;
            }
        }
        return res;
    }

    /**
     * Pins by comparing the SHA-256 of the certificate's encoded form with the hex digest passed
     * in. It returns false unless every step succeeds and the bytes match, including when
     * hexToBytes rejects the string and returns null.
     */
    public static boolean checkSslCert(SslCertificate certificate, String sha256ToCheck) {
        boolean result = false;

        byte[] checkCert = hexToBytes(sha256ToCheck);
        // The Bundle from saveState carries the certificate bytes under x509-certificate, which
        // are read back below to rebuild an X.509 certificate.
        Bundle bundle = SslCertificate.saveState(certificate);

        if (bundle != null) {
            byte[] bytes = bundle.getByteArray("x509-certificate");
            if (bytes != null) {
                try {
                    Certificate ca = CertificateFactory.getInstance("X.509")
                            .generateCertificate(new ByteArrayInputStream(bytes));

                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    // The digest covers the whole encoded certificate, not only its public key, so
                    // a reissued certificate changes the pin.
                    byte[] digest = messageDigest.digest(ca.getEncoded());
                    result = Arrays.equals(digest, checkCert);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return result;
    }

    /**
     * Decodes lowercase hex at two characters per byte; uppercase or any other character makes it
     * return null, as does a null or blank string.
     */
    private static byte[] hexToBytes(String sha256) {
        if (sha256 == null || sha256.trim().length() == 0) {
            return null;
        }

        // hex字符串转字节数组
        final String HEX = "0123456789abcdef";
        // Length is halved with integer division, so an odd trailing character is ignored: "1f7"
        // decodes to one byte.
        int sha256Len = sha256.length() / 2;
        char[] cs = sha256.toCharArray();
        byte[] b = new byte[sha256Len];

        int n;
        int m;
        for (int i = 0; i < sha256Len; i++) {
            n = HEX.indexOf(cs[2 * i]);
            m = HEX.indexOf(cs[2 * i + 1]);
            if (n == -1 || m == -1) {
                return null;
            }
            // The first character gives the high nibble: "1f" gives (1 << 4) | 15 = 31.
            b[i] = (byte) ((n << 4) | m);
        }

        return b;
    }
}
