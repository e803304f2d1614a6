/*
 * Supplies a debug-log message lazily: the certificate is encoded and dumped through a TlvDecoder
 * only when getMessage runs, with a line separator placed before the dump.
 */
package com.nortafen.sdk.support.codec;

import com.nortafen.sdk.support.protocol.model.certificate.Certificate;
import com.nortafen.sdk.support.protocol.model.certificate.tlv.TlvDecoder;

public class CertificateDescriber implements DebugLog.MessageSource {

  private Certificate certificate;

  public CertificateDescriber(Certificate certificate) {
    this.certificate = certificate;
  }

  @Override
  public String getMessage() {
    TlvDecoder decoder = new TlvDecoder();
    return System.lineSeparator() + decoder.dump(certificate.encode());
  }
}
