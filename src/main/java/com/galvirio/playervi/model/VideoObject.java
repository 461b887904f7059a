/*
 * Holds the data for one video, including its channel, counters, list membership and the user's
 * rating, and carries it between components as a Parcelable. Every field has a non-null default,
 * with live and myRating starting as "none". writeToParcel and the Parcel constructor handle the
 * same 22 fields in the same order, and toString prints all of them.
 */
package com.galvirio.playervi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoObject implements Parcelable {
    public String ytId = "";
    public String name = "";
    public String image = "";
    public String author = "";
    public long view = 0;
    public int duration = 0;
    public String description = "";
    public int favorite = 0;
    public int history = 0;
    public int myPlaylistId= 0;
    public String datePublish = "";
    public long like = 0;
    public long dislike = 0;
    public String live = "none";
    public String channelID = "";
    public String channelName = "";
    public String channelImage ="";
    public long channelSubscribe = 0;
    public String categoryName = "";
    public String channelSubscribeID = "";
    public String playlistItemId  ="";
    public String myRating  ="none";

    /**
     * Returns name as a new String; appending an empty string leaves the text unchanged, and a
     * null name comes back as the text "null" because StringBuilder appends null that way.
     */
    public String getName() {
        return new StringBuilder().append(name).append("").toString();
    }

    @Override
    public String toString() {
        // Quotes every string field in single quotes and prints numbers bare, so a fresh object
        // starts VideoObject{ytId='', name='', image='', author='', view=0, and so on.
        return "VideoObject{" +
                "ytId='" + ytId + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", author='" + author + '\'' +
                ", view=" + view +
                ", duration=" + duration +
                ", description='" + description + '\'' +
                ", favorite=" + favorite +
                ", history=" + history +
                ", myPlaylistId=" + myPlaylistId +
                ", datePublish='" + datePublish + '\'' +
                ", like=" + like +
                ", dislike=" + dislike +
                ", live='" + live + '\'' +
                ", channelID='" + channelID + '\'' +
                ", channelName='" + channelName + '\'' +
                ", channelImage='" + channelImage + '\'' +
                ", channelSubscribe=" + channelSubscribe +
                ", categoryName='" + categoryName + '\'' +
                ", channelSubscribeID='" + channelSubscribeID + '\'' +
                ", playlistItemId='" + playlistItemId + '\'' +
                ", myRating='" + myRating + '\'' +
                '}';
    }

    public VideoObject()
    {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields by position with no names or markers, so adding, removing or reordering a
        // field here needs the identical change in the Parcel constructor, or every later value is
        // read at the wrong type.
        dest.writeString(this.ytId);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.author);
        dest.writeLong(this.view);
        dest.writeInt(this.duration);
        dest.writeString(this.description);
        dest.writeInt(this.favorite);
        dest.writeInt(this.history);
        dest.writeInt(this.myPlaylistId);
        dest.writeString(this.datePublish);
        dest.writeLong(this.like);
        dest.writeLong(this.dislike);
        dest.writeString(this.live);
        dest.writeString(this.channelID);
        dest.writeString(this.channelName);
        dest.writeString(this.channelImage);
        dest.writeLong(this.channelSubscribe);
        dest.writeString(this.categoryName);
        dest.writeString(this.channelSubscribeID);
        dest.writeString(this.playlistItemId);
        dest.writeString(this.myRating);
    }

    public VideoObject(Parcel in) {
        // Reads the fields back in the order writeToParcel wrote them; a string written as null
        // comes back as null, replacing the non-null default.
        this.ytId = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.author = in.readString();
        this.view = in.readLong();
        this.duration = in.readInt();
        this.description = in.readString();
        this.favorite = in.readInt();
        this.history = in.readInt();
        this.myPlaylistId = in.readInt();
        this.datePublish = in.readString();
        this.like = in.readLong();
        this.dislike = in.readLong();
        this.live = in.readString();
        this.channelID = in.readString();
        this.channelName = in.readString();
        this.channelImage = in.readString();
        this.channelSubscribe = in.readLong();
        this.categoryName = in.readString();
        this.channelSubscribeID = in.readString();
        this.playlistItemId = in.readString();
        this.myRating = in.readString();
    }

    /**
     * Lets Android rebuild VideoObject instances and arrays of them from a Parcel, for example
     * when one is read back from an Intent extra.
     */
    public static final Creator<VideoObject> CREATOR = new Creator<VideoObject>() {
        @Override
        public VideoObject createFromParcel(Parcel source) {
            return new VideoObject(source);
        }

        @Override
        public VideoObject[] newArray(int size) {
            return new VideoObject[size];
        }
    };
}
