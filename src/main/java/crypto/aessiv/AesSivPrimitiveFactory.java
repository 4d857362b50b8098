/*
 * Turns a stored AES-SIV key into a DeterministicCipher by building a Tink AesSiv from the key's
 * bytes. AesSivKeyManager holds it as its only primitive factory.
 */
package crypto.aessiv;

import com.google.crypto.tink.shaded.protobuf.MessageLite;
import com.google.crypto.tink.subtle.AesSiv;

import crypto.DeterministicCipher;
import crypto.KeyManagerBase;

import java.security.GeneralSecurityException;

import proto.AesSivKeyProto;

public final class AesSivPrimitiveFactory extends KeyManagerBase.PrimitiveFactory<DeterministicCipher, AesSivKeyProto> {
    public AesSivPrimitiveFactory(Class cls) {
        super(cls);
    }

    @Override // crypto.KeyManagerBase.PrimitiveFactory
    public final Object createPrimitive(MessageLite key) throws GeneralSecurityException {
        return new AesSiv(((AesSivKeyProto) key).getKeyValue().t());
    }
}
