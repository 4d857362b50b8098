package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.btsdk.api.data.EarTone;
import com.oplus.melody.common.data.ObjectCopier;

/** One tone kept on the earphones, as the app shows it: its id, whether it is the one in use, its title. */
public class EarToneDTO extends ObjectCopier {
    private int id;
    private int select;
    private int hearId;
    private int earCurveId;
    private String title;

    public EarToneDTO() {
    }

    public EarToneDTO(EarTone tone) {
        this.id = tone.getCurveId();
        this.select = tone.getCurveFlag();
        this.hearId = tone.getHearId();
        this.earCurveId = tone.getEarCurveId();
        this.title = tone.getCurveTitle();
    }

    public int getId() {
        return id;
    }

    /** 1 when the earphones use this tone. */
    public int isSelect() {
        return select;
    }

    public int getHearId() {
        return hearId;
    }

    public int getEarCurveId() {
        return earCurveId;
    }

    public String getTitle() {
        return title;
    }
}
