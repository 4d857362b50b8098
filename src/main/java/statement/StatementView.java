/*
 * Builds a vertical card of four views stacked in order: a centred title, the statement text, the
 * agree button and a centred exit text beneath it. Callers fill each view through the setters, and
 * getAppStatement hands out the statement view itself so its text can be given link handling.
 * Clicks on the button and on the exit text go to whichever listener was set last, as accept and
 * reject; until a listener is set, clicks do nothing.
 */
package statement;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The privacy statement shown at the start: a title, the statement text (with its links), the
 * agree button and the exit text below it.
 */
public class StatementView extends LinearLayout {

    private final TextView titleText;
    private final TextView appStatement;
    private final Button button;
    private final TextView exitButton;
    private PrivacyStatementDialog.Listener buttonListener;

    public StatementView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 24 dp converted to pixels for this display, e.g. 72 px at density 3.0; the inner views
        // use half of it as vertical spacing.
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
        exitButton = new TextView(context);
        exitButton.setGravity(Gravity.CENTER);
        exitButton.setPadding(0, padding / 2, 0, 0);
        addView(exitButton);
        button.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onAccept();
            }
        });
        exitButton.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onReject();
            }
        });
    }

    public void setTitleText(CharSequence text) {
        titleText.setText(text);
    }

    public void setAppStatement(CharSequence text) {
        appStatement.setText(text);
    }

    public TextView getAppStatement() {
        return appStatement;
    }

    public void setButtonText(CharSequence text) {
        button.setText(text);
    }

    public void setExitButtonText(CharSequence text) {
        exitButton.setText(text);
    }

    public void setButtonListener(PrivacyStatementDialog.Listener listener) {
        buttonListener = listener;
    }
}
