package lib.headset.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.heytap.headset.view.ScanResultView;

/**
 * The scan result list's layout: a vertical list that grows with its rows up to the view's margin
 * height (390dp), then scrolls.
 */
public class ScanLayoutManager extends LinearLayoutManager {

    public final ScanResultView view;

    public ScanLayoutManager(ScanResultView view, Context context) {
        super(context);
        this.view = view;
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int widthSpec, int heightSpec) {
        int maxHeight = ScanResultView.getMargin(view);
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY || View.MeasureSpec.getSize(heightSpec) > maxHeight) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.setMeasuredDimension(childrenBounds, widthSpec, heightSpec);
    }
}
