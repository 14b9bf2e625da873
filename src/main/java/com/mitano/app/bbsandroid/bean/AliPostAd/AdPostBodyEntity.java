/*
 * Root of the JSON body. It bundles one impression per id with the app, device, user and setting
 * sections, and each section is built by its own constructor. Everything is computed in the
 * constructor, so device and network data reflect the moment the object was created. Gson
 * serializes each field under its SerializedName key.
 */
package com.mitano.app.bbsandroid.bean.AliPostAd;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdPostBodyEntity {

    @SerializedName("user")
    private AdUserEntity user;
    @SerializedName("setting")
    private AdSettingEntity setting;
    @SerializedName("impression")
    private List<AdImpressionEntity> impression;
    @SerializedName("device")
    private AdDeviceEntity device;
    @SerializedName("app")
    private AdAppEntity app;

    public AdPostBodyEntity(Context context, String... aids) {
        impression = new ArrayList<>();
        // Impressions follow argument order, one per id. Duplicate ids give duplicate entries, and
        // no ids give an empty list. A null array throws NullPointerException in this loop.
        for(String aid : aids){
            AdImpressionEntity impressionEntity = new AdImpressionEntity();
            impressionEntity.setAid(aid);
            impression.add(impressionEntity);
        }
        // Only the app and device sections receive the context; the user and setting sections take
        // fixed defaults.
        this.app = new AdAppEntity(context);
        this.device = new AdDeviceEntity(context);
        this.user = new AdUserEntity();
        setting = new AdSettingEntity();
    }

    public AdAppEntity getApp() {
        return app;
    }

    public AdDeviceEntity getDevice() {
        return device;
    }

    public List<AdImpressionEntity> getImpression() {
        return impression;
    }

    public AdSettingEntity getSetting() {
        return setting;
    }

    public AdUserEntity getUser() {
        return user;
    }

    public void setApp(AdAppEntity app) {
        this.app = app;
    }

    public void setDevice(AdDeviceEntity device) {
        this.device = device;
    }

    public void setImpression(List<AdImpressionEntity> impression) {
        this.impression = impression;
    }

    public void setSetting(AdSettingEntity setting) {
        this.setting = setting;
    }

    public void setUser(AdUserEntity user) {
        this.user = user;
    }
}
