/*
 * Builds its views in code, stacked top to bottom in a vertical layout, and routes the three taps
 * to one ButtonListener that is set later; until one is set, taps do nothing. The center button
 * starts hidden, and the caller shows it through setCenterButtonVisibility.
 */
package panel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The statement shown after the privacy statement was declined: a title, the statement text, the
 * confirm button, an optional center button (go on with the basic functions only) and the exit
 * text.
 */
public class StatementPanel extends LinearLayout {

    /**
     * Confirm comes from the main button, cancel from the exit text and skip from the center
     * button.
     */
    public interface ButtonListener {
        void onConfirm();

        void onCancel();

        void onSkip();
    }

    private final TextView titleText;
    private final TextView appStatement;
    private final Button button;
    private final Button centerButton;
    private final TextView exitButton;
    private ButtonListener buttonListener;

    public StatementPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 24 dp converted to whole pixels; for example, at a density of 3.0 it is 72 px, and the
        // gaps around the statement and above the exit text use half of it, 36 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleText = new TextView(context);
        titleText.setTextSize(20);
        titleText.setGravity(Gravity.CENTER);
        addView(titleText);
        appStatement = new TextView(context);
        appStatement.setPadding(0, padding / 2, 0, padding / 2);
        addView(appStatement);
        button = new Button(context);
        addView(button);
        centerButton = new Button(context);
        // Hidden by default, so it appears only if the caller makes it visible.
        centerButton.setVisibility(View.GONE);
        addView(centerButton);
        exitButton = new TextView(context);
        exitButton.setGravity(Gravity.CENTER);
        exitButton.setPadding(0, padding / 2, 0, 0);
        addView(exitButton);
        // Each listener reads buttonListener at tap time, so setButtonListener can be called after
        // construction and can replace an earlier listener; while it is null, taps are ignored.
        button.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onConfirm();
            }
        });
        centerButton.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onSkip();
            }
        });
        exitButton.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onCancel();
            }
        });
    }

    public void setTitleText(CharSequence text) {
        titleText.setText(text);
    }

    public void setAppStatement(CharSequence text) {
        appStatement.setText(text);
    }

    /**
     * Exposes the statement view itself, for settings that the setters here do not cover.
     */
    public TextView getAppStatement() {
        return appStatement;
    }

    public void setButtonText(CharSequence text) {
        button.setText(text);
    }

    public void setCenterButtonText(CharSequence text) {
        centerButton.setText(text);
    }

    public void setCenterButtonVisibility(int visibility) {
        centerButton.setVisibility(visibility);
    }

    public void setExitButtonText(CharSequence text) {
        exitButton.setText(text);
    }

    public void setButtonListener(ButtonListener listener) {
        buttonListener = listener;
    }
}
