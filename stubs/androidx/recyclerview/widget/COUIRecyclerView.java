// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The kit's recycler view: it draws a divider under each item whose holder asks for one. */
public class COUIRecyclerView extends RecyclerView {
    /** A view holder that says whether a divider goes under its item. */
    public interface c_2 {
        boolean drawDivider();
    }

    public COUIRecyclerView(Context context) {
        this(context, null);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addItemDecoration(new DividerDecoration());
    }

    private static final class DividerDecoration extends ItemDecoration {
        private final Paint paint = new Paint();

        DividerDecoration() {
            paint.setColor(Color.LTGRAY);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                ViewHolder holder = parent.getChildViewHolder(child);
                if (holder instanceof c_2 && ((c_2) holder).drawDivider()) {
                    canvas.drawRect(child.getLeft(), child.getBottom() - 1, child.getRight(), child.getBottom(), paint);
                }
            }
        }
    }
}
