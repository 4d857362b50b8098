/*
 * Sends a noise-reduction function event with id 46 for one earphone through reportFunction. The
 * modes differ only in the last argument: mode 0 sends "2" and every other mode sends "1".
 */
package app.wellevel;

import app.earbuds.AppTrackHelper;
import feature.FeatureType;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.component.control.guide.WelleVelViewModel;

public final class ReportNoiseReduceTask implements Runnable {
    public final int mode;
    public final WelleVelViewModel viewModel;
    /**
     * Looked up in the repository and passed as the third report argument; the view model's own
     * earphoneAddress goes second.
     */
    public final String address;

    public ReportNoiseReduceTask(WelleVelViewModel obj, String str, int i) {
        this.mode = i;
        this.viewModel = obj;
        this.address = str;
    }

    @Override
    public final void run() {
        int i = this.mode;
        String str = this.address;
        EarphoneDTO earphoneDTO = null;
        WelleVelViewModel welleVelViewModel = this.viewModel;
        switch (i) {
            case 0:
                // With a null view model, both the second argument and the earphone stay null, and
                // describe receives null instead of a repository result.
                String str2 = welleVelViewModel != null ? welleVelViewModel.earphoneAddress : null;
                if (welleVelViewModel != null) {
                    earphoneDTO = EarphoneRepository2.getInstance().findEarphone(str);
                }
                String description = EarphoneUtils.describe(earphoneDTO);
                FeatureType featureType = FeatureType.NOISE_REDUCE;
                AppTrackHelper.reportFunction(46, str2, str, description, "2");
                return;
            default:
                // Same steps as mode 0; only the final value passed differs.
                String str3 = welleVelViewModel != null ? welleVelViewModel.earphoneAddress : null;
                if (welleVelViewModel != null) {
                    earphoneDTO = EarphoneRepository2.getInstance().findEarphone(str);
                }
                String description2 = EarphoneUtils.describe(earphoneDTO);
                FeatureType featureType2 = FeatureType.NOISE_REDUCE;
                AppTrackHelper.reportFunction(46, str3, str, description2, "1");
                return;
        }
    }
}
