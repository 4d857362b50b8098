/*
 * A Callable tied to one ZenModeScenePresenter that, when run, asks the zen mode repository for
 * the presenter's modeId.
 */
package com.oplus.melody.ui.component.detail.zenmode.scene;

import com.oplus.melody.model.repository.zenmode.ZenModeRepository;

import java.util.concurrent.Callable;

class ZenModeScenePresenter$1 implements Callable<Object> {
    final ZenModeScenePresenter this$0;

    public ZenModeScenePresenter$1(ZenModeScenePresenter zenModeScenePresenter) {
        this.this$0 = zenModeScenePresenter;
    }

    @Override
    public Object call() {
        ZenModeScenePresenter zenModeScenePresenter = this.this$0;
        // modeId is read when the task runs, not when it is built, so the query uses the id the
        // presenter holds at that moment.
        return ZenModeRepository.getInstance().queryZenMode(zenModeScenePresenter.modeId);
    }
}
