/*
 * Base for screens with two sliding menus: ForumFragment in the left menu and LoginFragment in the
 * right one, whose sizes follow the screen width. onCreate must run before mFrag is used, as
 * MainActivity.removeContent does. Activity results are forwarded to the login fragment's Weibo
 * authorization handler.
 */
package com.mitano.app.bbsandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.mitano.app.bbsandroid.util.ScreenUtil;
import com.mitano.app.bbsandroid.view.account.ForumFragment;
import com.mitano.app.bbsandroid.view.account.LoginFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class SlidingBaseActivity extends SlidingFragmentActivity {
    /**
     * Created on a fresh start and found again by its container id after a restore, so the
     * instance the manager recreated is kept.
     */
    protected ForumFragment mFrag;
    /**
     * A new LoginFragment is created on every onCreate and replaces whatever sits in menu_frame_m.
     */
    private LoginFragment userMenuFragment;

    /**
     * Lets an authorization flow started from the login menu receive its result. It is skipped
     * while the fragment or its Weibo helper is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (userMenuFragment != null && userMenuFragment.getWeiboUtil() != null) {
            userMenuFragment.getWeiboUtil().authHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.menu_frame);// 菜单ID
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mFrag = new ForumFragment();
            t.replace(R.id.menu_frame, mFrag);
            t.commit();
        } else {
            mFrag = (ForumFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }

        SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT_RIGHT);
        sm.setShadowDrawable(R.drawable.shadow_left);
        // A shadow of 10 dp turned into pixels, so a density of 2.0 gives 20 px.
        sm.setShadowWidth((int) (10 * ScreenUtil.getDensity(this)));
        // On a screen 1080 px wide, the behind offset is 432 px and the right menu is 864 px wide.
        int leftWitdh = (int) (ScreenUtil.getScreenWidth(this) * 0.4f);
        int rightWitdh = ((int) (ScreenUtil.getScreenWidth(this) * 0.8f));
        sm.setBehindOffset(leftWitdh);
        sm.setSecondaryBehindWidth(rightWitdh);
        sm.setSecondaryMenu(R.layout.profile_frame);
        userMenuFragment = new LoginFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame_m, userMenuFragment)
                .commit();

        sm.setSecondaryShadowDrawable(R.drawable.shadow_right);
        sm.setFadeDegree(0.35f);
        sm.setFadeEnabled(true);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);// 设置滚动范围;
    }
}
