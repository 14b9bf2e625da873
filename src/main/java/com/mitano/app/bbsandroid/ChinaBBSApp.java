/*
 * Sets up process-wide state when the app process starts. onCreate reads the debug flag from the
 * manifest meta-data, stores this object as the static instance, fills the icon table, configures
 * the image loader and then calls b_2.init. The order matters because initImageLoader chooses its
 * configuration from DebugLog.enabled, which loadDebugFlag sets first. Screens can also hand this
 * object a list of ads with setAdList and look one up later by its id with findAdById.
 */
package com.mitano.app.bbsandroid;

import a.a.a.b_2;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mitano.app.bbsandroid.bean.AdBeanNew;
import com.mitano.dev.library.debug.DebugLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChinaBBSApp extends Application {
    /**
     * Maps a long id to a drawable resource id. It is filled once in onCreate and not written
     * anywhere else here. Looking up an id that was never put returns null, not a default icon.
     */
    public final Map<Long, Integer> iconResources = new HashMap<Long, Integer>();

    /**
     * Stays null until setAdList is called; findAdById treats null the same as an empty list.
     */
    private List<AdBeanNew> adList;

    /**
     * Set in onCreate, so getInstance returns null if it is called before the Application has been
     * created.
     */
    private static ChinaBBSApp instance;

    /**
     * Static and called from onCreate with the application context. It limits memory caching to
     * one decoded size per image, names disk cache files by MD5 and uses LIFO order, so the images
     * requested most recently are loaded first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config;

        // The two builds differ only in the extra writeDebugLogs() call, which is made only when
        // DebugLog.enabled is true.
        if (DebugLog.enabled) {
            config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 缓存文件名加密方式
                    .tasksProcessingOrder(QueueProcessingType.LIFO) // 图片下载的顺序类型
                    .writeDebugLogs().build();
        } else {
            config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 缓存文件名加密方式
                    .tasksProcessingOrder(QueueProcessingType.LIFO) // 图片下载的顺序类型
                    .build();
        }

        // Configures the library's process-wide singleton. Every display call through
        // ImageLoader.getInstance() depends on this having run.
        ImageLoader.getInstance().init(config);
    }

    public static ChinaBBSApp getInstance() {
        return instance;
    }

    /**
     * Sets the static DebugLog.enabled from the manifest meta-data key "enable_debug". getBoolean
     * returns false when the key is absent. initImageLoader reads the flag, so this must run
     * before it.
     */
    private void loadDebugFlag() {
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed so that appInfo.metaData is filled in; without it the bundle
            // would not carry the manifest values.
            appInfo = getPackageManager().getApplicationInfo(
                    getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        assert appInfo != null;
        DebugLog.enabled = appInfo.metaData.getBoolean("enable_debug", false);
    }

    /**
     * A fixed table, built once per process. Callers read iconResources directly, so an id missing
     * from this list simply gets no icon from the map.
     */
    private void initIconResources() {
        iconResources.put(1011L, R.drawable.icon_1011);
        iconResources.put(1013L, R.drawable.icon_1013);
        iconResources.put(1015L, R.drawable.icon_1015);
        iconResources.put(4043L, R.drawable.icon_4043);
        iconResources.put(3776L, R.drawable.icon_3776);
        iconResources.put(3778L, R.drawable.icon_3778);
        iconResources.put(3774L, R.drawable.icon_3774);
        iconResources.put(3770L, R.drawable.icon_3770);
        iconResources.put(3759L, R.drawable.icon_3759);
        iconResources.put(3757L, R.drawable.icon_3757);
        iconResources.put(3755L, R.drawable.icon_3755);
        iconResources.put(3751L, R.drawable.icon_3751);
        iconResources.put(3677L, R.drawable.icon_3677);
        iconResources.put(3571L, R.drawable.icon_3571);
        iconResources.put(3316L, R.drawable.icon_3316);
        iconResources.put(3799L, R.drawable.icon_3799);
        iconResources.put(3900L, R.drawable.icon_3900);
        iconResources.put(3924L, R.drawable.icon_3924);
        iconResources.put(3936L, R.drawable.icon_3936);
        iconResources.put(3963L, R.drawable.icon_3963);
        iconResources.put(3967L, R.drawable.icon_3967);
        iconResources.put(1638757L, R.drawable.icon_1638757);
        iconResources.put(2322326L, R.drawable.icon_2322326);
        iconResources.put(12171906L, R.drawable.icon_12171906);
        iconResources.put(4411532L, R.drawable.icon_4411532);
        iconResources.put(4411577L, R.drawable.icon_4411577);
        iconResources.put(4411624L, R.drawable.icon_4411624);
        iconResources.put(4411668L, R.drawable.icon_4411668);
        iconResources.put(4499709L, R.drawable.icon_4499709);
        iconResources.put(271862763L, R.drawable.icon_271862763);
        iconResources.put(271953791L, R.drawable.icon_271953791);
        iconResources.put(3212956L, R.drawable.icon_3212956);
        iconResources.put(3212956L, R.drawable.icon_3212956);
        iconResources.put(3215758L, R.drawable.icon_3215758);
        iconResources.put(3215911L, R.drawable.icon_3215911);
        iconResources.put(3216067L, R.drawable.icon_3216067);
        iconResources.put(3221307L, R.drawable.icon_3221307);
        iconResources.put(3221461L, R.drawable.icon_3221461);
        iconResources.put(3221996L, R.drawable.icon_3221996);
        iconResources.put(3222300L, R.drawable.icon_3222300);
        iconResources.put(3223383L, R.drawable.icon_3223383);
        iconResources.put(3230660L, R.drawable.icon_3230660);
        iconResources.put(3231609L, R.drawable.icon_3231609);
        iconResources.put(3248215L, R.drawable.icon_3248215);
        iconResources.put(11116332L, R.drawable.icon_11116332);
        iconResources.put(11180156L, R.drawable.icon_11180156);
        iconResources.put(11846011L, R.drawable.icon_11846011);
        iconResources.put(12171906L, R.drawable.icon_12171906);
        iconResources.put(12424920L, R.drawable.icon_12424920);
        iconResources.put(247374811L, R.drawable.icon_247374811);
        iconResources.put(24897313L, R.drawable.icon_24897313);
        iconResources.put(24900394L, R.drawable.icon_24900394);
        iconResources.put(25011632L, R.drawable.icon_25011632);
        iconResources.put(25177000L, R.drawable.icon_25177000);
        iconResources.put(25298684L, R.drawable.icon_25298684);
        iconResources.put(270727846L, R.drawable.icon_270727846);
        iconResources.put(2614689L, R.drawable.icon_2614689);
        iconResources.put(26154256L, R.drawable.icon_26154256);
        iconResources.put(26154311L, R.drawable.icon_26154311);
        iconResources.put(26444983L, R.drawable.icon_26444983);
        iconResources.put(26445027L, R.drawable.icon_26445027);
        iconResources.put(271616765L, R.drawable.icon_271616765);
        iconResources.put(271691331L, R.drawable.icon_271691331);
        iconResources.put(271691388L, R.drawable.icon_271691388);
        iconResources.put(271691524L, R.drawable.icon_271691524);
        iconResources.put(271691576L, R.drawable.icon_271691576);
        iconResources.put(271691633L, R.drawable.icon_271691633);
        iconResources.put(271851348L, R.drawable.icon_271851348);
        iconResources.put(27373431L, R.drawable.icon_27373431);
        iconResources.put(27373494L, R.drawable.icon_27373494);
        iconResources.put(272425507L, R.drawable.icon_272425507);
        iconResources.put(2714957L, R.drawable.icon_2714957);
        iconResources.put(272459016L, R.drawable.icon_272459016);
        iconResources.put(272459095L, R.drawable.icon_272459095);
        iconResources.put(272425572L, R.drawable.icon_272425572);
        iconResources.put(272425989L, R.drawable.icon_272425989);
        iconResources.put(272426053L, R.drawable.icon_272426053);
        iconResources.put(272426111L, R.drawable.icon_272426111);
        iconResources.put(272873811L, R.drawable.icon_272873811);
        iconResources.put(272887387L, R.drawable.icon_272887387);
        iconResources.put(272887551L, R.drawable.icon_272887551);
        iconResources.put(272890847L, R.drawable.icon_272890847);
        iconResources.put(272890966L, R.drawable.icon_272890966);
        iconResources.put(272978778L, R.drawable.icon_272978778);
        iconResources.put(273221638L, R.drawable.icon_273221638);
        iconResources.put(5688138L, R.drawable.icon_5688138);
        iconResources.put(273848532L, R.drawable.icon_273848532);
        iconResources.put(293721958L, R.drawable.icon_293721958);
        iconResources.put(7137491L, R.drawable.icon_7137491);
        iconResources.put(7137531L, R.drawable.icon_7137531);
        iconResources.put(7137612L, R.drawable.icon_7137612);
        iconResources.put(7137692L, R.drawable.icon_7137692);
        iconResources.put(306443560L, R.drawable.icon_306443560);
        iconResources.put(307554767L, R.drawable.icon_307554767);
        iconResources.put(307650119L, R.drawable.icon_307650119);
        iconResources.put(308625111L, R.drawable.icon_308625111);
        iconResources.put(308759831L, R.drawable.icon_308759831);
        iconResources.put(7482991L, R.drawable.icon_7482991);
        iconResources.put(6680897L, R.drawable.icon_6680897);
    }

    /**
     * Keeps the reference it is given and replaces any earlier list. Passing null makes findAdById
     * return null for every id.
     */
    public void setAdList(List<AdBeanNew> adList) {
        this.adList = adList;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadDebugFlag();
        // From here on getInstance returns this object. It is set before the remaining setup steps
        // run.
        instance = this;
        initIconResources();
        // The application context is passed so the loader is not tied to any one activity.
        initImageLoader(this.getApplicationContext());
        b_2.init(this);
    }

    // 根据广告id获取广告
    public AdBeanNew findAdById(String adId) {
        // A linear scan that returns the first ad whose id equals adId, or null if the list is
        // null or nothing matches. For example, with ads "a" and "b" and adId "b", the loop
        // returns the entry at i = 1.
        if (adList != null) {
            for (int i = 0; i < adList.size(); i++) {
                // adId is the receiver of equals, so it must not be null while the list has
                // entries. An ad whose getAdId() is null just fails to match.
                if (adId.equals(adList.get(i).getAdId())) {
                    return adList.get(i);
                }
            }
            return null;
        } else {
            return null;
        }
    }
}
