package com.heytap.headset;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import app.bluetooth.spp.BaseSppConnection;
import app.bluetooth2.BluetoothProfileStateManager;
import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;
import app.earphone.Router;
import app.melody.task.WhitelistRepository;

import com.oplus.melody.alive.service.MelodyAliveService;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothHeadset;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

import standin.earphone.EarphoneStandIn;
import standin.resource.ResourceServerStandIn;

/**
 * The stand-in earphones, bonded to the phone and connected through the app's own Bluetooth path:
 * this class plays the phone's Bluetooth system (adapter, bond, audio profiles, their broadcasts,
 * the RFCOMM socket) and the earphones at the socket's other end; the app does the rest.
 *
 * <pre>
 * Earphones earphones = Earphones.connect();   // starts the app (AppStart.home()) too
 * earphones.home;                              // the home screen, earphones connected
 * earphones.standIn.battery / .features ...    // the earphones' state (commands' effects)
 * earphones.address                            // for the intents that detail pages take
 * </pre>
 */
public final class Earphones {
    public static final String ADDRESS = "12:34:56:78:9A:BC";
    public static final String NAME = "Stand-in Buds";
    /** How long connect waits for the app to show the earphones connected. */
    private static final long TIMEOUT_MS = 20000;

    /** The earphones' side: their state, and the commands' effects on it. */
    public final EarphoneStandIn standIn = new EarphoneStandIn();
    /** The resource server (melody.server.url) whose whitelist holds the earphones. */
    public final ResourceServerStandIn server;
    public final String address = ADDRESS;
    public BluetoothDevice device;
    /** The home screen, opened once the earphones were bonded. */
    public Activity home;
    private Thread pump;
    /** The app's background service, as the system starts it with the app's command intents. */
    private MelodyAliveService alive;
    private BluetoothA2dp a2dp;
    private BluetoothHeadset headset;
    /** The whitelist entry's "function" object (JSON), or null. */
    private String function;

    private Earphones(ResourceServerStandIn server) {
        this.server = server;
    }

    /** Starts the app with the earphones bonded, then connects them; returns once the app shows them. */
    public static Earphones connect() throws Exception {
        return connect(new ResourceServerStandIn().start(0));
    }

    /** Same, with a resource server that the test has set up (the whitelist is added to it). */
    public static Earphones connect(ResourceServerStandIn server) throws Exception {
        return connect(server, null);
    }

    /** Same, and the earphones' whitelist entry has this function block (a JSON object), or none. */
    public static Earphones connect(ResourceServerStandIn server, String function) throws Exception {
        Earphones earphones = new Earphones(server);
        earphones.function = function;
        earphones.bond();
        earphones.home = AppStart.home();
        earphones.connectProfiles();
        return earphones;
    }

    /** Starts the app with the earphones bonded but not connected yet; connectProfiles() connects them. */
    public static Earphones bonded(ResourceServerStandIn server) throws Exception {
        Earphones earphones = new Earphones(server);
        earphones.bond();
        earphones.home = AppStart.home();
        return earphones;
    }

    /** Opens their detail page as their device card does; returns it once its main fragment is there. */
    public DetailMainActivity openDetail() throws Exception {
        DetailMainActivity page = (DetailMainActivity) AppStart.open(DetailPageTest.cardIntent(address, NAME)
                .setClassName(home, DetailMainActivity.class.getName()));
        DetailPageTest.await(() -> page.getSupportFragmentManager().findFragmentByTag("DetailMainFragment" + address) != null);
        return page;
    }

    /** Opens the route's page with the extras that the detail page's items send (DetailMainViewModel.route). */
    public Activity openRoute(String path) throws Exception {
        return AppStart.open(Router.build(path).withString("device_mac_info", address).withString("device_name", NAME)
                .withString("product_id", productIdHex()).withString("product_color", String.valueOf(standIn.colorId))
                .withString("route_from", "DetailMainFragment").toIntent(home));
    }

    /**
     * Runs the main looper until the condition holds (at most 10 s), while the system starts the
     * app's background service with each command intent that the app sends (EQ, codec...).
     */
    public void awaitCommands(BooleanSupplier condition) throws InterruptedException {
        DetailPageTest.await(() -> {
            runCommands();
            return condition.getAsBoolean();
        });
    }

    /** The product id as the whitelist writes it (six hex digits, j1_2.colorToHex). */
    public String productIdHex() {
        return androidx.media3.session.j1_2.colorToHex(standIn.productId);
    }

