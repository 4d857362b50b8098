package com.oplus.melody.ui.component.detail.personalnoise;

import app.buildconfig.TimestampedHolder;

/**
 * Event-bus event of the personalized noise-reduction dialogs; its value is the action the user
 * chose (1: detect again).
 */
public class PersonalNoiseEvent extends TimestampedHolder<Integer> {
    public PersonalNoiseEvent(int action) {
        super(action);
    }
}
