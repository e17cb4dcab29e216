/*
 * Checks whether a package is installed and whether its signing certificate matches an expected
 * fingerprint. matchesSignature takes the first signature PackageManager reports and parses it as
 * an X.509 certificate. It hashes the certificate's encoded form with SHA-1, formats the digest as
 * uppercase hex pairs separated by colons, and compares that text with the given hash. A failed
 * package lookup gives a null hash, so an uninstalled package never matches.
 */
package home.cards

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object SignatureVerifier {

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName :String) : Boolean {
        val packageInfo: PackageInfo?
        val packageManager = context.packageManager
        packageInfo = try {
            // Flags 0 asks for no extra details; only whether the lookup succeeds matters.
            packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return packageInfo != null
    }

    private fun getSignatureHash(context: Context, packageName: String): String? {
        val packinfo = try {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
        val signatures = packinfo.signatures
        // Only the first signature is used; any further signers are ignored.
        val cert = signatures!![0].toByteArray()
        val input = ByteArrayInputStream(cert)
        val cf = CertificateFactory.getInstance("X509")
        val c = cf.generateCertificate(input) as X509Certificate
        try {
            val md = MessageDigest.getInstance("SHA1")
            // The digest covers the whole encoded certificate.
            val publicKey = md.digest(c.encoded)
            return bytesToHex(publicKey)
        } catch (e: Exception) {
            AppLog.logException(e)
        }

        return null
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val buf = StringBuilder(bytes.size * 2)
        var i = 0
        val len = bytes.size
        while (i < len) {
            // Byte 0x0A gives "a", padded to "0A"; a negative byte such as -1 sign-extends to
            // "ffffffff" and is cut to its last two digits, "FF".
            var h = Integer.toHexString(bytes[i].toInt())
            val l = h.length
            if (l == 1) h = "0" + h
            if (l > 2) h = h.substring(l - 2, l)
            buf.append(h.toUpperCase())
            // The colon goes only between pairs, so three bytes give "AB:CD:EF".
            if (i < bytes.size - 1) {
                buf.append(':')
            }
            i++
        }
        return buf.toString()
    }

    @JvmStatic
    fun matchesSignature(context: Context, packageName: String, hash: String): Boolean {
        // The comparison is exact and case-sensitive, so the expected hash must use uppercase
        // digits and colon separators.
        return getSignatureHash(context, packageName) == hash
    }
}
