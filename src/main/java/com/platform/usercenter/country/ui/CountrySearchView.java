/*
 * A compound search field that inflates a layout holding a text field and a close icon. Focus
 * changes on the text field go to every registered listener in turn. The keyboard hides on the IME
 * search action. The close icon is visible only while there is text. Tapping it clears the text
 * and focus and hides the keyboard.
 */
package com.platform.usercenter.country.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.platform.usercenter.countrycode.R;

import java.util.ArrayList;
import java.util.List;

public class CountrySearchView extends LinearLayout {
    private final EditText mEditText;
    private final ImageView mCancel;
    /**
     * A list is used because the EditText keeps only one focus listener; entries are called in the
     * order they were added, and a listener added twice is called twice.
     */
    private final List<OnFocusChangeListener> mListenerList = new ArrayList<>();

    public CountrySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.country_search_view, this);

        mEditText = findViewById(R.id.ac_search_text);
        mCancel = findViewById(R.id.ac_search_close);

        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            for (OnFocusChangeListener listener : mListenerList) {
                listener.onFocusChange(v, hasFocus);
            }
        });

        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Returning true consumes every editor action, including ones that are not search.
            return true;
        });

        mCancel.setOnClickListener(v -> {
            this.clearSearchFocus(context);
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE, unlike GONE, keeps the icon's space, so the field does not resize as
                // text appears or disappears.
                if (s.length() == 0) {
                    mCancel.setVisibility(INVISIBLE);
                } else {
                    mCancel.setVisibility(VISIBLE);
                }
            }
        });

    }

    public void setSearchHint(boolean isPhoneNumberAllow) {
        mEditText.setHint(R.string.ac_sdk_search_country_search_hint);
    }

    public void addFoucsListener(OnFocusChangeListener listener) {
        mListenerList.add(listener);
    }

    /**
     * Watchers added here are registered after the internal one that toggles the close icon.
     */
    public void addTextWatcher(TextWatcher listener) {
        mEditText.addTextChangedListener(listener);
    }

    public void clearSearchFocus(Context context) {
        // Clearing focus first makes the focus listeners see hasFocus false before the text is
        // emptied.
        mEditText.clearFocus();
        // Emptying the text fires afterTextChanged, which hides the close icon.
        mEditText.setText("");
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public boolean hasFocus() {
        return mEditText.hasFocus();
    }
}
