/*
 * Holds four URL strings (urlBQ, urlGQ, urlLG, url4K) and implements Android's Parcelable so an
 * instance can be written to and rebuilt from a Parcel. writeToParcel and the Parcel constructor
 * must use the same field order, and CREATOR rebuilds instances through that constructor.
 */
package com.lanrivel.watchbar.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DefinitionBean implements android.os.Parcelable {
    public DefinitionBean() {
    }

    public String getUrl4K() {
        return url4K;
    }

    public void setUrl4K(String url4k) {
        url4K = url4k;
    }

    public DefinitionBean(String urlBQ, String urlGQ, String urlLG, String url4K){
        this.urlBQ=urlBQ;
        this.urlGQ=urlGQ;
        this.urlLG=urlLG;
        this.url4K=url4K;
    }
    public static Creator<DefinitionBean> getCREATOR() {
        return CREATOR;
    }

    private String urlBQ;
    private String urlGQ;
    private String urlLG;
    private String url4K;

    public String getUrlLG() {
        return urlLG;
    }

    public void setUrlLG(String urlLG) {
        this.urlLG = urlLG;
    }

    public String getUrlGQ() {
        return urlGQ;
    }

    public void setUrlGQ(String urlGQ) {
        this.urlGQ = urlGQ;
    }

    public String getUrlBQ() {
        return urlBQ;
    }

    public void setUrlBQ(String urlBQ) {
        this.urlBQ = urlBQ;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is BQ, GQ, LG, 4K, and the Parcel constructor reads in that same order. A
        // new field must be added at the same position in both, or every later value is read into
        // the wrong field.
        dest.writeString(this.urlBQ);
        dest.writeString(this.urlGQ);
        dest.writeString(this.urlLG);
        dest.writeString(this.url4K);
    }

    protected DefinitionBean(Parcel in) {
        this.urlBQ = in.readString();
        this.urlGQ = in.readString();
        this.urlLG = in.readString();
        this.url4K = in.readString();
    }

    public static final Parcelable.Creator<DefinitionBean> CREATOR = new Parcelable.Creator<DefinitionBean>() {
        @Override
        public DefinitionBean createFromParcel(Parcel source) {
            return new DefinitionBean(source);
        }

        @Override
        public DefinitionBean[] newArray(int size) {
            // Returns an array of nulls of the given size, which is what Parcelable's newArray
            // contract asks for.
            return new DefinitionBean[size];
        }
    };
}
