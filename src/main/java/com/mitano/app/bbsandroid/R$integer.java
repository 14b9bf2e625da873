/*
 * Holds nine public static final int constants named for durations, an alpha, a line limit and a
 * count limit. Each is a compile-time constant copied into its readers, so a changed value reaches
 * only recompiled code.
 */
package com.mitano.app.bbsandroid;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131361793;
    public static final int abc_config_activityShortDur = 2131361794;
    public static final int app_bar_elevation_anim_duration = 2131361795;
    public static final int bottom_sheet_slide_duration    = 2131361796;
    public static final int cancel_button_image_alpha      = 2131361797;
    public static final int design_snackbar_text_max_lines = 2131361792;
    public static final int hide_password_duration = 2131361798;
    public static final int show_password_duration = 2131361799;
    public static final int status_bar_notification_info_maxnum = 2131361800;
}
