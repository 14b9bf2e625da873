/*
 * Reader menu anchored to the bottom of the screen, with favorite, report, refresh and night-mode
 * actions plus three font-size buttons. Each action listener closes the dialog and forwards the
 * action to the package-private settingsListener when one is set. The font choice is kept in
 * preferences under APP_KEY_FONT_SIZE. applyFontSize both restyles the buttons and saves the
 * index, while preFontIndex remembers which button is highlighted.
 */
package com.mitano.app.bbsandroid.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.util.BrightnessManager;
import com.mitano.app.bbsandroid.util.PreferenceStore;

public class ReaderSettingsDialog extends Dialog {

    PostMenuListener settingsListener;
    Activity activity;
    private ImageView moonIcon;

    public ReaderSettingsDialog(Activity callerActivity) {
        super(callerActivity, R.style.TransparentDialog);
        this.activity = callerActivity;
        preFontIndex = -1;

        initViews();
    }

    /**
     * -1 means no button is highlighted yet, so the first applyFontSize call always runs and has
     * no old button to restyle.
     */
    private int preFontIndex = -1;
    private TextView[] setFontBtns = new TextView[3];

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.dialog_reader_settings, null);
        setContentView(contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();

        window.setGravity(Gravity.BOTTOM);
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmlp);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);

        ((TextView)contentView.findViewById(R.id.dialog_rs_moon_text)).setText(BrightnessManager.getInstance().refreshActive(activity) == true?"日间模式":"夜间模式");

        moonIcon = (ImageView)contentView.findViewById(R.id.dialog_rs_moon_icon);

        // The moon icon is wired to the favorite handler, so tapping the icon calls onFavorite,
        // while the surrounding dialog_rs_moon row drives night mode.
        moonIcon.setOnClickListener(new FavoriteClickListener(this));
        contentView.findViewById(R.id.dialog_rs_report).setOnClickListener(new ReportClickListener(this));
        contentView.findViewById(R.id.dialog_rs_refresh).setOnClickListener(new RefreshClickListener(this));
        contentView.findViewById(R.id.dialog_rs_moon).setOnClickListener(new MoonClickListener(this, (TextView)contentView.findViewById(R.id.dialog_rs_moon_text)));

        //选择字体 :
        setFontBtns[0] = (TextView) contentView.findViewById(R.id.dialog_reader_settings_font_s);
        setFontBtns[1] = (TextView) contentView.findViewById(R.id.dialog_reader_settings_font_m);
        setFontBtns[2] = (TextView) contentView.findViewById(R.id.dialog_reader_settings_font_b);

        //设置 字体大小
        int fontIndex = PreferenceStore.getInt(getContext(), "APP_KEY_FONT_SIZE", 1);
        applyFontSize(getContext(), fontIndex);
        for(TextView fontBtnView : setFontBtns) {
            fontBtnView.setOnClickListener(new FontSizeClickListener(this));
        }
    }

    final void applyFontSize(Context context,int index) {

        // Repeating the current index does nothing, not even a save. For example, with
        // preFontIndex 1 and index 2: button 2 is highlighted with white text and btn_cancel,
        // button 1 returns to gray #5b5b5b with btn_corner_gray, and 2 is stored.
        if(index != preFontIndex) {
            // Out-of-range indices skip restyling but are still remembered and persisted below.
            if(index < 3 && index >= 0) {
                TextView btn = setFontBtns[index];
                btn.setTextColor(0xFFFFFFFF);
                btn.setBackgroundResource(R.drawable.btn_cancel);
            }
            if(preFontIndex < 3 && preFontIndex >= 0) {
                TextView preBtn = setFontBtns[preFontIndex];
                preBtn.setTextColor(Color.parseColor("#5b5b5b"));
                preBtn.setBackgroundResource(R.drawable.btn_corner_gray);

            }
            preFontIndex = index;
           PreferenceStore.setInt(context, "APP_KEY_FONT_SIZE", index);
        }
    }

    public void setSettingsListener(PostMenuListener settingsListener) {

        this.settingsListener = settingsListener;
    }

    /**
     * true shows the moon drawable, false the sun.
     */
    public void setMoonIcon(boolean day) {
        moonIcon.setImageResource(day?R.drawable.dialog_rs_moon:R.drawable.dialog_rs_sun);
    }
}
