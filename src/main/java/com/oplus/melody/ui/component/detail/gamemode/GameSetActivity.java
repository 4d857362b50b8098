package com.oplus.melody.ui.component.detail.gamemode;

import app.fragment2.FragmentHostActivity;

/** Hosts the game settings page (route "/ui/game_sound"); the intent's extras are its arguments. */
public class GameSetActivity extends FragmentHostActivity {
    @Override
    public String getFragmentName() {
        return GameSetFragment.class.getName();
    }
}
