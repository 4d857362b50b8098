/*
 * Applies one of two static GameSetItem handlers to a value: mode 0 expects an Integer and calls
 * the int handler, and any other mode expects a String; the handler's result is returned.
 */
package app.gamemode;

import kotlin.jvm.functions.Function1;

import com.oplus.melody.ui.component.detail.gamemode.GameSetItem;

public final class GameSetItemMapper implements Function1 {
    public final GameSetItem item;
    public final int mode;

    public GameSetItemMapper(GameSetItem gameSetItem, int mode) {
        this.mode = mode;
        this.item = gameSetItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // Unboxing a null Integer here throws NullPointerException.
                int intValue = ((Integer) obj).intValue();
                return GameSetItem.handleIntValue(this.item, intValue);
            default:
                return GameSetItem.handleStringValue(this.item, (String) obj);
        }
    }
}
