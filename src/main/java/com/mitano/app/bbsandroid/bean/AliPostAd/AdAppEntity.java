/*
 * Describes the app inside the JSON body built by AdPostBodyEntity. The constructor reads the
 * version through AppInfoUtils and the display name from the app_name string resource. The package
 * id is a fixed literal, so it is never read from the running app. Setters can replace any value
 * before serialization.
 */
package com.mitano.app.bbsandroid.bean.AliPostAd;

import android.content.Context;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.util.AppInfoUtils;
import com.google.gson.annotations.SerializedName;

public class AdAppEntity {

    @SerializedName("ver")
    private String ver;
    @SerializedName("bundle")
    private String bundle;
    @SerializedName("name")
    private String name;

    public AdAppEntity(Context context){
        this.ver = AppInfoUtils.getVersion(context);
        this.bundle = "com.mitano.app.bbsandroid";
        this.name = context.getString(R.string.app_name);
    }

    public String getBundle() {
        return bundle;
    }

    public String getName() {
        return name;
    }

    public String getVer() {
        return ver;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
