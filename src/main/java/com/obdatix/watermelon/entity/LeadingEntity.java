/*
 * Guide-page entry made of an int image value, a title and content text, passed between components
 * as a Parcelable.
 */
package com.obdatix.watermelon.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * 引导页的对象实体类
 */
@Keep
public class LeadingEntity implements Parcelable {
    public int leadingImg;
    public String title;
    public String content;

    public LeadingEntity(int leadingImg, String title, String content) {
        this.leadingImg = leadingImg;
        this.title = title;
        this.content = content;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: one int, then two strings.
     * Changing one order without the other mixes up the fields.
     */
    protected LeadingEntity(Parcel in) {
        leadingImg = in.readInt();
        title = in.readString();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(leadingImg);
        dest.writeString(title);
        dest.writeString(content);
    }

    /**
     * Android finds this static field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<LeadingEntity> CREATOR = new Creator<LeadingEntity>() {
        @Override
        public LeadingEntity createFromParcel(Parcel in) {
            return new LeadingEntity(in);
        }

        @Override
        public LeadingEntity[] newArray(int size) {
            return new LeadingEntity[size];
        }
    };
}
