package com.platform.usercenter.account.sdk.open.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.platform.usercenter.account.sdk.open.helper.AcOpenAccountTokenHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account's token store: AcOpenStorageHelper reaches the database through the app's own
 * content provider (AcOpenDBContentProvider, by its content URI's call method).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tokenAndProfileSavedThroughTheProviderAreReadBackAndForgotten() {
        AcOpenStorageHelper store = AcOpenStorageHelper.getInstance(app);
        store.saveAccountToken(new AcOpenAccountToken("1001", "id-t", "access-t", "refresh-t", "second-t", "primary-t",
                "ticket-t", "device-1"));
        store.saveAcOpenAccountInfo(new AcOpenAccountInfo("", "Ada", "ada", "1001", "", "", "", "", "", "CN", 1, "", 1L));

        AcOpenAccountToken token = store.getAcOpenAccountToken();
        assertNotNull(token);
        assertEquals("1001", token.getSsoid());
        assertEquals("access-t", token.getAccessToken());
        assertEquals("device-1", token.getDeviceId());
        assertEquals("ada", store.getAcOpenAccountInfo().getAccountName());

        // What the client does when the account goes (signed out, or its token refused).
        AcOpenAccountTokenHelper.getInstance().cleanAccountAndNetCache(app);
        assertNull(store.getAcOpenAccountToken());
        assertNull(store.getAcOpenAccountInfo());
    }

    @Test
    public void providerAnswersOnlyItsOwnMethods() {
        Uri uri = Uri.parse("content://" + app.getPackageName() + ".account.open.sdk.AcOpenDBContentProvider");
        assertNull(app.getContentResolver().call(uri, "dropEverything", "", null));
        // A save without its parameters stores nothing and answers an empty reply.
        Bundle reply = app.getContentResolver().call(uri, "saveAccountToken", "", null);
        assertNotNull(reply);
        assertTrue(reply.isEmpty());
    }
}
