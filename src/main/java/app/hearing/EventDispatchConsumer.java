/*
 * Consumer whose mode picks both the target type and the action. Mode 0 turns a list of frequency
 * data points into one ear's radar curve on a detect fragment and starts that curve's grow-in
 * animation; isPrimary selects the left ear, otherwise the right. Modes 1 and 2 handle the result
 * of a multi-connect switch command on two connection fragments. Mode 3 passes such a result to a
 * game mode item. Any other mode forwards an account bind result to a detail fragment.
 */
package app.hearing;

import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import app.detail.ListenerAdapter;
import app.detail4.DetailMainFragment;
import com.github.mikephil.charting.data.RadarEntry;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.gamemode.GameModeItem;
import com.oplus.melody.ui.component.hearingenhance.graph.DataPoint;
import ui.multidevice.MultiConnectFragment;
import ui.multidevices.connect.DeviceConnectFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

public final class EventDispatchConsumer implements Consumer {
    public final int mode;
    public final Object target;
    /**
     * Its meaning depends on the mode. In mode 0 it picks the ear, in modes 1 to 3 it is the
     * switch's requested checked state, and otherwise it is a flag passed to the detail fragment.
     */
    public final boolean isPrimary;

    public EventDispatchConsumer(Object obj, boolean z, int i) {
        this.mode = i;
        this.target = obj;
        this.isPrimary = z;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Becomes true only when a failed command leaves the switch on and the multi-connect
        // section is visible.
        boolean z = false;
        boolean z2 = this.isPrimary;
        Object obj2 = this.target;
        switch (this.mode) {
            case 0:
                List list = (List) obj;
                float[] fArr = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                HearingEnhancementDetectFragment hearingEnhancementDetectFragment = (HearingEnhancementDetectFragment) obj2;
                hearingEnhancementDetectFragment.getClass();
                if (LogUtil.isDebug()) {
                    LogUtil.debug("HearingEnhancementDetectCompleteFragment", "drawDetectionLine.thenAccept, dataPointList: " + list);
                }
                // A null or empty list leaves the chart and the fragment fields untouched.
                if (list != null && !list.isEmpty()) {
                    ArrayList arrayList = new ArrayList();
                    // Points are matched by exact float equality against each frequency in
                    // FREQUENCY_LIST, in that list's order. A frequency with no match adds nothing
                    // and one with two matches adds two entries, so the curve can have fewer or
                    // more points than there are frequencies.
                    Iterator<Float> it = HearingEnhancementDetectFragment.FREQUENCY_LIST.iterator();
                    while (it.hasNext()) {
                        float floatValue = it.next().floatValue();
                        Iterator it2 = list.iterator();
                        while (it2.hasNext()) {
                            DataPoint dataPoint = (DataPoint) it2.next();
                            if (floatValue == dataPoint.getX()) {
                                arrayList.add(new RadarEntry((float) dataPoint.getY()));
                            }
                        }
                    }
                    // Stays null when no point matched. In that case the field assignment below
                    // stores null for that ear.
                    RadarDataSet radarDataSet = null;
                    if (!arrayList.isEmpty()) {
                        radarDataSet = new RadarDataSet(arrayList);
                        radarDataSet.setGradientColors(null);
                        radarDataSet.setHighlightEnabled(false);
                        radarDataSet.setLineWidth(Utils.convertDpToPixel(1.0f));
                        radarDataSet.setDrawFilled(true);
                        radarDataSet.setDrawValues(false);
                        // 25.5 truncates to 25.
                        radarDataSet.setFillAlpha((int) 25.5f);
                        if (z2) {
                            hearingEnhancementDetectFragment.leftEntries = arrayList;
                            // ARGB colour value, not a resource id
                            radarDataSet.setColor(2130754835);
                            radarDataSet.setFillColor(2130754835);
                            // prevRightEntries and leftWeightedEntries are seeded only on the
                            // first call, while prevRightEntries is still null. Later calls only
                            // replace leftEntries.
                            if (hearingEnhancementDetectFragment.prevRightEntries == null) {
                                hearingEnhancementDetectFragment.prevRightEntries = new ArrayList();
                                hearingEnhancementDetectFragment.leftWeightedEntries = new ArrayList();
                                hearingEnhancementDetectFragment.prevRightEntries.addAll(arrayList);
                                hearingEnhancementDetectFragment.leftWeightedEntries.addAll(arrayList);
                            }
                        } else {
                            hearingEnhancementDetectFragment.rightEntries = arrayList;
                            // ARGB colour value, not a resource id
                            radarDataSet.setColor(2130732799);
                            radarDataSet.setFillColor(2130732799);
                            // prevEarEntries and rightWeightedEntries are seeded only once, in the
                            // same way, while prevEarEntries is null.
                            if (hearingEnhancementDetectFragment.prevEarEntries == null) {
                                hearingEnhancementDetectFragment.prevEarEntries = new ArrayList();
                                hearingEnhancementDetectFragment.rightWeightedEntries = new ArrayList();
                                hearingEnhancementDetectFragment.prevEarEntries.addAll(arrayList);
                                hearingEnhancementDetectFragment.rightWeightedEntries.addAll(arrayList);
                            }
                        }
                        // When the chart already has data, this ear's previous set is removed
                        // before the new one is added, so repeated calls replace that ear's curve
                        // instead of stacking a new one. Min and max are widened for the new set.
                        RadarData radarData = hearingEnhancementDetectFragment.radarChart.getData();
                        if (radarData == null) {
                            radarData = new RadarData(radarDataSet);
                        } else {
                            radarData.getDataSets().remove(z2 ? hearingEnhancementDetectFragment.leftRadarDataSet : hearingEnhancementDetectFragment.rightRadarDataSet);
                            radarData.calcMinMax(radarDataSet);
                            radarData.getDataSets().add(radarDataSet);
                        }
                        hearingEnhancementDetectFragment.radarChart.setData(radarData);
                    }
                    if (z2) {
                        hearingEnhancementDetectFragment.leftRadarDataSet = radarDataSet;
                        if (radarDataSet != null) {
                            // The left curve reports to a ListenerAdapter built with the set's
                            // fill alpha (25). Two animators play together: one from 0.13 to 1
                            // over 1167 ms carrying the entries, and one from 0 to 1 over 167 ms.
                            ListenerAdapter listenerAdapter = new ListenerAdapter(radarDataSet.getFillAlpha(), hearingEnhancementDetectFragment, radarDataSet);
                            List<Integer> list2 = HearingEnhanceDataUtils.DB_LEVEL_VALUES;
                            AnimatorSet animatorSet = new AnimatorSet();
                            ValueAnimator ofFloat = ValueAnimator.ofFloat(0.13f, 1.0f);
                            ofFloat.setDuration(1167L);
                            ofFloat.setInterpolator(new PathInterpolator(0.17f, 0.12f, 0.1f, 1.0f));
                            ofFloat.addUpdateListener(new MultiPurposeUpdateListener(1, arrayList, listenerAdapter));
                            ValueAnimator ofFloat2 = ValueAnimator.ofFloat(0.0f, 1.0f);
                            ofFloat2.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
                            ofFloat2.setDuration(167L);
                            ofFloat2.addUpdateListener(new FadeAndResetUpdateListener(listenerAdapter, 1));
                            animatorSet.playTogether(ofFloat, ofFloat2);
                            animatorSet.start();
                        }
                    } else {
                        hearingEnhancementDetectFragment.rightRadarDataSet = radarDataSet;
                        if (radarDataSet != null) {
                            // The right curve uses a mode 0 ChartDataUpdater with the same
                            // two-animator pattern, but lasting 1250 ms. An animator listener
                            // wrapping the same updater is added to the set.
                            ChartDataUpdater chartDataUpdater = new ChartDataUpdater(hearingEnhancementDetectFragment, radarDataSet, radarDataSet.getFillAlpha(), 0);
                            List<Integer> list3 = HearingEnhanceDataUtils.DB_LEVEL_VALUES;
                            AnimatorSet animatorSet2 = new AnimatorSet();
                            ValueAnimator ofFloat3 = ValueAnimator.ofFloat(0.13f, 1.0f);
                            ofFloat3.setDuration(1250L);
                            ofFloat3.setInterpolator(new PathInterpolator(0.17f, 0.12f, 0.1f, 1.0f));
                            ofFloat3.addUpdateListener(new MultiPurposeUpdateListener(0, arrayList, chartDataUpdater));
                            ValueAnimator ofFloat4 = ValueAnimator.ofFloat(0.0f, 1.0f);
                            ofFloat4.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
                            ofFloat4.setDuration(167L);
                            ofFloat4.addUpdateListener(new FadeAndResetUpdateListener(chartDataUpdater, 0));
                            animatorSet2.playTogether(ofFloat3, ofFloat4);
                            // AnimatorSet.setDuration applies to every child, so the 167 ms
                            // animator also runs for 1250 ms here.
                            animatorSet2.setDuration(1250L);
                            animatorSet2.addListener(new AnimatorCallbackListener(chartDataUpdater));
                            animatorSet2.start();
                        }
                    }
                }
                return;
            case 1:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
                MultiConnectFragment multiConnectFragment = (MultiConnectFragment) obj2;
                multiConnectFragment.getClass();
                LogUtil.debug("MultipleConnection", "triggerEarphoneMultiConnectState getSetCommandStatus = " + setCommandStatusDTO.getSetCommandStatus() + ", isChecked = " + z2);
                // Any status other than 0 sets the switch back to the opposite of the requested
                // state. The auto-switch link is then shown only if the section is visible and the
                // switch ends up on.
                if (setCommandStatusDTO.getSetCommandStatus() != 0) {
                    multiConnectFragment.multiConnectSwitch.setChecked(!z2);
                    if (multiConnectFragment.multiConnectVisible && multiConnectFragment.multiConnectSwitch.isChecked()) {
                        z = true;
                    }
                    multiConnectFragment.autoSwitchLink.setVisible(z);
                }
                return;
            case 2:
                SetCommandStatusDTO setCommandStatusDTO2 = (SetCommandStatusDTO) obj;
                DeviceConnectFragment deviceConnectFragment = (DeviceConnectFragment) obj2;
                deviceConnectFragment.getClass();
                LogUtil.debug("MultipleDevicesConnectionFragmentV2", "triggerEarphoneMultiConnectState getSetCommandStatus = " + setCommandStatusDTO2.getSetCommandStatus() + ", isChecked = " + z2);
                if (setCommandStatusDTO2.getSetCommandStatus() != 0) {
                    // Same handling as mode 1, plus a refresh of the connection state.
                    deviceConnectFragment.multiConnectSwitch.setChecked(!z2);
                    if (deviceConnectFragment.multiConnectVisible && deviceConnectFragment.multiConnectSwitch.isChecked()) {
                        z = true;
                    }
                    deviceConnectFragment.autoSwitchLink.setVisible(z);
                    deviceConnectFragment.updateConnectState();
                }
                return;
            case 3:
                SetCommandStatusDTO setCommandStatusDTO3 = (SetCommandStatusDTO) obj;
                // The item receives the requested state and the status and handles the result
                // itself.
                GameModeItem.handleSetCommandStatus((GameModeItem) obj2, z2, setCommandStatusDTO3);
                return;
            default:
                Integer integer = (Integer) obj;
                DetailMainFragment detailMainFragment = (DetailMainFragment) obj2;
                detailMainFragment.getClass();
                // The integer result and the flag are passed to the fragment unchanged, before the
                // result is logged.
                detailMainFragment.notifyResult(integer, z2);
                LogUtil.debug("DetailMainFragment", "OnBindOrUnbindAccountClick isSuccess = " + integer);
                return;
        }
    }
}
