/*
 * Carries one playlist's id, name, image, video count, type and playlistYtId between Android
 * components. writeToParcel writes the six fields in a fixed order. The Parcel constructor, which
 * CREATOR calls, reads them back in that same order, so a new field must go at the same position
 * in both.
 */
package com.galvirio.playervi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of mPlaylistTable (a user's playlist) passed between components as a Parcelable.
 */
public class MyPlayListObject implements Parcelable {
    public int playlistId = 0;
    public String name = "";
    public String image = "";
    public int countVideo = 0;
    public int type = 0;
    public String playlistYtId = "";

    public MyPlayListObject() {
    }

    /**
     * Leaves type at 0 and playlistYtId empty; callers that need them set the public fields
     * afterwards.
     */
    public MyPlayListObject(int playlistId, String name, String image, int countVideo) {
        this.playlistId = playlistId;
        this.name = name;
        this.image = image;
        this.countVideo = countVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as MyPlayListObject(Parcel)
        dest.writeInt(this.playlistId);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeInt(this.countVideo);
        dest.writeInt(this.type);
        dest.writeString(this.playlistYtId);
    }

    /**
     * A null string that was written out comes back as null, not as the empty default.
     */
    public MyPlayListObject(Parcel in) {
        this.playlistId = in.readInt();
        this.name = in.readString();
        this.image = in.readString();
        this.countVideo = in.readInt();
        this.type = in.readInt();
        this.playlistYtId = in.readString();
    }

    public static final Creator<MyPlayListObject> CREATOR = new Creator<MyPlayListObject>() {
        @Override
        public MyPlayListObject createFromParcel(Parcel source) {
            return new MyPlayListObject(source);
        }

        @Override
        public MyPlayListObject[] newArray(int size) {
            return new MyPlayListObject[size];
        }
    };
}
