/*
 * User section of the JSON body; its one field holds the string "0" until a setter replaces it.
 */
package com.mitano.app.bbsandroid.bean.AliPostAd;

import com.google.gson.annotations.SerializedName;

public class AdUserEntity {

    @SerializedName("tbnick")
    private String tbnick;

    public AdUserEntity(){
        this.tbnick = "0";
    }

    public String getTbnick() {
        return tbnick;
    }

    public void setTbnick(String tbnick) {
        this.tbnick = tbnick;
    }
}
