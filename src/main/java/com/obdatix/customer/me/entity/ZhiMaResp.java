/*
 * Carries the ZhiMa authorization state between screens as a Parcelable, flattening its three
 * fields in a fixed order.
 */
package com.obdatix.customer.me.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's ZhiMa credit authorization: status 1 = authorized, the credit level, and the Alipay
 * URL that starts an authorization.
 */
public class ZhiMaResp implements Parcelable {

    private int status;
    private String creditLevel;
    private String zmxyAuthUrl;

    public int getStatus() {
        return status;
    }

    public String getCreditLevel() {
        return creditLevel;
    }

    public String getZmxyAuthUrl() {
        return zmxyAuthUrl;
    }

    /**
     * Reads int, string, string, the exact order writeToParcel writes them; changing one side
     * alone shifts every later field.
     */
    protected ZhiMaResp(Parcel in) {
        status = in.readInt();
        creditLevel = in.readString();
        zmxyAuthUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(creditLevel);
        dest.writeString(zmxyAuthUrl);
    }

    @Override
    public int describeContents() {
        // Zero, because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray only allocates, and its
     * slots stay null.
     */
    public static final Creator<ZhiMaResp> CREATOR = new Creator<ZhiMaResp>() {
        @Override
        public ZhiMaResp createFromParcel(Parcel in) {
            return new ZhiMaResp(in);
        }

        @Override
        public ZhiMaResp[] newArray(int size) {
            return new ZhiMaResp[size];
        }
    };
}
