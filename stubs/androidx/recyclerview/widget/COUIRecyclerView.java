// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The kit's recycler view; its divider decoration (DividerDecoration) draws under each item whose holder asks for one. */
public class COUIRecyclerView extends RecyclerView {
    /** A view holder that says whether a divider goes under its item. */
    public interface DividerHolder {
        boolean drawDivider();

        View getDividerStartAlignView();

        View getDividerEndAlignView();

        int getDividerStartInset();

        int getDividerEndInset();
    }

    public COUIRecyclerView(Context context) {
        this(context, null);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The kit's divider: a line under each item whose holder asks for one, from its start to its end view. */
    public static class DividerDecoration extends ItemDecoration {
        private final Paint paint = new Paint();

        public DividerDecoration(Context context) {
            paint.setColor(Color.LTGRAY);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                ViewHolder holder = parent.getChildViewHolder(child);
                if (holder instanceof DividerHolder && ((DividerHolder) holder).drawDivider()) {
                    DividerHolder divider = (DividerHolder) holder;
                    View start = divider.getDividerStartAlignView();
                    View end = divider.getDividerEndAlignView();
                    int left = child.getLeft() + (start == null ? 0 : start.getLeft()) + divider.getDividerStartInset();
                    int right = child.getLeft() + (end == null ? child.getWidth() : end.getRight()) - divider.getDividerEndInset();
                    canvas.drawRect(left, child.getBottom() - 1, right, child.getBottom(), paint);
                }
            }
        }
    }
}
