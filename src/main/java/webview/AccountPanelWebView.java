package webview;

import android.content.Context;

/** The web view of an account page shown in a panel: its height is fixed to what the panel allows. */
public class AccountPanelWebView extends AccountWebView {
    private int fixHeight;

    public AccountPanelWebView(Context context) {
        super(context);
    }

    public void setFixHeight(int height) {
        if (height > 0 && height != fixHeight) {
            fixHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
