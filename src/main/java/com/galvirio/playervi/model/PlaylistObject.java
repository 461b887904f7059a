/*
 * Holds one playlist record and passes it between components as a Parcelable; every field starts
 * as an empty string, zero or false rather than null.
 */
package com.galvirio.playervi.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

public class PlaylistObject  implements Parcelable {
    public String title="";
    public String subtitle="";
    public String thumbnail="";
    public int count=0;
    public String id="";
    public String channel="";
    public long updated=0;
    public boolean selected=false;


    /**
     * Strips HTML markup and decodes entities from title, so "Rock &amp; Roll" becomes "Rock &
     * Roll".
     */
    public String getPlainTitle() {
        return Html.fromHtml(title).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, since values are read back
        // by position; selected travels as a byte, 1 for true and 0 for false.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.thumbnail);
        dest.writeInt(this.count);
        dest.writeString(this.id);
        dest.writeString(this.channel);
        dest.writeLong(this.updated);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public PlaylistObject() {
    }

    public static final Creator<PlaylistObject> CREATOR = new Creator<PlaylistObject>() {
        @Override
        public PlaylistObject createFromParcel(Parcel source) {
            return new PlaylistObject(source);
        }

        @Override
        public PlaylistObject[] newArray(int size) {
            return new PlaylistObject[size];
        }
    };

    public PlaylistObject(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.thumbnail = in.readString();
        this.count = in.readInt();
        this.id = in.readString();
        this.channel = in.readString();
        this.updated = in.readLong();
        this.selected = in.readByte() != 0;
    }
}
