package com.platform.usercenter.sdk.verifysystembasic.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose text grows with the system font size only up to 1.3 times its size, so the
 * verification's dialogs keep their layout.
 */
class VerifySysSuitableFontTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        val scale = resources.configuration.fontScale
        if (scale > MAX_SCALE) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / scale * MAX_SCALE)
        }
    }

    companion object {
        private const val MAX_SCALE = 1.3f
    }
}
