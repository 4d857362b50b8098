// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceViewHolder;

/**
 * A preference row whose value is picked from a pop-up menu of its entries (android:entries,
 * with android:entryValues as the values; the entries themselves when there are none).
 */
public class COUIMenuPreference extends COUIPreference {
    /** The entries shown in the menu. */
    public CharSequence[] b;
    /** The values of the entries. */
    public CharSequence[] c;
    /** The current value. */
    public String k;
    private View itemView;

    public COUIMenuPreference(Context context) {
        this(context, null);
    }

    public COUIMenuPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries, android.R.attr.entryValues});
            b = a.getTextArray(0);
            c = a.getTextArray(1);
            a.recycle();
        }
    }

    public void setEntries(CharSequence[] entries) {
        b = entries;
    }

    public void setEntryValues(CharSequence[] values) {
        c = values;
    }

    public String getValue() {
        return k;
    }

    /** Sets the current value, keeps it and shows it. */
    public void g(String value) {
        k = value;
        persistString(value);
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        k = getPersistedString((String) defaultValue);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        itemView = holder.itemView;
    }

    @Override
    protected void onClick() {
        if (b == null || b.length == 0 || itemView == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), itemView);
        for (int i = 0; i < b.length; i++) {
            menu.getMenu().add(Menu.NONE, i, i, b[i]);
        }
        menu.setOnMenuItemClickListener(item -> {
            int i = item.getItemId();
            String value = String.valueOf(c != null && i < c.length ? c[i] : b[i]);
            if (callChangeListener(value)) {
                g(value);
            }
            return true;
        });
        menu.show();
    }
}
