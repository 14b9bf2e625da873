/*
 * Device section of the JSON body built by AdPostBodyEntity. The constructor fills every field at
 * once: the address, network type and MAC come from NetworkUtil, and the maker, model and OS
 * release come from android.os.Build. The remaining fields are fixed literals that do not vary by
 * device. Gson writes each field under its SerializedName key, so renaming a Java field does not
 * change the JSON key.
 */
package com.mitano.app.bbsandroid.bean.AliPostAd;

import android.content.Context;
import android.os.Build;

import com.mitano.app.bbsandroid.util.NetworkUtil;
import com.google.gson.annotations.SerializedName;

public class AdDeviceEntity {

    @SerializedName("ip")
    private String ip;
    @SerializedName("net")
    private int net;
    @SerializedName("make")
    private String make;
    @SerializedName("model")
    private String model;
    @SerializedName("os")
    private String os;
    @SerializedName("osv")
    private String osv;
    @SerializedName("mcc")
    private String mcc;
    @SerializedName("mnc")
    private String mnc;
    @SerializedName("geo")
    private AdGeoEntity geo;
    @SerializedName("ort")
    private int ort;
    @SerializedName("rs")
    private String rs;
    @SerializedName("mac")
    private String mac;
    @SerializedName("pr")
    private int pr;

    public AdDeviceEntity(Context context){
        // Both context-based NetworkUtil lookups are stored exactly as returned, with no checks or
        // fallbacks.
        this.ip =NetworkUtil.getIpAddress(context);
        this.net = NetworkUtil.getNetworkType(context);
        this.make = Build.MANUFACTURER;// 手机制造商
        this.model = Build.MODEL;// 手机型号
        this.os = "android";
        this.osv = Build.VERSION.RELEASE;
        // From here on, mcc, mnc, ort, rs and pr are constants, so the body reports the same
        // values on every device, whatever its real carrier, orientation or screen size.
        this.mcc = "+86";
        this.mnc = "0";
        // Each device object gets its own fresh AdGeoEntity, and that class decides its contents.
        this.geo = new AdGeoEntity();
        this.ort = 1;
        this.rs = "1920x1080";
        // Unlike the two NetworkUtil calls above, this lookup takes no context.
        this.mac = NetworkUtil.getMacAddress();
        this.pr = 20;
    }

    public AdGeoEntity getGeo() {
        return geo;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getMake() {
        return make;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getModel() {
        return model;
    }

    public int getNet() {
        return net;
    }

    public int getOrt() {
        return ort;
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public int getPr() {
        return pr;
    }

    public String getRs() {
        return rs;
    }

    public void setGeo(AdGeoEntity geo) {
        this.geo = geo;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public void setOrt(int ort) {
        this.ort = ort;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }
}
