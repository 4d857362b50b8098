package com.oplus.melody.ui.component.control.action;

import com.oplus.melody.common.data.WhitelistConfigDTO;

import java.util.List;

/**
 * One key action of the control page (tap, long press...), as the whitelist's control entry gives
 * it: which ear, whether it is shown, the functions it may take and the group it is listed in.
 */
public class ControlAction {
    private int action;
    private int support;
    private int ear;
    private int showEar;
    private int minSelectCount;
    private int defaultFunction;
    private int button;
    private int group;
    private List<WhitelistConfigDTO.EntryStrModify> entryStrModify;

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

    public void setEntryStrModify(List<WhitelistConfigDTO.EntryStrModify> entryStrModify) {
        this.entryStrModify = entryStrModify;
    }
}
