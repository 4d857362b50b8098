/*
 * Routes (value, error) completion callbacks to many different targets through a single BiConsumer
 * class, with the integer kind choosing the branch. Most kinds forward both arguments unchanged to
 * the target's invoke method. A few kinds handle the outcome inline: completing a future, storing
 * lists per MAC address, starting or hiding a video, falling back to a static picture, toggling a
 * menu item, or posting work to an executor. Kind and target are fixed at construction, and they
 * must match.
 */
package app.about;

import android.net.Uri;

import app.async.RemoveCallback;
import app.async.ThreadUtils;
import app.async.TimeoutFuture;
import app.dispatch2.LambdaDispatcher;
import app.dispatch4.MultiCompletionCallback;
import app.dispatch4.ResourceCallback;
import app.quaverex.ConnectStateAction;
import app.melody.PreferenceCallback;
import app.resource.ProductResource;
import app.soundplaying.StatusBarColorCallback;
import app.task3.MultiTask;
import app.ui.voiceassist.VoiceAssistResultHandler;
import headset.shoot.HeadSetShootFragment;

import com.oplus.melody.common.util.FileUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.ConnectedDeviceEncryptDao;
import com.oplus.melody.model.db.HearingEnhancementEncryptDao;
import com.oplus.melody.model.db.MacEncryptMapper;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.ui.component.control.ControlFragment;
import com.oplus.melody.ui.component.detail.zendedex.ZendeDexItem;
import kotlin.jvm.functions.Function2;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;
import com.oplus.melody.ui.widget.MelodyDetailModelView;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public final class CallbackConsumer implements BiConsumer {
    /**
     * Chooses the branch in accept; each branch casts target to its own class, so a kind paired
     * with the wrong target type fails with ClassCastException when the callback fires.
     */
    public final int kind;
    public final Object target;

    /**
     * Arguments are in the order target, then kind, which is the reverse of the field order.
     */
    public CallbackConsumer(Object instance, int kind) {
        this.kind = kind;
        this.target = instance;
    }

    @Override
    public final void accept(Object object0, Object object1) {
        Object obj = this.target;
        switch(this.kind) {
            case 0: {
                ((LambdaDispatcher)obj).invoke(object0, object1);
                return;
            }
            case 1: {
                ((RemoveCallback)obj).invoke(object0, object1);
                return;
            }
            case 2: {
                Throwable error = (Throwable)object1;
                TimeoutFuture future = (TimeoutFuture)obj;
                // An already finished future only logs the late outcome at level 5 and drops it,
                // so a second completion is never attempted.
                if(future.isDone()) {
                    LogUtil.log(5, "TimeoutCompletableFuture", "whenComplete isDone", error);
                    return;
                }
                // A non-null error takes priority over object0; a null error with a null value
                // completes the future with null.
                if(error != null) {
                    future.completeExceptionally(error);
                    return;
                }
                future.complete(object0);
                return;
            }
            case 3: {
                ((PreferenceCallback)obj).invoke(object0, object1);
                return;
            }
            case 4: {
                ((LambdaDispatcher)obj).invoke(object0, object1);
                return;
            }
            case 5: {
                String deviceMac = (String)object0;
                List list = (List)object1;
                ((ConnectedDeviceEncryptDao)obj).dataMap.computeIfAbsent(deviceMac, new MacEncryptMapper(0)).updateValue(new ArrayList<>(list));
                return;
            }
            case 6: {
                String mac = (String)object0;
                List list = (List)object1;
                ((HearingEnhancementEncryptDao)obj).dataMap.computeIfAbsent(mac, new MacEncryptMapper(1)).updateValue(list);
                return;
            }
            case 7: {
                ((LambdaDispatcher)obj).invoke(object0, object1);
                return;
            }
            case 8: {
                ((PreferenceCallback)obj).invoke(object0, object1);
                return;
            }
            case 9: {
                Uri uri = (Uri)object0;
                Throwable error = (Throwable)object1;
                MelodyVideoAnimationView videoView = (MelodyVideoAnimationView)obj;
                // On error the view is set to GONE so it takes no layout space; otherwise it loops
                // and starts playing.
                if(error != null) {
                    videoView.setVisibility(8);
                    return;
                }
                videoView.setLooping(true);
                videoView.play();
                return;
            }
            case 10: {
                ((LambdaDispatcher)obj).invoke(object0, object1);
                return;
            }
            case 11: {
                ProductResource resource = (ProductResource)object0;
                Throwable error = (Throwable)object1;
                MelodyDetailModelView.LoadingTimer timer = (MelodyDetailModelView.LoadingTimer)obj;
                // The error argument is never read here; only the resource and whether its picture
                // file exists decide what happens.
                LogUtil.info("MelodyDetailModelView", "loading time out, detailSource: " + resource);
                MelodyDetailModelView modelView = timer.modelView;
                // With a null resource or a missing file, only a log line is written and the views
                // stay as they are.
                if(resource == null || !FileUtils.exists(resource.getPicFilePath())) {
                    LogUtil.info("MelodyDetailModelView", "loading time out, picFilePath not match, productId: " + modelView.modelInfo.productId + ", colorId: " + modelView.modelInfo.colorId);
                    return;
                }
                LogUtil.info("MelodyDetailModelView", "loading time out, show pic image");
                // Shows the picture file and cancels and hides the animation, so only one of the
                // two views stays visible.
                modelView.imageView.setImageURI(Uri.fromFile(new File(resource.getPicFilePath())));
                modelView.imageView.setVisibility(0);
                modelView.animationView.cancelAnimation();
                modelView.animationView.setVisibility(8);
                return;
            }
            case 12: {
                ((ConnectStateAction)obj).invoke(object0, object1);
                return;
            }
            case 13: {
                ((LambdaDispatcher)obj).invoke(object0, object1);
                return;
            }
            case 14: {
                Void unused = (Void)object0;
                Throwable error = (Throwable)object1;
                ((ControlFragment)obj).menuItem.setVisible(error == null);
                return;
            }
            case 15: {
                ((ResourceCallback)obj).invoke(object0, object1);
                return;
            }
            case 16: {
                ((LambdaDispatcher)obj).invoke(object0, object1);
                return;
            }
            case 17: {
                ((LambdaDispatcher)obj).invoke(object0, object1);
                return;
            }
            case 18: {
                ((ResourceCallback)obj).invoke(object0, object1);
                return;
            }
            case 19: {
                ((MultiCompletionCallback)obj).invoke(object0, object1);
                return;
            }
            case 20: {
                ((LambdaDispatcher)obj).invoke(object0, object1);
                return;
            }
            case 21: {
                ((StatusBarColorCallback)obj).invoke(object0, object1);
                return;
            }
            case 22: {
                ((MultiCompletionCallback)obj).invoke(object0, object1);
                return;
            }
            case 23: {
                ((MultiCompletionCallback)obj).invoke(object0, object1);
                return;
            }
            case 24: {
                ((LambdaDispatcher)obj).invoke(object0, object1);
                return;
            }
            case 25: {
                ZendeDexItem.onEarphoneResult(((ZendeDexItem)obj), ((EarphoneDTO)object0), ((Throwable)object1));
                return;
            }
            case 26: {
                EarphoneDTO earphone = (EarphoneDTO)object0;
                Throwable error = (Throwable)object1;
                HeadSetShootFragment fragment = (HeadSetShootFragment)obj;
                // Work is posted to the shared executor only for a non-null earphone; a null
                // result, with or without an error, does nothing.
                if(earphone != null) {
                    ThreadUtils.Holder.executor.execute(new MultiTask(11, fragment, earphone));
                }
                return;
            }
            case 27: {
                HiQualityAudioItem.handleResult(((Function2)obj), object0, object1);
                return;
            }
            case 28: {
                ((VoiceAssistResultHandler)obj).invoke(object0, object1);
                return;
            }
            // Any kind outside 0–28 behaves like kind 28 and assumes a VoiceAssistResultHandler
            // target.
            default: {
                ((VoiceAssistResultHandler)obj).invoke(object0, object1);
            }
        }
    }
}
