/*
 * Holds one earphone's control data as plain fields with getters and setters; only setKeyFunctions
 * and getNoiseReductionModeList do more than store or return a field. Setters keep the list
 * references they are given, and getters return those same lists, so a caller who changes a
 * returned list changes this object. The nested ControlAction holds one whitelist control entry in
 * the same style.
 */
package com.oplus.melody.ui.component.control;

import com.oplus.melody.btsdk.api.data.KeyFunctionInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.model.repository.earphone.DeviceVersionDTO;
import com.oplus.melody.model.repository.earphone.KeyFunctionInfoDTO;
import com.oplus.melody.model.repository.earphone.NoiseReductionInfoDTO;

import app.melody.task.WhitelistRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * What the earphone-control page shows: the control entries of the product's whitelist (key,
 * call and music control) and the earphones' current key functions, versions, noise reduction
 * and connection state. The page's view model keeps one and replaces it by a changed copy.
 */
public class ZaldaRioVO {
    /**
     * Product id; together with name, it is the key that getNoiseReductionModeList uses to look up
     * the whitelist entry.
     */
    private String id;
    private String brand;
    /**
     * Product name, the second half of the whitelist lookup in getNoiseReductionModeList.
     */
    private String name;
    private String type;
    private List<ControlAction> control;
    private List<ControlAction> callControl;
    private List<ControlAction> musicControl;
    private List<KeyFunctionInfoDTO> keyFunctions;
    private List<DeviceVersionDTO> deviceVersionList;
    private NoiseReductionInfoDTO noiseReductionInfoVO;
    private NoiseReductionInfoDTO leftEarNoiseReductionInfoVO;
    private NoiseReductionInfoDTO rightEarNoiseReductionInfoVO;
    /**
     * Stays -1 until an index is set, so an unset mode can be told apart from the valid index 0.
     */
    private int noiseReductionModeIndex = -1;
    private int connectState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ControlAction> getControl() {
        return control;
    }

    /**
     * Stores the caller's list itself, not a copy; every list setter in this class does the same
     * except setKeyFunctions.
     */
    public void setControl(List<ControlAction> control) {
        this.control = control;
    }

    public List<ControlAction> getCallControl() {
        return callControl;
    }

    public void setCallControl(List<ControlAction> callControl) {
        this.callControl = callControl;
    }

    public List<ControlAction> getMusicControl() {
        return musicControl;
    }

    public void setMusicControl(List<ControlAction> musicControl) {
        this.musicControl = musicControl;
    }

    public List<KeyFunctionInfoDTO> getKeyFunctions() {
        return keyFunctions;
    }

    /** Takes the earphones' key functions as reported (KeyFunctionInfo) or as DTOs. */
    public void setKeyFunctions(List<?> functions) {
        // A null input clears the field rather than storing an empty list, so getKeyFunctions then
        // returns null.
        if (functions == null) {
            keyFunctions = null;
            return;
        }
        // Builds a fresh list sized to the input, so the caller's list is never kept or changed.
        List<KeyFunctionInfoDTO> list = new ArrayList<>(functions.size());
        for (Object item : functions) {
            // Reported KeyFunctionInfo items are wrapped in new DTOs, and any other element is
            // cast to KeyFunctionInfoDTO as it is. A null element is kept as null, and an element
            // of any third type throws ClassCastException. For example, [info, dto] becomes [new
            // KeyFunctionInfoDTO(info), dto].
            list.add(item instanceof KeyFunctionInfo ? new KeyFunctionInfoDTO((KeyFunctionInfo) item) : (KeyFunctionInfoDTO) item);
        }
        keyFunctions = list;
    }

    public List<DeviceVersionDTO> getDeviceVersionList() {
        return deviceVersionList;
    }

    public void setDeviceVersionList(List<DeviceVersionDTO> deviceVersionList) {
        this.deviceVersionList = deviceVersionList;
    }

    public NoiseReductionInfoDTO getNoiseReductionInfoVO() {
        return noiseReductionInfoVO;
    }

    public void setNoiseReductionInfoVO(NoiseReductionInfoDTO info) {
        this.noiseReductionInfoVO = info;
    }

    public NoiseReductionInfoDTO getLeftEarNoiseReductionInfoVO() {
        return leftEarNoiseReductionInfoVO;
    }

