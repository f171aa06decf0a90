/*
 * Parcelable type with no fields: writing puts nothing in the parcel, and reading builds a fresh
 * empty instance.
 */
package com.mivorio.dev678369.app869663;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
	/* --------
	Parcelable
	----------*/
	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel out, final int flags)
	{
	}

	/* -------
	Interface
	---------*/
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
	{
		@Override
		public final AudioItem createFromParcel(final Parcel parcel)
		{
			// Reads nothing, matching writeToParcel, which writes nothing.
			return new AudioItem();
		}

		@Override
		public final AudioItem[] newArray(final int size)
		{
			return new AudioItem[size];
		}
	};

	/* ------------
	Constructors
	--------------*/
	private AudioItem()
	{
		
	}
}
