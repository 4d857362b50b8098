/*
 * Holds three labels and three colours and recolours the labels to mark one as selected or all as
 * disabled. All fields are assigned from outside and must be set before highlight is called.
 */
package app.detail3;

import android.widget.TextView;

import com.heytap.headset.HeyMelodyApplication;

public final class TextColorUpdater {

    public TextView firstText;

    public TextView secondText;

    public TextView thirdText;
    public int selectedColor;
    public int normalColor;

    public int disabledColor;

    public HeyMelodyApplication application;

    /** Colors the text at the given index as selected; -1 shows all texts as disabled. */
    public final void highlight(int i) {
        if (i == -1) {
            this.firstText.setTextColor(this.disabledColor);
            this.secondText.setTextColor(this.disabledColor);
            this.thirdText.setTextColor(this.disabledColor);
            return;
        }
        // Every label is reset to normal first, so only the chosen one shows as selected. An index
        // outside -1 to 2 leaves all three normal.
        this.firstText.setTextColor(this.normalColor);
        this.secondText.setTextColor(this.normalColor);
        this.thirdText.setTextColor(this.normalColor);
        if (i == 0) {
            this.firstText.setTextColor(this.selectedColor);
        } else if (i == 1) {
            this.secondText.setTextColor(this.selectedColor);
        } else {
            if (i != 2) {
                return;
            }
            this.thirdText.setTextColor(this.selectedColor);
        }
    }
}
