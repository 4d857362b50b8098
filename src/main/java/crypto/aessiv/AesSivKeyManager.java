/*
 * Manages AES-SIV keys for the CryptoRegistry under a fixed type URL. It makes new keys filled
 * with random bytes from a key format, parses keys and formats from protobuf bytes, and checks
 * both. A key or format is accepted only at 64 bytes, which is two 256-bit AES keys. The key
 * material is reported as symmetric.
 */
package crypto.aessiv;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLite;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;

import crypto.KeyManagerBase;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import proto.AesSivKeyFormatProto;
import proto.AesSivKeyProto;
import proto.KeyDataProto;

public final class AesSivKeyManager extends KeyManagerBase {

    /**
     * AesSivRegistrar builds this with AesSivKeyProto.class and one AesSivPrimitiveFactory for
     * DeterministicCipher.
     */
    public AesSivKeyManager(Class cls, KeyManagerBase.PrimitiveFactory[] factories) {
        super(cls, factories);
    }

    @Override // crypto.KeyManagerBase
    public final String getTypeUrl() {
        return "type.googleapis.com/google.crypto.tink.AesSivKey";
    }

    @Override // crypto.KeyManagerBase
    public final KeyManagerBase.KeyFactory<AesSivKeyFormatProto, AesSivKeyProto> getKeyFactory() {
        return new KeyManagerBase.KeyFactory(AesSivKeyFormatProto.class) {
            @Override
            public final Object createKey(MessageLite message) throws GeneralSecurityException {
                AesSivKeyFormatProto keyFormat = (AesSivKeyFormatProto) message;
                GeneratedMessageLite.Builder builder = AesSivKeyProto.newBuilder();
                // Uses whatever size the format holds. Only validateKeyFormat rejects sizes other
                // than 64, so a format must pass validation before this step to yield a usable
                // key.
                byte[] randomBytes = Random.randBytes(keyFormat.getKeySize());
                ByteString.f_2 keyValue = ByteString.m(0, randomBytes.length, randomBytes);
                builder.l();
                AesSivKeyProto.setKeyValue((AesSivKeyProto) builder.b, keyValue);
                builder.l();
                // Sets the key bytes first and then calls resetVersion on the message, before the
                // built key is returned.
                AesSivKeyProto.resetVersion((AesSivKeyProto) builder.b);
                return (AesSivKeyProto) builder.i();
            }

            @Override
            public final MessageLite parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
                return AesSivKeyFormatProto.parseFrom(byteString, ExtensionRegistryLite.a());
            }

            @Override
            public final void validateKeyFormat(MessageLite message) throws GeneralSecurityException {
                AesSivKeyFormatProto keyFormat = (AesSivKeyFormatProto) message;
                // Exactly 64 passes. A format asking for 32 bytes throws
                // InvalidAlgorithmParameterException with the message "invalid key size: 32. Valid
                // keys must have 64 bytes."
                if (keyFormat.getKeySize() != 64) {
                    throw new InvalidAlgorithmParameterException("invalid key size: " + keyFormat.getKeySize() + ". Valid keys must have 64 bytes.");
                }
            }
        };
    }

    @Override // crypto.KeyManagerBase
    public final KeyDataProto.MaterialType getKeyMaterialType() {
        return KeyDataProto.MaterialType.SYMMETRIC;
    }

    @Override // crypto.KeyManagerBase
    public final MessageLite parseKey(ByteString byteString) throws InvalidProtocolBufferException {
        return AesSivKeyProto.parseFrom(byteString, ExtensionRegistryLite.a());
    }

    @Override // crypto.KeyManagerBase
    public final void validateKey(MessageLite message) throws GeneralSecurityException {
        AesSivKeyProto key = (AesSivKeyProto) message;
        Validators.d(key.getVersion());
        // Validators.d runs on the version before this size check. A 64-byte key returns normally,
        // and any other length throws InvalidKeyException that names the actual byte count.
        if (key.getKeyValue().size() == 64) {
            return;
        }
        throw new InvalidKeyException("invalid key size: " + key.getKeyValue().size() + ". Valid keys must have 64 bytes.");
    }
}