    public void setLeftEarNoiseReductionInfoVO(NoiseReductionInfoDTO info) {
        this.leftEarNoiseReductionInfoVO = info;
    }

    public NoiseReductionInfoDTO getRightEarNoiseReductionInfoVO() {
        return rightEarNoiseReductionInfoVO;
    }

    public void setRightEarNoiseReductionInfoVO(NoiseReductionInfoDTO info) {
        this.rightEarNoiseReductionInfoVO = info;
    }

    public int getNoiseReductionModeIndex() {
        return noiseReductionModeIndex;
    }

    public void setNoiseReductionModeIndex(int index) {
        this.noiseReductionModeIndex = index;
    }

    /**
     * The noise control modes of the product's whitelist entry (id and name), as a new list that the
     * page may filter; null without an entry or modes. The page passes its mode-list key and
     * config (BaseZaldaRioFragment.mModeListKey, mModeListConfig), which pick no other list.
     */
    public List<WhitelistConfigDTO.NoiseReductionMode> getNoiseReductionModeList(String key, Object config) {
        // The lookup uses only this object's id and name fields, so both must be set before the
        // call; a null result means the product has no whitelist entry.
        WhitelistConfigDTO whitelist = WhitelistRepository.getInstance().findConfig(id, name);
        WhitelistConfigDTO.Function function = whitelist != null ? whitelist.getFunction() : null;
        // Returns null when there is no function or no mode list. Otherwise it returns a shallow
        // copy, so removing modes from it leaves the whitelist's own list unchanged, while the
        // mode objects themselves stay shared.
        return function == null || function.getNoiseReductionMode() == null ? null : new ArrayList<>(function.getNoiseReductionMode());
    }

    public int getConnectState() {
        return connectState;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    @Override
    public String toString() {
        // Prints only id, name, the three control lists, the key functions, the mode index and the
        // connect state; brand, type, versions and the noise reduction DTOs are left out.
        return "ZaldaRioVO{id=" + id + ", name=" + name + ", control=" + control + ", callControl=" + callControl
                + ", musicControl=" + musicControl + ", keyFunctions=" + keyFunctions
                + ", noiseReductionModeIndex=" + noiseReductionModeIndex + ", connectState=" + connectState + '}';
    }

    /** One control entry of the whitelist: a button action, the functions it may take and how the page shows it. */
    public static class ControlAction {
        private int action;
        private int support;
        private int ear;
        private int showEar;
        private int minSelectCount;
        private int defaultFunction;
        private int button;
        private int group;
        private List<WhitelistConfigDTO.EntryStrModify> entryStrModify;

        /**
         * Sets only the action; every other int field starts at 0, and entryStrModify starts at
         * null, until its setter runs.
         */
        public ControlAction(int action) {
            this.action = action;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public int getEar() {
            return ear;
        }

        public void setEar(int ear) {
            this.ear = ear;
        }

        public int getShowEar() {
            return showEar;
        }

        public void setShowEar(int showEar) {
            this.showEar = showEar;
        }

        public int getMinSelectCount() {
            return minSelectCount;
        }

        public void setMinSelectCount(int minSelectCount) {
            this.minSelectCount = minSelectCount;
        }

        public int getDefaultFunction() {
            return defaultFunction;
        }

        public void setDefaultFunction(int defaultFunction) {
            this.defaultFunction = defaultFunction;
        }

        public int getButton() {
            return button;
        }

        public void setButton(int button) {
            this.button = button;
        }

        public int getGroup() {
            return group;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public List<WhitelistConfigDTO.EntryStrModify> getEntryStrModify() {
            return entryStrModify;
        }

        /**
         * Stores the list reference as given, like the list setters of the outer class.
         */
        public void setEntryStrModify(List<WhitelistConfigDTO.EntryStrModify> entryStrModify) {
            this.entryStrModify = entryStrModify;
        }

        @Override
        public String toString() {
            // Leaves out showEar, minSelectCount and entryStrModify.
            return "ControlAction{action=" + action + ", support=" + support + ", ear=" + ear + ", button=" + button
                    + ", group=" + group + ", defaultFunction=" + defaultFunction + '}';
        }
    }
}
