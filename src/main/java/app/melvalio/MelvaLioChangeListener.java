/*
 * LiveData observer for MelvaLioFragment, where kind picks the source: game mode state, bass
 * engine range, recommended equalizer data, or game equalizer state. Each branch writes the new
 * value into fragment fields or widgets. The recommend branch is the involved one. It works with
 * clickRecommendType, which MelvaLioStateListener also reads and resets, and it decides whether to
 * request EQ data again and refresh the list.
 */
package app.melvalio;

import android.text.TextUtils;

import com.garberex.appcompat.seekbar.COUISectionSeekBar;
import com.garberex.appcompat.seekbar.COUISeekBar;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.MelodyBassEngineSeekBarPreference;
import com.oplus.melody.ui.widget.MelodyMarkSeekBar;

import ixrovo.BassEngineValue;
import ixrovo.EqRepositoryClient;
import ixrovo.EqSettingData;

import app.gamemode.GameModeEarphoneState;



import app.fragment.LiveDataObserver;

import java.util.List;

public final class MelvaLioChangeListener implements LiveDataObserver {
    public final int kind;
    public final MelvaLioFragment fragment;

    public MelvaLioChangeListener(MelvaLioFragment melvaLioFragment, int i2) {
        this.kind = i2;
        this.fragment = melvaLioFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                GameModeEarphoneState gameModeEarphoneState = (GameModeEarphoneState) obj;
                MelvaLioFragment melvaLioFragment = this.fragment;
                melvaLioFragment.gameModeMainEnable = gameModeEarphoneState.gameModeMainEnabled();
                LogUtil.d("MelvaLioFragment", "mGameModeMainEnable changed:" + melvaLioFragment.gameModeMainEnable);
                return;
            }
            case 1: {
                BassEngineValue bassEngineValue = (BassEngineValue) obj;
                MelvaLioFragment melvaLioFragment = this.fragment;
                LogUtil.i("MelvaLioFragment", "bassEngine min:" + bassEngineValue.getMinValue() + " max:" + bassEngineValue.getMaxValue() + " current:" + bassEngineValue.getCurrentValue() + " mSetBassValueRun==null:" + (melvaLioFragment.setBassValueRun == null));
                // The seek bar is updated only while setBassValueRun is null; otherwise the
                // reported values are logged and dropped.
                if (melvaLioFragment.setBassValueRun == null) {
                    MelodyBassEngineSeekBarPreference preference = melvaLioFragment.bassEngineSeekBarPreference;
                    int minValue = bassEngineValue.getMinValue();
                    int maxValue = bassEngineValue.getMaxValue();
                    int currentValue = bassEngineValue.getCurrentValue();
                    preference.maxValue = maxValue;
                    preference.minValue = minValue;
                    preference.currentValue = currentValue;
                    COUISectionSeekBar sectionSeekBar = preference.seekBar;
                    if (sectionSeekBar != null) {
                        // The bar runs from 0 to max minus min, and its progress is current minus
                        // min; with min -5, max 5 and current 2, the bar gets max 10 and progress
                        // 7.
                        sectionSeekBar.setMax(maxValue - minValue);
                    }
                    COUISeekBar baseSeekBar = preference.seekBar;
                    if (baseSeekBar != null) {
                        baseSeekBar.setProgress(preference.currentValue - preference.minValue);
                    }
                    // All three locals read the same preference.seekBar field under different
                    // static types, so each null check is on that one object.
                    MelodyMarkSeekBar markSeekBar = preference.seekBar;
                    if (markSeekBar != null) {
                        int min = preference.minValue;
                        int progress = preference.currentValue - min;
                        markSeekBar.minValue = min;
                        markSeekBar.markProgress = progress;
                        markSeekBar.invalidate();
                    }
                }
                return;
            }
            case 2: {
                EqualizerInfo equalizerInfo = (EqualizerInfo) obj;
                MelvaLioFragment melvaLioFragment = this.fragment;
                int connectionState = equalizerInfo.getConnectionState();
                boolean listChanged = false;
                // Only connection state 2 takes the recommend path; in any other state the button
                // is disabled when EQ is enabled, or the recommendation is reset when it is not.
                if (connectionState != 2) {
                    if (melvaLioFragment.eqEnabled) {
                        melvaLioFragment.recommendButton.setEnabled(false);
                    } else {
                        melvaLioFragment.resetRecommend();
                    }
                } else {
                    boolean z = melvaLioFragment.eqEnabled;
                    boolean changed = true;
                    if (z) {
                        melvaLioFragment.recommendButton.setEnabled(true);
                    }
                    // A null recommend list skips the rest of the update.
                    List<WhitelistConfigDTO.EqualizerMode> recommendList = melvaLioFragment.getRecommendList();
                    if (recommendList != null) {
                        int modeType = EqualizerUtils.getModeType(equalizerInfo.getType(), recommendList);
                        LogUtil.d("MelvaLioFragment", new StringBuilder("onRecommendDataChanged  mClickRecommendType:").append(melvaLioFragment.clickRecommendType)
                                .append(" getType:").append(equalizerInfo.getType()).append(" eqType:").append(modeType).toString());
                        int i2 = melvaLioFragment.clickRecommendType;
                        // The update goes ahead only when no recommend click is pending or the
                        // click matches the reported type; a pending click for another type leaves
                        // every field unchanged.
                        if (i2 == -1 || i2 == equalizerInfo.getType()) {
                            melvaLioFragment.clickRecommendType = -1;
                            // Lists are compared by their toString text, so a first list or any
                            // text difference counts as a change.
                            if (melvaLioFragment.recommendList == null || !TextUtils.equals(recommendList.toString(), melvaLioFragment.recommendList.toString())) {
                                melvaLioFragment.recommendList = recommendList;
                                listChanged = true;
                            }
                            // All EQ info is re-requested only for a non-zero mode type, and only
                            // when melvaLioList has a selected entry.
                            if (modeType != 0 && ((EqSettingData) melvaLioFragment.melvaLioList.stream().filter(new EqItemPredicate(0)).findFirst().orElse(null)) != null) {
                                LogUtil.debug("MelvaLioFragment", "onRecommendDataChanged getMelvaLio");
                                EqRepositoryClient.getInstance().requestAllEqInfo(melvaLioFragment.deviceAddress);
                            }
                            // changed stays true when the mode type differs and otherwise takes
                            // listChanged, so with the same type and the same list text the EQ
                            // list is not refreshed.
                            if (melvaLioFragment.recommendType != modeType) {
                                melvaLioFragment.recommendType = modeType;
                            } else {
                                changed = listChanged;
                            }
                            if (changed) {
                                melvaLioFragment.refreshEqList();
                            }
                        }
                    }
                }
                return;
            }
            default: {
                GameEqualizerState gameEqualizerState = (GameEqualizerState) obj;
                // Any kind other than 0 to 2 treats obj as GameEqualizerState.
                this.fragment.gameEqualizerSwitch.setChecked(gameEqualizerState.gameEqualizerEnabled());
                return;
            }
        }
    }
}
