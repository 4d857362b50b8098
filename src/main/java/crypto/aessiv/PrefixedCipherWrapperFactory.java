/*
 * Combines a set of keyed DeterministicCiphers into one cipher. Encryption uses the primary key
 * and puts its identifier in front of the ciphertext. Decryption first tries every key whose
 * prefix matches the first five bytes, then tries every RAW key on the whole input, and fails if
 * none succeeds. getPrimitive builds the wrapper.
 */
package crypto.aessiv;

import com.google.crypto.tink.subtle.Bytes;

import crypto.DeterministicCipher;
import crypto.KeyedPrimitiveSet;
import crypto.OutputPrefix;
import crypto.WrapperFactory;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Logger;

public final class PrefixedCipherWrapperFactory implements WrapperFactory {
    public static final Logger log = Logger.getLogger(PrefixedCipherWrapperFactory.class.getName());

    public static final class PrefixedCipherWrapper implements DeterministicCipher {
        /**
         * Assigned by getPrimitive right after construction; the wrapper needs it set before
         * encrypt or decrypt is called.
         */
        public KeyedPrimitiveSet<DeterministicCipher> keySet;

        @Override // crypto.DeterministicCipher
        public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
            // Needs at least one byte after the five-byte prefix. Input of five bytes or fewer
            // goes straight to the RAW keys. A 21-byte input splits into bytes 0 to 4 as the
            // prefix and a 16-byte payload.
            if (ciphertext.length > 5) {
                byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
                byte[] payload = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
                // Returns the first successful decryption. A key that matches the prefix but fails
                // is logged at info level, and the loop moves on to the next one.
                for (KeyedPrimitiveSet.Entry<DeterministicCipher> entry : this.keySet.getByPrefix(prefix)) {
                    try {
                        return entry.primitive.decrypt(payload, associatedData);
                    } catch (GeneralSecurityException e) {
                        PrefixedCipherWrapperFactory.log.info("ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
                    }
                }
            }
            // Fall back to keys that write no prefix.
            Iterator<KeyedPrimitiveSet.Entry<DeterministicCipher>> it = this.keySet.getByPrefix(OutputPrefix.RAW).iterator();
            while (it.hasNext()) {
                try {
                    // RAW keys get the full input, prefix bytes included, and their failures are
                    // dropped without logging before the final exception.
                    return it.next().primitive.decrypt(ciphertext, associatedData);
                } catch (GeneralSecurityException ignored) {
                }
            }
            throw new GeneralSecurityException("decryption failed");
        }

        @Override // crypto.DeterministicCipher
        public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
            // The result is the primary's identifier bytes followed by its ciphertext. decrypt
            // later matches those leading bytes through getByPrefix.
            return Bytes.concat(this.keySet.primary.getIdentifier(), ((DeterministicCipher) this.keySet.primary.primitive).encrypt(plaintext, associatedData));
        }
    }

    @Override // crypto.WrapperFactory
    public final Class<DeterministicCipher> getInputPrimitiveClass() {
        // Input and output primitive types are the same, so the wrapper takes DeterministicCipher
        // entries and returns a DeterministicCipher.
        return DeterministicCipher.class;
    }

    @Override // crypto.WrapperFactory
    public final Class<DeterministicCipher> getPrimitiveClass() {
        return DeterministicCipher.class;
    }

    @Override // crypto.WrapperFactory
    public final Object getPrimitive(KeyedPrimitiveSet primitives) throws GeneralSecurityException {
        PrefixedCipherWrapper prefixedCipherWrapper = new PrefixedCipherWrapper();
        prefixedCipherWrapper.keySet = primitives;
        return prefixedCipherWrapper;
    }
}
