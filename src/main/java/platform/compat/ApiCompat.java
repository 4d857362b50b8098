/*
 * Thin static wrappers, each forwarding one platform call with fixed arguments, so newer API calls
 * and their flag values sit in one place.
 */
package platform.compat;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.media3.session.MediaSessionService;


public final class ApiCompat {
    public static void seekMediaPlayer(MediaPlayer mediaPlayer, long j) {
        // Mode 3 is MediaPlayer.SEEK_CLOSEST, seeking to the nearest frame rather than to a sync
        // point.
        mediaPlayer.seekTo(j, 3);
    }

    public static NotificationChannel createDefaultChannel(String str) {
        // Importance 2 is NotificationManager.IMPORTANCE_LOW; the channel id is fixed, so every
        // call describes the same channel under the given name.
        return new NotificationChannel("default_channel_id", str, 2);
    }

    public static PendingIntent createForegroundPendingIntent(MediaSessionService service, int requestCode, Intent intent) {
        // 67108864 is PendingIntent.FLAG_IMMUTABLE, so holders of the intent cannot fill in its
        // extras.
        return PendingIntent.getForegroundService(service, requestCode, intent, 67108864);
    }

    public static Cursor queryContent(ContentResolver contentResolver, Uri uri) {
        return contentResolver.query(uri, null, null, null);
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
        // Focus type 1 is AudioManager.AUDIOFOCUS_GAIN.
        return new AudioFocusRequest.Builder(1);
    }

    public static void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Flag 2 is Context.RECEIVER_EXPORTED, letting other apps deliver broadcasts to the
        // receiver.
        context.registerReceiver(broadcastReceiver, intentFilter, 2);
    }

    public static void registerNetStateReceiver(Context context, BroadcastReceiver netStateChangeReceiver, IntentFilter filter) {
        // Same exported flag, but only senders holding CHANGE_NETWORK_STATE can deliver, and the
        // null scheduler runs onReceive on the main thread.
        context.registerReceiver(netStateChangeReceiver, filter, "android.permission.CHANGE_NETWORK_STATE", null, 2);
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }
}
