/*
 * Keeps a seek bar's progress across view state saving and restoring by extending the framework's
 * base saved state. writeToParcel writes the superclass state and then the progress int. The
 * private Parcel constructor, which CREATOR calls, reads them back in that same order.
 */
package com.garberex.appcompat.seekbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class COUISeekBarDeprecate$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<COUISeekBarDeprecate$SavedState> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new COUISeekBarDeprecate$SavedState(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new COUISeekBarDeprecate$SavedState[size];
        }
    };
    int mSaveProgress;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.mSaveProgress);
    }

    public COUISeekBarDeprecate$SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    private COUISeekBarDeprecate$SavedState(Parcel in) {
        super(in);
        // Read after super(in) so the int lines up with where writeToParcel wrote it.
        this.mSaveProgress = in.readInt();
    }
}
