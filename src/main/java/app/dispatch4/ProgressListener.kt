/*
 * Scales a percentage callback to the range 0 to maxValue and posts it to the view model's
 * progress; maxValue 200 at 50% posts 100.
 */
package app.dispatch4

import app.async.postValue

import com.oplus.melody.model.repository.zenmode.ZenModeListener
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel

class ProgressListener(val model: PersonalDressDetailViewModel, val maxValue: Int) : ZenModeListener() {
    override fun onProgress(percent: Int) {
        postValue(model.progress, maxValue * percent / 100)
    }
}
