/*
 * A Parcelable that carries no fields: writing puts nothing into the parcel and reading builds a
 * fresh empty item, so every item, sent or not, holds the same state.
 */
package com.mivorio.dev337735.app761870;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item a player broadcast carries.
 */
final class AudioItem implements Parcelable
{
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        @Override
        public AudioItem createFromParcel( Parcel in )
        {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray( int size )
        {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
    }
}
