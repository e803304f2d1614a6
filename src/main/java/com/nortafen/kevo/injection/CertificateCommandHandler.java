package com.nortafen.kevo.injection;

import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.protocol.model.certificate.Certificate;
import com.nortafen.sdk.support.protocol.model.commands.Command;

/**
 * Applies only to connected sessions (it is cancelled otherwise) and adds an entry of type 16
 * under the key byte -80.
 */
class CertificateCommandHandler implements Command {
    @Override
    public boolean shouldCancel(SessionData data) {
        return !data.isConnected();
    }

    @Override
    public void populateDiqr(Certificate diqr, SessionData session) {
        diqr.putSingle((byte) -80, getType());
    }

    @Override
    public byte getType() {
        return 16;
    }
}
