/*
 * Supplies a HostnameVerifier that accepts a TLS connection only when the hostname falls under one
 * of three fixed domain suffixes and the server's certificate vouches for it. The host is matched
 * against a regex first, and the trustedDomains suffix set is used only if matching throws. Next,
 * the leaf certificate's DNS subject alternative names are compared exactly or by wildcard; when
 * it has none, its subject CN is compared instead. A subject organization or CN on a fixed list
 * also passes. Every other path ends in false.
 */
package com.sylara.finance.app.component.http

import android.text.TextUtils
import com.sylara.finance.crab.CrabInfo
import home.cards.CrashReporter
import home.cards.AppLog
import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.regex.Pattern
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

/**
 * 实现的服务器主机名认证
 */
object TrustedHostVerifier {

    @JvmField
    var trustedDomains = HashSet<String>()

    init {
        trustedDomains.add("primary.example")
        trustedDomains.add("backup.example")
        trustedDomains.add("bcebos.com")
    }

    /**
     * 创建自定义主机名验证器
     */
    @JvmStatic
    fun createHostnameVerifier(): HostnameVerifier {

        return object : HostnameVerifier {

            override fun verify(hostname: String?, session: SSLSession?): Boolean {
                if (TextUtils.isEmpty(hostname)) {
                    return false
                }

                var hostTrustedOk = false

                if (hostname != null) {
                    try {
                        // The whole hostname must match, and each alternative needs a dot before
                        // the suffix, so the bare domain fails while subdomains at any depth pass.
                        hostTrustedOk = hostname.matches(Regex(".*?\\.primary\\.example|.*?\\.backup\\.example|.*?\\.bcebos\\.com"))
                        if (!hostTrustedOk) {
                            CrashReporter.report(CrabInfo.Builder(this@TrustedHostVerifier::class.java.name).setMessage("【接口】hostname校验失败").setUrl(hostname).build())
                            return false
                        }
                    } catch (e: Exception) {
                        hostTrustedOk = trustedDomains.any { hostname.endsWith(it) }
                    }
                }

                if (hostTrustedOk) {
                    try {
                        val serverCertificates = session?.peerCertificates
                        if (serverCertificates != null && serverCertificates.isNotEmpty()) {
                            var hostnameInCert: String?
                            val certificate = serverCertificates[0]
                            if (certificate is X509Certificate) {
                                val subjectANs = certificate.subjectAlternativeNames
                                if (subjectANs != null && !subjectANs.isEmpty()) {
                                    val it = subjectANs.iterator()
                                    var next: List<*>
                                    while (it.hasNext()) {
                                        next = it.next()
                                        // In each subject alternative name entry, index 0 holds
                                        // the name type, where 2 means dNSName in X.509, and index
                                        // 1 holds the name string.
                                        if (2 == next[0] as Int) {
                                            hostnameInCert = next[1] as String
                                            if (hostname == hostnameInCert) {
                                                return true
                                            }
                                            if (hostnameInCert != null && hostnameInCert.startsWith("*")) {
                                                // Each * becomes a group of word characters and
                                                // hyphens with no dot. For example, a SAN of *.x.y
                                                // accepts a.x.y but rejects a.b.x.y, because the
                                                // group cannot span a second label.
                                                val pattern = Pattern.compile(hostnameInCert.replace("*", "(\\w*-*\\w*)"))
                                                val matcher = pattern.matcher(hostname)
                                                if (matcher.matches()) {
                                                    return true
                                                }
                                            }
                                        }
                                    }

                                    // Reached when no DNS entry matched. This second pass compares
                                    // the hostname with index 1 of every entry, whatever its type.
                                    val san = subjectANs.toTypedArray()
                                    val sanStr = Arrays.deepToString(san)
                                    if (!TextUtils.isEmpty(sanStr)) {
                                        if (subjectANs.any { it.size > 1 && hostname == it[1] }) {
                                            return true
                                        }
                                    }
                                } else {
                                    // Without SANs, the CN is cut from the subject name up to the
                                    // next comma; for example, CN=a.b.c, O=X yields a.b.c, which
                                    // must equal the hostname exactly.
                                    val principal = certificate.subjectDN
                                    val principalStr = principal.name
                                    if (!TextUtils.isEmpty(principalStr) && principalStr.contains("CN=")) {
                                        val startIdx = principalStr.indexOf("CN=") + 3
                                        val endIdx = principalStr.indexOf(",", startIdx)
                                        hostnameInCert = if (endIdx > startIdx) principalStr.substring(startIdx, endIdx) else principalStr.substring(startIdx)
                                        if (hostname == hostnameInCert) {
                                            return true
                                        }
                                    }
                                }
                                // Runs whenever the name checks above fail, with or without SANs.
                                // A subject containing a listed organization, or the listed CN as
                                // one of its comma-separated parts, is accepted.
                                val principal = certificate.subjectDN
                                if (principal != null && !TextUtils.isEmpty(principal.name)) {
                                    val principalStr = principal.name
                                    if (principalStr.contains("O=Exemplar Holdings Inc.") ||
                                            principalStr.contains("O=EXEMPLAR Holdings Inc.") ||
                                            principalStr.split(",").any { it.trim() == "CN=www.wallet.example" }) {
                                        return true
                                    }
                                    val extras = HashMap<String, String>(1)
                                    extras.put("certificateName", principalStr)
                                    // The rejected subject text is attached to the report, and
                                    // control then falls through to the final false.
                                    CrashReporter.report(CrabInfo.Builder(this@TrustedHostVerifier::class.java.name).setMessage("【接口】SSL证书校验失败").setUrl(hostname).setExtras(extras).build())
                                }
                            }
                        }
                    } catch (e: SSLPeerUnverifiedException) {
                        AppLog.logException(e)
                    } catch (e: CertificateParsingException) {
                        AppLog.logException(e)
                    } catch (e: Exception) {
                        AppLog.logException(e)
                    }
                }
                return false
            }
        }
    }

}
