/*
 * Shows a product model on the detail screen. The constructor finds the view and hands it the view
 * model, observeData feeds resource changes back through DetailDataObserver type 0, and start and
 * stop load and release the model along with the host lifecycle. Every method copes with a layout
 * that lacks the view by checking mModelView for null.
 */
package app.detail.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.widget.MelodyDetailModelView;

import app.detail4.DetailItem;
import app.detail4.EarphoneMapper;

import app.resource.ProductResource;

public class ModelViewItem extends DetailItem {
    public static final String ITEM_NAME = "modelview";
    private static final String TAG = "ModelViewItem";
    /**
     * Null when the layout has no detail_modelview_layout; every use is guarded.
     */
    private MelodyDetailModelView mModelView = null;

    public ModelViewItem(LifecycleOwner lifecycleOwner, Context context, DetailMainViewModel detailMainViewModel, View view) {
        this.mContext = context;
        this.mViewModel = detailMainViewModel;
        this.mLifecycleOwner = lifecycleOwner;
        MelodyDetailModelView melodyDetailModelView = (MelodyDetailModelView) view.findViewById(R.id.detail_modelview_layout);
        this.mModelView = melodyDetailModelView;
        if (melodyDetailModelView != null) {
            melodyDetailModelView.setViewModel(this.mViewModel);
        }
    }

    /**
     * Static entry point that lets DetailDataObserver reach the private handler.
     */
    public static void dispatchSourceChanged(ModelViewItem item, ProductResource productResource) {
        item.onSourceChanged(productResource);
    }

    private void onSourceChanged(ProductResource productResource) {
        try {
            // A resource is applied only if its product id equals the view model's model and its
            // color id equals lastState; a null resource or any mismatch is logged and clears the
            // view's source instead of keeping the previous one.
            if (this.mModelView != null && productResource != null && TextUtils.equals(productResource.getProductId(), this.mViewModel.model) && productResource.getColorId() == this.mViewModel.lastState) {
                this.mModelView.setSource(productResource);
                return;
            }
            LogUtil.warn(TAG, "onSourceChanged, pId: " + this.mViewModel.model + ", name: " + LogUtil.maskName(this.mViewModel.deviceName) + ", source: " + LogUtil.describe(productResource) + ", mModelView: " + this.mModelView);
            MelodyDetailModelView melodyDetailModelView = this.mModelView;
            if (melodyDetailModelView != null) {
                melodyDetailModelView.setSource(null);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "onSourceChanged, error: ", e);
        }
    }

    @Override // app.detail4.DetailItem
    public View getItemView() {
        return this.mModelView;
    }

    public void observeData() {
        // The observer's lifetime follows mLifecycleOwner.
        this.mViewModel.sourceData.observe(this.mLifecycleOwner, new DetailDataObserver(this, 0));
    }

    public void start() {
        MelodyDetailModelView melodyDetailModelView = this.mModelView;
        if (melodyDetailModelView != null) {
            melodyDetailModelView.mStarted = true;
            EarphoneMapper.logDebugWith(new StringBuilder("start, mModelViewer: ").append(melodyDetailModelView.mModelViewer).append(", mModelFilePath: "), melodyDetailModelView.mModelFilePath, "MelodyDetailModelView");
            // If a viewer already exists or there is no file path, only the placeholder is made
            // VISIBLE (0); otherwise the model is loaded from the path, and both the placeholder
            // and the loading view are set to GONE (8).
            if (melodyDetailModelView.mModelViewer != null || TextUtils.isEmpty(melodyDetailModelView.mModelFilePath)) {
                melodyDetailModelView.mPlaceholderView.setVisibility(0);
                return;
            }
            melodyDetailModelView.loadModel(melodyDetailModelView.mModelFilePath);
            melodyDetailModelView.mPlaceholderView.setVisibility(8);
            melodyDetailModelView.mLoadingView.setVisibility(8);
        }
    }

    public void stop() {
        MelodyDetailModelView melodyDetailModelView = this.mModelView;
        if (melodyDetailModelView != null) {
            // Counterpart of start; nothing happens when the view is missing.
            melodyDetailModelView.release();
        }
    }
}
