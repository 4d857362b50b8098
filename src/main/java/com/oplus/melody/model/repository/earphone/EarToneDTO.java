package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.btsdk.api.data.EarTone;

/**
 * One tone stored on the earphones (command 289): its id (the personal-dress tone theme) and
 * whether it is the selected one (1) or not (0).
 */
public class EarToneDTO {
    private int id;
    private int select;

    public EarToneDTO() {
    }

    public EarToneDTO(EarTone earTone) {
        this.id = earTone.getCurveId();
        this.select = earTone.getCurveFlag();
    }

    public int getId() {
        return id;
    }

    public int isSelect() {
        return select;
    }

    @Override
    public String toString() {
        return "EarToneDTO{id=" + id + ", select=" + select + '}';
    }
}
