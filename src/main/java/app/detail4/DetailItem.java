package app.detail4;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.oplus.melody.ui.component.detail.DetailMainViewModel;

/**
 * An item of the device detail screen, built around a view of the screen and the screen's view
 * model.
 */
public abstract class DetailItem {
    public Context mContext;
    public DetailMainViewModel mViewModel;
    public LifecycleOwner mLifecycleOwner;

    public abstract View getItemView();

    /**
     * The device's connection state changed; an item that shows it overrides this.
     */
    public void onConnectionChange(Integer connectionState) {
    }
}
