/*
 * Holds one track's sixteen fields for passing between Android components: strings such as name,
 * urlMp3 and path, and ints such as favorite, history and duration. writeToParcel writes them in
 * declaration order, and the Parcel constructor, which CREATOR calls, reads them back in that same
 * order. A field added to one must be added at the same place in the other, or every later field
 * is read into the wrong slot. The no-argument constructor leaves all ints at 0.
 */
package com.galvirio.playervi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track row of TrackTable passed between components as a Parcelable. String fields start empty,
 * so a new object carries no nulls.
 */
public class TrackObject implements Parcelable {
    public String id = "";
    public String name = "";
    public String image = "";
    public String description = "";
    public String author = "";
    public int trackId = 0;
    public String urlMp3 = "";
    public int siteType = 0;
    public int artistId = 0;
    /**
     * FavoriteTrackAdapter sorts by this number and rewrites it; HistoryAdapter does the same with
     * history.
     */
    public int favorite = 0;
    public int history = 0;
    public String path = "";
    public int status = 0;
    // the unique key of TrackTable; every store lookup matches on it
    public String trackIdNameSite = "";
    // set only by the playlist join
    public int playlistId = 0;
    public int duration = 0;

    public TrackObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as TrackObject(Parcel)
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.description);
        dest.writeString(this.author);
        dest.writeInt(this.trackId);
        dest.writeString(this.urlMp3);
        dest.writeInt(this.siteType);
        dest.writeInt(this.artistId);
        dest.writeInt(this.favorite);
        dest.writeInt(this.history);
        dest.writeString(this.path);
        dest.writeInt(this.status);
        dest.writeString(this.trackIdNameSite);
        dest.writeInt(this.playlistId);
        dest.writeInt(this.duration);
    }

    /**
     * Strings read back may be null where null was written, unlike the empty defaults of a new
     * object.
     */
    public TrackObject(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.description = in.readString();
        this.author = in.readString();
        this.trackId = in.readInt();
        this.urlMp3 = in.readString();
        this.siteType = in.readInt();
        this.artistId = in.readInt();
        this.favorite = in.readInt();
        this.history = in.readInt();
        this.path = in.readString();
        this.status = in.readInt();
        this.trackIdNameSite = in.readString();
        this.playlistId = in.readInt();
        this.duration = in.readInt();
    }

    /**
     * Android's Parcel looks up this field to rebuild a TrackObject and arrays of them.
     */
    public static final Creator<TrackObject> CREATOR = new Creator<TrackObject>() {
        @Override
        public TrackObject createFromParcel(Parcel source) {
            return new TrackObject(source);
        }

        @Override
        public TrackObject[] newArray(int size) {
            return new TrackObject[size];
        }
    };
}
