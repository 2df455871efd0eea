/*
 * Checks that a TLS peer's certificate matches the host being connected to. verify takes the first
 * peer certificate and passes it to verifyCertificate. Hosts that match the address pattern are
 * compared exactly against IP subject alternative names; all others go to DNS name matching. DNS
 * matching tries every DNS alternative name and falls back to the subject's common name only when
 * the certificate has none. A wildcard is allowed only as the whole leftmost label.
 */
package melnelin;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class PeerHostnameVerifier implements HostnameVerifier {
  public static final PeerHostnameVerifier INSTANCE = new PeerHostnameVerifier();
  private static final Pattern IP_ADDRESS_PATTERN =
      Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

  private PeerHostnameVerifier() {
  }

  @Override
  public boolean verify(String hostname, SSLSession session) {
    try {
      Certificate[] certificates = session.getPeerCertificates();
      X509Certificate peerCertificate = (X509Certificate) certificates[0];
      return verifyCertificate(hostname, peerCertificate);
    } catch (SSLException ignored) {
      return false;
    }
  }

  public boolean verifyCertificate(String host, X509Certificate certificate) {
    return isIpAddress(host)
        ? verifyIpAddress(host, certificate)
        : verifyDnsName(host, certificate);
  }

  static boolean isIpAddress(String host) {
    return IP_ADDRESS_PATTERN.matcher(host).matches();
  }

  private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
    // Type 7 selects the IP address entries; ignoring case lets hex digits in IPv6 text compare
    // equal.
    List<String> altNames = getSubjectAltNames(certificate, 7);
    for (int i = 0, size = altNames.size(); i < size; i++) {
      if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
        return true;
      }
    }
    return false;
  }

  private boolean verifyDnsName(String hostname, X509Certificate certificate) {
    String hostName = hostname.toLowerCase(Locale.US);
    boolean hasDns = false;

    List<String> altNames = getSubjectAltNames(certificate, 2);
    for (int i = 0, size = altNames.size(); i < size; i++) {
      hasDns = true;
      if (matchDnsName(hostName, altNames.get(i))) {
        return true;
      }
    }

    // The common name is used only when no DNS entry exists; if DNS entries exist but none match,
    // the result is false.
    if (!hasDns) {
      X500Principal principal = certificate.getSubjectX500Principal();
      String cn = new DistinguishedName(principal).findValue("cn");
      if (cn != null) {
        return matchDnsName(hostName, cn);
      }
    }

    return false;
  }

  public static List<String> getAllSubjectAltNames(X509Certificate certificate) {
    List<String> result = getSubjectAltNames(certificate, 7);
    List<String> dnsNames = getSubjectAltNames(certificate, 2);
    // IP address entries come first, followed by DNS entries.
    List<String> originList = new ArrayList<String>(result.size() + dnsNames.size());
    originList.addAll(result);
    originList.addAll(dnsNames);
    return originList;
  }

  private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
    List<String> result = new ArrayList<String>();
    try {
      Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
      if (subjectAltNames == null) {
        return Collections.emptyList();
      }
      for (Object item : subjectAltNames) {
        // Each entry is a list whose first element is the integer name type and whose second is
        // the value; shorter or typeless entries are skipped.
        List<?> entry = (List<?>) item;
        if (entry == null || entry.size() < 2) {
          continue;
        }
        Integer altNameType = (Integer) entry.get(0);
        if (altNameType == null) {
          continue;
        }
        if (altNameType == type) {
          String altName = (String) entry.get(1);
          if (altName != null) {
            result.add(altName);
          }
        }
      }
      return result;
    } catch (CertificateParsingException e) {
      return Collections.emptyList();
    }
  }

  private boolean matchDnsName(String hostname, String pattern) {
    if ((hostname == null) || (hostname.length() == 0) || (hostname.startsWith("."))
        || (hostname.endsWith(".."))) {
      return false;
    }
    if ((pattern == null) || (pattern.length() == 0) || (pattern.startsWith("."))
        || (pattern.endsWith(".."))) {
      return false;
    }
    // Appending a dot makes "example.com" and "example.com." compare equal.
    if (!hostname.endsWith(".")) {
      hostname = hostname + '.';
    }
    if (!pattern.endsWith(".")) {
      pattern = pattern + '.';
    }
    pattern = pattern.toLowerCase(Locale.US);
    if (!pattern.contains("*")) {
      return hostname.equals(pattern);
    }
    // The wildcard must be the whole first label and appear only once. The host must be at least
    // as long as the pattern, so the wildcard covers at least one character, and a bare "*." is
    // refused.
    if ((!pattern.startsWith("*."))
        || (pattern.indexOf('*', 1) != -1)
        || (hostname.length() < pattern.length())
        || ("*.".equals(pattern))) {
      return false;
    }
    String suffix = pattern.substring(1);
    if (!hostname.endsWith(suffix)) {
      return false;
    }
    int suffixStartIndexInHostname = hostname.length() - suffix.length();
    if (suffixStartIndexInHostname > 0
        && hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) != -1) {
      return false;
    }
    return true;
  }
}