    /** Hands the command intents that the app started its background service with to the service, as the system does. */
    public void runCommands() {
        if (alive == null) {
            alive = Robolectric.buildService(MelodyAliveService.class).create().get();
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && MelodyAliveService.class.getName().equals(intent.getComponent().getClassName())) {
                alive.onStartCommand(intent, 0, 0);
            }
        }
    }

    /** What the app shows of the earphones (EarphoneRepository2), or null. */
    public EarphoneDTO shown() {
        return EarphoneRepository2.getInstance().getEarphoneData(address).getValue();
    }

    /** The phone before the app starts: Bluetooth on, the earphones bonded, the whitelist served. */
    private void bond() throws Exception {
        server.putWhitelist("{\"versionCode\": 1, \"whiteList\": [{\"id\": \"" + productIdHex()
                + "\", \"name\": \"" + NAME + "\", \"type\": \"tws\", \"supportSpp\": true"
                + (function == null ? "" : ", \"function\": " + function) + "}]}");
        System.setProperty("melody.server.url", server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setUuids(new ParcelUuid[]{new ParcelUuid(BaseSppConnection.SPP_UUID)});
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        // The phone's audio profiles: whoever asks for their proxies (the app's profile manager,
        // its connection manager) gets them (PhoneAdapter).
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        // The earphones' end of the RFCOMM socket that the app opens (the shadow device hands
        // out one socket).
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BaseSppConnection.SPP_UUID);
        // The socket's remote device, as the system's socket has it.
        org.robolectric.util.ReflectionHelpers.setField(socket, "mDevice", device);
        ShadowBluetoothSocket shadowSocket = Shadow.extract(socket);
        java.io.PipedInputStream fromApp = shadowSocket.getOutputStreamSink();
        java.io.PipedOutputStream toApp = shadowSocket.getInputStreamFeeder();
        pump = new Thread(() -> {
            try {
                standIn.serveFrames(fromApp, toApp);
            } catch (IOException e) {
                // the link closed
            }
        }, "EarphoneStandIn");
        pump.setDaemon(true);
        pump.start();
    }

    /** The earphones' audio profiles connect, as the phone broadcasts it; waits for the app. */
    public void connectProfiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The app has the whitelist before the earphones come: BrClientDevice, made when they
        // connect, opens no data link for earphones that its whitelist lacks (the first start's race).
        long loaded = System.currentTimeMillis() + TIMEOUT_MS;
        while (WhitelistRepository.getInstance().findConfig(productIdHex(), NAME) == null
                && System.currentTimeMillis() < loaded) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The earphones' link comes up first (the app's Bluetooth side starts on it if it has
        // not yet).
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra("android.bluetooth.device.extra.TRANSPORT", 1));
        // The app asked for the audio profiles' proxies (getProfileProxy) when its Bluetooth
        // side started; the phone (PhoneAdapter) hands them to its listeners on the main thread.
        long start = System.currentTimeMillis();
        while (BluetoothProfileStateManager.instance == null && System.currentTimeMillis() - start < TIMEOUT_MS) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        // Then the audio profiles connect.
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        shadowOf(headset).addConnectedDevice(device);
        profileBroadcast(context, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED);
        profileBroadcast(context, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            EarphoneDTO shown = shown();
            if (shown != null && shown.getConnectionState() == 2
                    && HeadsetCoreService.Holder.INSTANCE.getDeviceState(ADDRESS) == 2) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("the app did not show the earphones connected: " + shown(), false);
    }

    /**
     * The phone's headset profile (a test's {@code @Config(shadows = ...)}): a connect that the app
     * asks for connects the device, and the phone broadcasts it, as the system does.
     */
    @Implements(BluetoothHeadset.class)
    public static class PhoneHeadset extends ShadowBluetoothHeadset {
        @Implementation
        @Override
        protected boolean connect(BluetoothDevice device) {
            if (!super.connect(device)) {
                return false;
            }
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
            return true;
        }
    }

    /**
     * The phone's adapter (robolectric.properties): it hands a profile's proxy to the asker's
     * listener later, on the main thread, as the system does once the profile's service is bound.
     */
    @Implements(BluetoothAdapter.class)
    public static class PhoneAdapter extends ShadowBluetoothAdapter {
        @Implementation
        @Override
        protected boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
            if (!hasActiveProfileProxy(profile)) {
                return super.getProfileProxy(context, listener, profile);
            }
            new Handler(Looper.getMainLooper()).post(() -> super.getProfileProxy(context, listener, profile));
            return true;
        }
    }

    private void profileBroadcast(Context context, String action) {
        context.sendBroadcast(new Intent(action)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
    }
}
