package com.oplus.melody.ui.component.detail.zenmode.scene.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.zenmode.scene.SceneItem;

import com.bumptech.glide.Glide;

/**
 * The icon of one scene in the zen mode scene list (zen_mode_scene_audio_item): shows the scene's
 * image and, through the chosen mark beside it, whether the scene is the selected one.
 */
public class ZenModeSceneView extends AppCompatImageView {
    private ImageView chosenView;
    private Object callBack;
    private SceneItem info;

    public ZenModeSceneView(Context context) {
        super(context);
    }

    public ZenModeSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZenModeSceneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChosenView(ImageView chosenView) {
        this.chosenView = chosenView;
    }

    /** The adapter's callback; kept with the view. */
    public void setCallBack(Object callBack) {
        this.callBack = callBack;
    }

    public SceneItem getInfo() {
        return info;
    }

    /** Shows the scene: its image, and the chosen mark while it is the selected scene. */
    public void setInfo(SceneItem item) {
        this.info = item;
        if (item == null) {
            return;
        }
        if (item.resource != null) {
            Glide.with(this).load(item.resource.getImgUrl()).into(this);
        }
        if (chosenView != null) {
            chosenView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        }
    }
}
