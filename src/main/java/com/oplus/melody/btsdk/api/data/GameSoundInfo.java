package com.oplus.melody.btsdk.api.data;

import java.util.Arrays;

/** The game sound modes of the earphones: the selected type (0 none) and the types they support. */
public class GameSoundInfo {
    private int selectType;
    private int[] supportTypes;

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int[] getSupportTypes() {
        return supportTypes;
    }

    public void setSupportTypes(int[] supportTypes) {
        this.supportTypes = supportTypes;
    }

    @Override
    public String toString() {
        return "GameSoundInfo{selectType=" + selectType + ", supportTypes=" + Arrays.toString(supportTypes) + "}";
    }
}
