/*
 * Registers AES-SIV support when the class loads. The static block checks the factory map for
 * duplicate primitive classes, then registers an AesSivKeyManager and a
 * PrefixedCipherWrapperFactory with CryptoRegistry.
 */
package crypto.aessiv;

import crypto.CryptoRegistry;
import crypto.DeterministicCipher;
import crypto.KeyManagerBase;

import debug.DebugLog;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

import proto.AesSivKeyProto;
import proto.RegistryConfigProto;

public final class AesSivRegistrar {
    public static final int PRIMITIVE_INDEX;

    static {
        // Always 0, set before any registration runs.
        PRIMITIVE_INDEX = 0;
        KeyManagerBase.PrimitiveFactory[] factories = {new AesSivPrimitiveFactory(DeterministicCipher.class)};
        HashMap hashMap = new HashMap();
        KeyManagerBase.PrimitiveFactory factory = factories[0];
        if (hashMap.containsKey(factory.primitiveClass)) {
            throw new IllegalArgumentException(DebugLog.withClassName(factory.primitiveClass, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
        }
        hashMap.put(factory.primitiveClass, factory);
        Class<?> primitiveClass = factories[0].primitiveClass;
        Collections.unmodifiableMap(hashMap);
        int configNameField = RegistryConfigProto.CONFIG_NAME_FIELD_NUMBER;
        try {
            // The key manager is registered before the wrapper, and a GeneralSecurityException
            // from either call is rethrown as ExceptionInInitializerError. The class then fails to
            // initialise and later uses of it fail too.
            CryptoRegistry.registerKeyManager(new AesSivKeyManager(AesSivKeyProto.class, new KeyManagerBase.PrimitiveFactory[]{new AesSivPrimitiveFactory(DeterministicCipher.class)}), true);
            CryptoRegistry.registerWrapper(new PrefixedCipherWrapperFactory());
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
