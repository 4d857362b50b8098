/*
 * LiveData observer for MelvaLioFragment, where kind picks what changed: the custom EQ list, bass
 * engine state, game sound selection, or game mode status. The list branch removes entries pending
 * deletion, ignores lists that conflict with a pending recommend click, stores the list, picks the
 * entry for an open dialog, and requests EQ types again when the selection and recommendType
 * disagree before refreshing the fragment. The other branches copy one flag into fragment fields
 * or widgets.
 */
package app.melvalio;

import com.oplus.melody.common.util.CollectionUtils;
import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.common.util.LogUtil;

import ixrovo.EqRepositoryClient;
import ixrovo.EqSettingData;

import app.gamemode.GameModeInfo;


import app.fragment.LiveDataObserver;

import java.util.ArrayList;
import java.util.List;

public final class MelvaLioStateListener implements LiveDataObserver {
    public final int kind;
    public final MelvaLioFragment fragment;

    public MelvaLioStateListener(MelvaLioFragment melvaLioFragment, int i2) {
        this.kind = i2;
        this.fragment = melvaLioFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                List list = (List) obj;
                MelvaLioFragment melvaLioFragment = this.fragment;
                LogUtil.debug("MelvaLioFragment", "onCustomDataChanged list:" + list);
                if (list != null) {
                    ArrayList deletedList = melvaLioFragment.deletedEqList;
                    if (!deletedList.isEmpty()) {
                        // Drop entries that are still pending deletion
                        ArrayList copy = new ArrayList<>(list);
                        int size = copy.size();
                        int i = 0;
                        while (i < size) {
                            Object item = copy.get(i);
                            i++;
                            EqSettingData eqSettingData = (EqSettingData) item;
                            if (deletedList.contains(eqSettingData)) {
                                list.remove(eqSettingData);
                                LogUtil.v("MelvaLioFragment",
                                        "onCustomDataChanged remove from delete list, info: " + LogUtil.toSafeString(eqSettingData));
                            }
                        }
                    }
                    // eqId is the id of the first selected entry, or -1 when none is selected.
                    EqSettingData selected = (EqSettingData) list.stream().filter(new EqItemPredicate(0)).findFirst().orElse(null);
                    int eqId;
                    if (selected != null) {
                        eqId = selected.getEqId();
                    } else {
                        eqId = -1;
                    }
                    int clickType = melvaLioFragment.clickRecommendType;
                    // While a recommend click is pending, a list whose selection differs is
                    // dropped entirely, and melvaLioList keeps its old value.
                    if (clickType != -1 && clickType != eqId) {
                        LogUtil.debug("MelvaLioFragment",
                                "onCustomDataChanged mClickRecommendType:" + melvaLioFragment.clickRecommendType + " selectId:" + eqId + " return");
                        return;
                    }
                    // The pending click is settled here, whether it matched or none was pending.
                    melvaLioFragment.clickRecommendType = -1;
                    melvaLioFragment.melvaLioList = list;
                    boolean hasSelected = false;
                    for (EqSettingData eqInfo : (List<EqSettingData>) list) {
                        if (eqInfo.getIsSelected() == 1) {
                            // Only the first selected entry fills adjustEqInfo while a dialog is
                            // open, and a value that is already set is kept.
                            if ((melvaLioFragment.melvaLioDialogShowing || melvaLioFragment.adjustDialogShowing) && melvaLioFragment.adjustEqInfo == null) {
                                melvaLioFragment.adjustEqInfo = eqInfo;
                                LogUtil.debug("MelvaLioFragment",
                                        "onCustomDataChanged assignment mAdjustEqInfo " + eqInfo.getEqId());
                            }
                            hasSelected = true;
                        }
                    }
                    // EQ types are requested again when the selection and recommendType disagree:
                    // a selected entry with a non-zero recommendType, or no selection with
                    // recommendType 0.
                    if (hasSelected && melvaLioFragment.recommendType != 0) {
                        LogUtil.debug("MelvaLioFragment", "onCustomDataChanged getRecommendEq");
                        EqRepositoryClient.getInstance().requestEqTypes(melvaLioFragment.deviceAddress);
                    }
                    if (!hasSelected && melvaLioFragment.recommendType == 0) {
                        LogUtil.debug("MelvaLioFragment", "onCustomDataChanged getRecommendEq2");
                        EqRepositoryClient.getInstance().requestEqTypes(melvaLioFragment.deviceAddress);
                    }
                    melvaLioFragment.updateMelvaLioList();
                }
                // This check sits outside the null guard, so it also runs when list is null.
                if (melvaLioFragment.getEqMode() == 2 && CollectionUtils.isEmpty(list)) {
                    melvaLioFragment.exitEditMode();
                }
                // The menu is shown only for a non-empty list and is hidden for a null one.
                melvaLioFragment.setMenuVisibility(list != null && list.size() > 0);
                return;
            }
            case 1: {
                BassEngineState bassEngineState = (BassEngineState) obj;
                MelvaLioFragment melvaLioFragment = this.fragment;
                // When connected, the switch and the seek bar follow bassEngineOpened; when not,
                // the switch is disabled and the seek bar hidden, and the switch keeps its checked
                // state.
                if (bassEngineState.isConnected()) {
                    melvaLioFragment.bassEngineSwitch.setEnabled(true);
                    melvaLioFragment.bassEngineSwitch.setChecked(bassEngineState.bassEngineOpened());
                    melvaLioFragment.bassEngineSeekBarPreference.setVisible(bassEngineState.bassEngineOpened());
                    return;
                }
                melvaLioFragment.bassEngineSwitch.setEnabled(false);
                melvaLioFragment.bassEngineSeekBarPreference.setVisible(false);
                return;
            }
            case 2: {
                GameSoundInfo gameSoundInfo = (GameSoundInfo) obj;
                MelvaLioFragment melvaLioFragment = this.fragment;
                // Any non-zero select type counts as a game type being selected.
                melvaLioFragment.gameTypeSelected = gameSoundInfo.getSelectType() != 0;
                LogUtil.debug("MelvaLioFragment", "selectGameType changed:" + gameSoundInfo.getSelectType());
                return;
            }
            default: {
                GameModeInfo gameModeInfo = (GameModeInfo) obj;
                MelvaLioFragment melvaLioFragment = this.fragment;
                // Low latency is marked disabled for any status other than 1.
                melvaLioFragment.lowLatencyDisabled = gameModeInfo.getStatus() != 1;
                LogUtil.d("MelvaLioFragment", "mLowLatencyDisabled changed:" + melvaLioFragment.lowLatencyDisabled);
                return;
            }
        }
    }
}
