/*
 * Checks that the exported message service refuses binder calls from a uid whose package lacks the
 * expected signing certificate. Each check binds the service in Robolectric, registers a package
 * with a given certificate under one fixed uid, then sends a single call transaction as that uid
 * and expects the SecurityException written into the reply. The uid is the same for every install,
 * so each install changes which package the service sees behind that uid.
 */
package app.rpc.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;

import com.heytap.health.rpc.RpcMsg;
import com.oplus.melody.alive.service.HeadsetRpcMsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;

import rpc.RpcBaseService;

/**
 * The health app's message service (HeadsetRpcMsgService, exported in the manifest): the health app
 * binds it and sends messages; only the health app's packages with the health app's certificate
 * get through.
 */
@RunWith(RobolectricTestRunner.class)
public class RpcCallerVerifierTest {
    /**
     * Uid every call claims; install maps it to the package under test, so the service sees that
     * package as the caller.
     */
    static final int HEALTH_UID = 10123;

    /**
     * Creates the service through Robolectric's lifecycle and takes its binder straight from
     * onBind, with no bindService round trip; a null binder fails here.
     */
    static IBinder bind() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), HeadsetRpcMsgService.class.getName());
        IBinder binder = Robolectric.buildService(HeadsetRpcMsgService.class, intent).create().get().onBind(intent);
        assertNotNull(binder);
        return binder;
    }

    /**
     * Registers a package whose only signature is the given bytes and sets it as the package for
     * the test uid; a later call for the same uid switches which package the caller appears to be.
     */
    static void install(String pkg, byte[] cert) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[] {new Signature(cert)};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(HEALTH_UID, pkg);
    }

    /**
     * Sends one call transaction as the test uid and rethrows whatever exception the service
     * parceled into the reply; the message's fixed fields only need to get the call as far as the
     * caller check.
     */
    static void send(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            new RpcMsg(1, 2, 3, new byte[] {4}).writeToParcel(data, 0);
            // The calling uid is set only around the transaction and reset in finally, so a thrown
            // refusal doesn't leave it set for later tests.
            ShadowBinder.setCallingUid(HEALTH_UID);
            binder.transact(RpcBaseService.TRANSACTION_CALL, data, reply, 0);
            // The refusal comes back in the reply, as across processes.
            reply.setDataPosition(0);
            // readException throws the parceled exception, which is how the SecurityException
            // reaches the test; without rewinding, it would read from the end of the reply and
            // find nothing.
            reply.readException();
        } finally {
            ShadowBinder.reset();
            data.recycle();
            reply.recycle();
        }
    }

    @Test
    public void callersWithoutTheHealthAppsCertificateAreRefused() throws Exception {
        IBinder binder = bind();
        // The health app's package name, signed with another certificate.
        install("com.heytap.health", new byte[] {1, 2, 3, 4});
        try {
            send(binder);
            fail("an app with another certificate got through");
        } catch (SecurityException expected) {
            // The expected message carries the uid, not the package name.
            assertEquals("caller not trusted: uid " + HEALTH_UID, expected.getMessage());
        }
        // Another app, whatever its certificate.
        install("com.example.other", new byte[] {1, 2, 3, 4});
        try {
            send(binder);
            fail("another app got through");
        } catch (SecurityException expected) {
            // For an unrelated package any refusal with a message passes; its exact text isn't
            // checked.
            assertNotNull(expected.getMessage());
        }
    }
}
