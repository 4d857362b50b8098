package card;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Gives a view of a card list the background of its place in the group: 1 the first (round top),
 * 2 a middle one (square), 3 the last (round bottom), 4 a card alone (round all round).
 */
public final class CardHelper {
    private static final float RADIUS_DP = 16f;
    private static final int CARD_COLOR = 0xFFFFFFFF;

    private CardHelper() {
    }

    public static void setCardType(int type, View view) {
        if (view == null) {
            return;
        }
        float r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, view.getResources().getDisplayMetrics());
        float top = type == 1 || type == 4 ? r : 0f;
        float bottom = type == 3 || type == 4 ? r : 0f;
        GradientDrawable card = new GradientDrawable();
        card.setColor(CARD_COLOR);
        card.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        view.setBackground(card);
    }
}
