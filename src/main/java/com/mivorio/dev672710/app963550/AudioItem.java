/*
 * A Parcelable with no fields: writeToParcel writes nothing and CREATOR returns a new empty
 * instance, so every parceled item comes back as a fresh, identical object.
 */
package com.mivorio.dev672710.app963550;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel inParcel) {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so CREATOR is the only way to obtain an instance.
     */
    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel outParcel, int flags) {
    }
}
