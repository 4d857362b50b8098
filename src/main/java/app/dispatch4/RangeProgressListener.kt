/*
 * Maps each percentage into the slice between startValue and endValue of one shared progress
 * value.
 */
package app.dispatch4

import app.async.postValue

import com.oplus.melody.model.repository.zenmode.ZenModeListener
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel

/**
 * 带范围的进度回调，startValue和endValue分别表示进度的起点和终点
 * 回调的进度值percent表示该进度的百分比
 * 通过该类，可以将多段进度整合到一个进度条里
 */
class RangeProgressListener(val model: PersonalDressDetailViewModel,
    val startValue: Int, val endValue: Int) : ZenModeListener() {
    override fun onProgress(percent: Int) {
        // Uses integer maths: start 40, end 80 and percent 25 give 40 + 40*25/100 = 50.
        postValue(model.progress, startValue + (endValue - startValue) * percent / 100)
    }
}
