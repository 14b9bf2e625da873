/*
 * Holds the single setting field for the JSON body; the constructor fills it with a fixed,
 * semicolon-separated key:value string.
 */
package com.mitano.app.bbsandroid.bean.AliPostAd;

import com.google.gson.annotations.SerializedName;

public class AdSettingEntity {

    @SerializedName("ct")
    private String ct;

    public AdSettingEntity(){
        this.ct = "type:program;genda:male";
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }
}
