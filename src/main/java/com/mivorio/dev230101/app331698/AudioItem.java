/*
 * A Parcelable with no fields. writeToParcel writes nothing and createFromParcel reads nothing and
 * returns a new item, so both sides stay in step. Every item comes out of a parcel empty.
 */
package com.mivorio.dev230101.app331698;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that the audio service broadcasts with its state.
 */
public class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
