package app.tooltips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip shown in a popup under its anchor view: one line of text; a touch outside or on it
 * closes it.
 */
public class ToolTipsPopup extends PopupWindow {
    private final TextView contentView;

    public ToolTipsPopup(Context context) {
        super(context);
        this.contentView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        this.contentView.setPadding(padding, padding, padding, padding);
        this.contentView.setOnClickListener(v -> dismiss());
        setContentView(this.contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
    }

    public void setContent(CharSequence text) {
        this.contentView.setText(text);
    }

    /** Shows the tip under the anchor; without an anchor (or a window for it) nothing shows. */
    public void show(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        showAsDropDown(anchor);
    }
}
