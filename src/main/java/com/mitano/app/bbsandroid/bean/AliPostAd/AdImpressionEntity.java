/*
 * Holds one aid string, which Gson maps to the JSON key aid. Only a setter exists.
 */
package com.mitano.app.bbsandroid.bean.AliPostAd;

import com.google.gson.annotations.SerializedName;

public class AdImpressionEntity {

    @SerializedName("aid")
    private String aid;

    public void setAid(String aid) {
        this.aid = aid;
    }
}
