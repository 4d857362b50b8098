/*
 * Indexes CA certificates by subject name, then finds a certificate's issuer by looking up its
 * issuer name and checking the signature against each candidate's public key. The constructor
 * fills the map, and lookups only read it.
 */
package certificate

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class CertificateIssuerIndex(vararg caCerts: X509Certificate) : IssuerResolver {
    @JvmField
    val certificatesByIssuer = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()

    init {
        caCerts.forEach { cert ->
            val set = certificatesByIssuer.getOrPut(cert.subjectX500Principal) { LinkedHashSet() }
            set.add(cert)
        }
    }

    override fun findIssuer(certificate: X509Certificate): X509Certificate? {
        val issuerCandidates = certificatesByIssuer[certificate.issuerX500Principal] ?: return null
        // The first candidate in insertion order whose key verifies the signature wins. Any
        // verification exception counts as no match.
        return issuerCandidates.find {
            try {
                certificate.verify(it.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun equals(other: Any?): Boolean =
        other === this || other is CertificateIssuerIndex && other.certificatesByIssuer == certificatesByIssuer

    override fun hashCode(): Int = certificatesByIssuer.hashCode()
}
