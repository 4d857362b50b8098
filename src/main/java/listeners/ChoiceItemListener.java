package listeners;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import keepalive.guide.KeepAliveGuideFragment;

/**
 * A choice in a single-choice sheet. Kind 10: the brand sheet of the keep-alive guide
 * (app.melody.dispatch.ClickListener kind 4 lists the brand names in the order of the fragment's
 * brand map): the chosen brand becomes the view model's current brand, the guide is refreshed
 * for it and the sheet closes.
 */
public final class ChoiceItemListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public ChoiceItemListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        KeepAliveGuideFragment fragment = (KeepAliveGuideFragment) this.target;
        List<String> brands = new ArrayList<>(fragment.brandMap.keySet());
        if (which >= 0 && which < brands.size()) {
            fragment.viewModel.currentBrand = brands.get(which);
            fragment.viewModel.refresh();
        }
        dialog.dismiss();
    }
}
