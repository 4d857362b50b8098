/*
 * Binds or unbinds an account to an earphone in two steps: it first writes a new or cleared
 * account key to the earphone through EarphoneRepository, then syncs the binding through
 * TriangleMyDeviceRepository. The result is a future of an Integer status; early failures complete
 * with 1 or 2 without reaching the sync. The key held before the call is handed with the address
 * to the last compose stage, and onSyncToMyDeviceResult restores it when the sync result is not 4
 * or 5 and refreshes the account state in both cases.
 */
package com.oplus.melody.triangle.utils;

import callbacks.IndexedComposer;

import android.text.TextUtils;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.RandomUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.triangle.repository.TriangleMyDeviceRepository;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

public class BindAccountUtils {
    private static final String TAG = "BindAccountUtils";

    /**
     * Convenience overload with invalidate set to false.
     */
    public static CompletableFuture<Integer> bindOrUnbindAccount(String address, String ssoid, boolean isBind) {
        return bindOrUnbindAccount(address, ssoid, isBind, false);
    }

    public static CompletableFuture<Integer> bindOrUnbindAccount(String address, String ssoid, boolean isBind, boolean invalidate) {
        LogUtil.debug(TAG, "bindOrUnbindAccount isBind = " + isBind + ", ssoid = " + ssoid + ", adr = " + LogUtil.maskAddress(address));
        // A missing earphone ends the call at once with a completed future of 1, before any
        // command is sent.
        EarphoneDTO earphoneDTO = EarphoneRepository.getInstance().getEarphone(address);
        if (earphoneDTO == null) {
            LogUtil.critical(TAG, "setAccountKey setCommandFuture success, but earphoneDTO is null!!");
            return CompletableFuture.completedFuture(1);
        }
        // Read before any change so that the final stage has the old key to roll back to.
        String accountKey = earphoneDTO.getAccountKey();
        // Invalidation skips the key command and the final rollback stage and syncs straight away
        // with the stored earphone data.
        if (invalidate) {
            LogUtil.info(TAG, "invalidate device");
            return TriangleMyDeviceRepository.getInstance().bindOrUnbindAccount(address, ssoid, earphoneDTO, isBind, invalidate);
        }
        String newAccountKey;
        CompletableFuture future;
        if (isBind) {
            // A bind generates a fresh 16-byte random key whose first byte is fixed to 32,
            // hex-encodes it and sends it with mode 1; an unbind sends mode 2 with no key.
            byte[] keyBytes = new byte[16];
            RandomUtils.RANDOM.nextBytes(keyBytes);
            keyBytes[0] = 32;
            newAccountKey = bluetooth4.ByteUtil.bytesToHex(keyBytes);
            new ArrayList<>().add(newAccountKey);
            future = EarphoneRepository.getInstance().setAccountKey(1, address, newAccountKey);
        } else {
            future = EarphoneRepository.getInstance().setAccountKey(2, address, null);
            newAccountKey = null;
        }
        // A null command future gives the same result 1 as a missing earphone.
        if (future == null) {
            LogUtil.critical(TAG, "setAccountKey setCommandFuture is null!");
            return CompletableFuture.completedFuture(1);
        }
        // newAccountKey is assigned in both branches and so is not effectively final; this copy
        // lets the lambda capture it.
        String finalAccountKey = newAccountKey;
        // The second stage also receives the 2 from a failed key command, because thenCompose runs
        // on every normal completion of the stage before it.
        return future.thenCompose((Function<SetCommandStatusDTO, CompletionStage>) result -> onSetAccountKeyResult(isBind,
                earphoneDTO, finalAccountKey, address, ssoid, invalidate, result))
                .thenCompose(new IndexedComposer(11, address, accountKey));
    }

    /**
     * Only a non-null result with status 0 counts as success. On a bind the new key is stored in
     * the in-memory EarphoneDTO before the repository sync; on an unbind the DTO key is left as it
     * was.
     */
    private static CompletionStage onSetAccountKeyResult(boolean isBind, EarphoneDTO earphoneDTO, String accountKey, String address, String ssoid, boolean invalidate, SetCommandStatusDTO result) {
        if (result != null && result.getSetCommandStatus() == 0) {
            LogUtil.debug(TAG, "setAccountKey command success!");
            if (isBind) {
                earphoneDTO.setAccountKey(accountKey);
                LogUtil.debug(TAG, "bindOrUnbindAccount accountKey = " + LogUtil.maskSensitive(accountKey));
            }
            return TriangleMyDeviceRepository.getInstance().bindOrUnbindAccount(address, ssoid, earphoneDTO, isBind, invalidate);
        }
        LogUtil.critical(TAG, "setAccountKey setCommandFuture failed!");
        return CompletableFuture.completedFuture(2);
    }

    // Static entry point used by the shared callback classes.
    public static CompletionStage handleSyncToMyDeviceResult(String address, String oldAccountKey, Integer syncResult) {
        return onSyncToMyDeviceResult(address, oldAccountKey, syncResult);
    }

    private static CompletionStage onSyncToMyDeviceResult(String address, String oldAccountKey, Integer syncResult) {
        // Any result other than 4 or 5 is a failure: a null or empty old key is cleared on the
        // earphone with mode 2, otherwise the old key is written back with mode 1. Neither
        // rollback command is waited on before the result is returned.
        if (syncResult.intValue() != 4 && syncResult.intValue() != 5) {
            LogUtil.critical(TAG, "bindOrUnbindAccount syncToMyDeviceResult = " + syncResult);
            if (TextUtils.isEmpty(oldAccountKey)) {
                EarphoneRepository.getInstance().setAccountKey(2, address, null);
            } else {
                EarphoneRepository.getInstance().setAccountKey(1, address, oldAccountKey);
            }
            EarphoneRepository.getInstance().refreshAccountState(address);
            return CompletableFuture.completedFuture(syncResult);
        }
        LogUtil.debug(TAG, "bindOrUnbindAccount syncToMyDeviceResult = " + syncResult);
        EarphoneRepository.getInstance().refreshAccountState(address);
        return CompletableFuture.completedFuture(syncResult);
    }
}
