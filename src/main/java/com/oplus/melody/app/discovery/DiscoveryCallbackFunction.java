/*
 * Holds two unrelated Function callbacks, chosen by kind. Kind 0 runs when a card video resource
 * Uri arrives: it swaps the activity's current video config and works out which time range of the
 * shared video to play. It then either plays on from the current position or seeks first, applies
 * an optional background color and passes the Uri through. Any other kind writes a
 * DownloadResponse body to a file in the app cache directory and checks a digest when an expected
 * checksum is given. When the file cannot be saved or verified, it throws an error built by
 * ErrorFactory.
 */
package com.oplus.melody.app.discovery;

import android.net.Uri;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Optional;
import java.util.function.Function;

import db.DownloadResponse;
import app.async.ErrorFactory;
import app.cardconfig.CardPageConfig;

public final class DiscoveryCallbackFunction implements Function {
    /**
     * The constructor slots mean different things per kind. For kind 0, target is the activity,
     * source the BackgroundCallback, extra the new CardPageConfig and color an optional Integer.
     * For other kinds, target is the cache file name, source the expected checksum, extra the
     * digest algorithm name and color a label for the error message.
     */
    public final Object color;
    public final Object extra;
    public final int kind;
    public final Object source;
    public final Object target;

    public DiscoveryCallbackFunction(Object target, Object source, Object extra, Object color, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.extra = extra;
        this.color = color;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                Uri resource = (Uri) obj;
                DiscoveryDialogActivity activity = (DiscoveryDialogActivity) target;
                CardPageConfig oldConfig = activity.currentVideoConfig;
                CardPageConfig newConfig = (CardPageConfig) extra;
                activity.currentVideoConfig = newConfig;
                // Segment handling runs only when the config reference changed. A repeated call
                // with the same config goes straight to the background color.
                if (newConfig != oldConfig) {
                    MelodyVideoAnimationView videoView = activity.videoView;
                    int curTime = videoView.getCurrentPosition();
                    Integer continueTime = newConfig.getContinueTime();
                    Integer startTime = newConfig.getStartTime();
                    Integer endTime = newConfig.getEndTime();
                    LogUtil.d("DiscoveryDialogActivity", "onVideoStart cur=" + curTime + " start=" + startTime + " end=" + endTime);
                    // If playback has passed the continue point but not yet reached the segment
                    // start, it starts from the current position. For example, continue 1000,
                    // start 2000 and cur 1500 give fromTime 1500.
                    if (continueTime != null && curTime >= continueTime.intValue() && curTime < startTime.intValue()) {
                        startTime = curTime;
                    }
                    int fromTime = startTime.intValue();
                    int toTime = endTime.intValue();
                    BackgroundCallback cardBackgroundUri = (BackgroundCallback) source;
                    // A range with start >= end means a still frame, handled by the two else
                    // branches below.
                    if (fromTime < toTime) {
                        Integer loopTime = newConfig.getLoopTime();
                        Integer sameLoopTime = newConfig.getSameLoopTime();
                        DiscoveryViewState prevState = activity.findViewState(activity.lastState);
                        CardPageConfig prevConfig = prevState != null ? prevState.getConfigFor(cardBackgroundUri) : null;
                        if (prevState == null) {
                            LogUtil.d("DiscoveryDialogActivity", "onVideoStart prevState " + activity.lastState + " NOT_FOUND");
                        }
                        // The card counts as replaced when there is no continue time, no previous
                        // config, or the continue point lies past the previous segment's end. This
                        // flag feeds the second seekVideo argument below.
                        boolean isCardReplaced = continueTime == null || prevConfig == null || continueTime.intValue() > prevConfig.getEndTime().intValue();
                        if (loopTime != null) {
                            // This is the length of the loop part. For example, loop 3000 and end
                            // 5000 give 2000.
                            int localPlayDuration = endTime.intValue() - loopTime.intValue();
                            if (sameLoopTime != null && curTime >= sameLoopTime.intValue() && curTime <= sameLoopTime.intValue() + localPlayDuration) {
                                // still inside the shared loop: keep the previous segment or continue at the same loop offset
                                Integer intValue = (Integer) Optional.ofNullable(prevConfig).map(new DiscoveryMapper(1)).orElse(sameLoopTime);
                                // A missing prevConfig maps to sameLoopTime itself, which forces
                                // the else branch, so prevConfig is dereferenced only when it
                                // exists.
                                if (sameLoopTime.intValue() != intValue.intValue()) {
                                    activity.currentVideoConfig = prevConfig;
                                    fromTime = prevConfig.getStartTime().intValue();
                                    toTime = prevConfig.getEndTime().intValue();
                                    newConfig = prevConfig;
                                } else {
                                    // Maps the current offset into this config's loop. For
                                    // example, cur 6500, sameLoop 6000 and loop 3000 give fromTime
                                    // 3500.
                                    fromTime = curTime + (loopTime.intValue() - sameLoopTime.intValue());
                                }
                                // Staying inside a shared loop never counts as a card replacement.
                                isCardReplaced = false;
                            } else if (curTime >= endTime.intValue()) {
                                // Playback is already past this segment's end, so it restarts at
                                // the loop point rather than the segment start.
                                fromTime = loopTime.intValue();
                            }
                        }
                        int seekTime = fromTime;
                        int stopTime = toTime;
                        CardPageConfig currentConfig = newConfig;
                        // A 16 ms tolerance applies on each side. If cur lies within [seekTime-16,
                        // stopTime+16], playback goes on from where it is and playSegment is told
                        // to stop at stopTime; otherwise the video seeks first. For example, cur
                        // 990 with seekTime 1000 plays without a seek.
                        if (!(curTime + 16 < seekTime || curTime - 16 > stopTime)) {
                            if (!videoView.isPlaying()) {
                                videoView.play();
                            }
                            activity.playSegment(cardBackgroundUri, newConfig, Integer.valueOf(stopTime));
                        } else {
                            // The second argument is true only when the card was replaced and bit
                            // 2 of the animation flags is set. The segment starts in the
                            // completion consumer once the seek finishes.
                            activity.seekVideo(seekTime, isCardReplaced && ((currentConfig.getAnimation() & 2) == 2)).whenComplete(new VideoAnimationStopConsumer(activity, videoView, cardBackgroundUri, newConfig, stopTime));
                        }
                    } else if (Math.abs(toTime - curTime) > 16) {
                        // For a still frame more than 16 ms away from the end, the target position
                        // is recorded and playback paused before seeking to the end time.
                        activity.targetPosition = toTime;
                        activity.videoView.pause();
                        activity.seekVideo(toTime, true).whenComplete(new DiscoveryBindingConsumer(activity, cardBackgroundUri, newConfig));
                    } else {
                        // Playback is already within 16 ms of the end, so the segment end is shown
                        // without a seek.
                        activity.showSegmentEnd(newConfig, cardBackgroundUri);
                    }
                }
                // The color is applied whether or not the config changed. A null color leaves the
                // background as it is.
                Integer colorBg = (Integer) color;
                if (colorBg != null) {
                    activity.backgroundView.setBackgroundColor(colorBg);
                }
                // The Uri is returned unchanged so later stages can keep using it.
                return resource;
            default:
                String fileName = (String) target;
                String algorithm = (String) extra;
                try {
                    DownloadResponse response = (DownloadResponse) obj;
                    // try-with-resources closes the body stream on every path, including the early
                    // returns inside it.
                    try (InputStream stream = response.getBody().openStream()) {
                        File file = new File(AppContextHolder.context.getCacheDir(), fileName);
                        String checksum = (String) source;
                        // With a null or empty checksum, the file is copied and returned without
                        // verification.
                        if (checksum == null || checksum.isEmpty()) {
                            FileCopyUtils.copy(file, stream);
                            return file;
                        } else {
                            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                            // The DigestInputStream hashes bytes as they are copied, so the body
                            // is read only once.
                            FileCopyUtils.copy(file, new DigestInputStream(stream, messageDigest));
                            // The comparison ignores case, so upper- and lower-case hex checksums
                            // both match. A mismatch falls through to the error below.
                            if (checksum.equalsIgnoreCase(ByteUtils.toHex(messageDigest.digest()))) {
                                return file;
                            }
                        }
                    }
                } catch (IOException | NoSuchAlgorithmException e) {
                    // IO and unknown-algorithm failures are logged and then end in the same error
                    // as a checksum mismatch.
                    LogUtil.e("SmartHomeIotCallHelper", "downloadResource", e);
                }
                // Reached on a checksum mismatch or a caught exception, with color supplying the
                // name in the message.
                throw ErrorFactory.create(0, "Failed to download " + (String) color);
        }
    }
}
