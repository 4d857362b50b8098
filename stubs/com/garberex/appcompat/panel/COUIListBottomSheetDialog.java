// Stand-in for the phone maker's UI kit (no registry serves it): a bottom sheet that lists items
// to pick one from.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIListBottomSheetDialog extends BottomSheetDialog {
    public COUIListBottomSheetDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence[] items = new CharSequence[0];
        private int checkedItem = -1;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            this.title = context.getText(titleId);
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.checkedItem = checkedItem;
            this.listener = listener;
            return this;
        }

        /** A sheet with the title over the items, the checked one marked; a tap hands its index to the listener. */
        public COUIListBottomSheetDialog createDialog() {
            COUIListBottomSheetDialog dialog = new COUIListBottomSheetDialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                content.addView(titleView);
            }
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
            if (checkedItem >= 0) {
                list.setItemChecked(checkedItem, true);
            }
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
            });
            content.addView(list);
            dialog.setContentView(content);
            return dialog;
        }
    }
}
