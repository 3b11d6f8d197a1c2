/*
 * Re-exposes id values from R.id under the same field names, so code in this package can refer to
 * them through BannerIds. The class holds only public static final int fields and no methods, and
 * each field copies the R.id member of the same name. Most are copied at declaration. Seven are
 * blank finals that get their values in the static initializer, which runs in textual order with
 * the other initializers when the class is first initialized.
 */
package com.privelia.banner;

/**
 * BannerIds类
 */
public final class BannerIds {

    public static final int action0 = R.id.action0;
    public static final int action_container = R.id.action_container;
    public static final int action_divider = R.id.action_divider;
    public static final int action_image = R.id.action_image;
    public static final int action_text = R.id.action_text;
    public static final int actions = R.id.actions;
    public static final int async = R.id.async;
    public static final int bannerContainer = R.id.bannerContainer;
    /**
     * This field is left blank here and set in the static block below; a static final field must
     * be assigned exactly once before initialization ends, or the class will not compile.
     */
    public static final int bannerTitle;
    public static final int bannerViewPager;
    public static final int blocking = R.id.blocking;
    public static final int bottom = R.id.bottom;
    public static final int cancel_action = R.id.cancel_action;
    public static final int center = R.id.center;
    public static final int centerCrop = R.id.centerCrop;
    public static final int centerInside = R.id.centerInside;
    public static final int center_horizontal = R.id.center_horizontal;
    public static final int center_vertical = R.id.center_vertical;
    public static final int chronometer = R.id.chronometer;
    public static final int circle_indicator = R.id.circle_indicator;
    public static final int circle_indicator_title = R.id.circle_indicator_title;
    public static final int circle_indicator_title_inside = R.id.circle_indicator_title_inside;
    /**
     * This is distinct from circle_indicator above. The two copy separate R.id members, one
     * camelCase and one snake_case, so renaming either must keep its R.id name in step.
     */
    public static final int circleIndicator;
    public static final int clip_horizontal = R.id.clip_horizontal;
    public static final int clip_vertical = R.id.clip_vertical;
    public static final int end = R.id.end;
    public static final int end_padder = R.id.end_padder;
    public static final int fill = R.id.fill;
    public static final int fill_horizontal = R.id.fill_horizontal;
    public static final int fill_vertical = R.id.fill_vertical;
    public static final int fitCenter = R.id.fitCenter;
    public static final int fitEnd = R.id.fitEnd;
    public static final int fitStart = R.id.fitStart;
    public static final int fitXY = R.id.fitXY;
    public static final int forever = R.id.forever;
    public static final int icon = R.id.icon;
    public static final int icon_group = R.id.icon_group;
    public static final int indicatorInside;
    public static final int info = R.id.info;
    public static final int italic = R.id.italic;
    public static final int left = R.id.left;
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int matrix = R.id.matrix;
    public static final int media_actions = R.id.media_actions;
    public static final int normal = R.id.normal;
    public static final int not_indicator = R.id.not_indicator;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int num_indicator = R.id.num_indicator;
    public static final int num_indicator_title = R.id.num_indicator_title;
    /**
     * This pairs with num_indicator above as a separate R.id member, and numIndicatorInside on the
     * next line is likewise its own member.
     */
    public static final int numIndicator;
    public static final int numIndicatorInside;
    public static final int right = R.id.right;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    public static final int start = R.id.start;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    /**
     * This one is also set in the static block; unlike title above, which copies R.id.title, it
     * copies R.id.titleView.
     */
    public static final int titleView;
    public static final int top = R.id.top;

    static {
        // Each assignment here fills one blank final from the field list. Dropping a line leaves
        // that field unassigned and assigning a field twice is also an error, so the compiler
        // rejects both.
        bannerTitle = R.id.bannerTitle;
        bannerViewPager = R.id.bannerViewPager;
        circleIndicator = R.id.circleIndicator;
        indicatorInside = R.id.indicatorInside;
        numIndicator = R.id.numIndicator;
        numIndicatorInside = R.id.numIndicatorInside;
        titleView = R.id.titleView;
    }

}
