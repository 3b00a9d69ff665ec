/*
 * Shows a full-screen popup window over an activity with a swipeable pager of banner images and a
 * row of dot indicators. A tap on a banner routes by its type to an installed app or the app
 * store, to Facebook, or to a browser. A single shared instance is set up through chained setters
 * for the activity, init data and listener, and then initBannerPopup builds the view and opens the
 * window. Tapping the close icon, or tapping rl_banner while ll_soha_banner is visible, dismisses
 * the window and notifies the listener. A checkbox toggles a stored date preference.
 */
package com.tormerex.sdk.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.tormerex.sdk.R;
import com.tormerex.sdk.base.SohaContext;
import com.tormerex.sdk.init.model.ResponseInit;
import com.tormerex.sdk.utils.Alog;
import com.tormerex.sdk.utils.PrefUtils;
import com.tormerex.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own view clicks and the adapter's banner-image taps, which arrive as pager
 * positions.
 */
public class DashBoardPopupBanner implements View.OnClickListener, ViewPaperAdapter.clickOnBannerImage {

    /**
     * Created lazily by getInstance. The setters return this field rather than this, so a chain
     * that starts from getInstance stays on the same object.
     */
    private static DashBoardPopupBanner dashBoardPopupBanner;
    private static final String TAG = DashBoardPopupBanner.class.getSimpleName();
    /**
     * These type codes are compared with the banner's getType() in onClickImageBanner; any other
     * value does nothing on tap.
     */
    private static final int STYLE_SOHACARE = 0;
    private static final int STYLE_FACEBOOK = 1;
    private static final int STYLE_MESSAGE = 2;
    private static final int STYLE_BROWSER = 3;
    private View popupView;
    private LinearLayout llSohaBanner;
    private ImageView ivCheckShowBanner;
    private TextView tvContentBanner;
    private ImageView ivCloseBanner;
    private LinearLayout llTitleBarBanner;
    private RelativeLayout rlBanner;
    List<String> images;
    private ViewPager viewPager;
    private LinearLayout llSliderDots;
    /**
     * There is one dot per pager page, and the dot at the current page index shows the selected
     * drawable.
     */
    private ImageView[] dots;
    private int dotscount;
    public static DashBoardPopupBanner getInstance() {
        if (dashBoardPopupBanner == null) {
            dashBoardPopupBanner = new DashBoardPopupBanner();
        }
        return dashBoardPopupBanner;
    }

    private Handler handler = new Handler();
    private PopupWindow popupDashBoard;
    private OnActionDashBoardBannerListener boardBannerListener;
    private Activity activity;
    private ResponseInit.Data data;
    private ResponseInit.BannersObject bannersImageObject;
    private int countBanners;
    private int countNextBanners;

    /**
     * The data must hold the banner list that initBannerPopup reads for images and that
     * onClickImageBanner indexes by position.
     */
    public DashBoardPopupBanner setResponseInitData(ResponseInit.Data data) {
        this.data = data;
        return dashBoardPopupBanner;
    }

    /**
     * Acts only on an open window and undoes hidePopup by restoring the content's visibility
     * without reopening anything.
     */
    public void showPopup() {
        if (this.popupDashBoard != null && popupDashBoard.isShowing()) {
            this.popupDashBoard.getContentView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the content view is hidden, so the window stays open and isShowing still returns true.
     */
    public void hidePopup() {
        if (this.popupDashBoard != null) {
            this.popupDashBoard.getContentView().setVisibility(View.GONE);
        }
    }

    /**
     * Unlike onClickCloseBanner, this keeps the window reference and notifies the listener even
     * when no window exists.
     */
    public void dismissPopupBanner() {
        if (popupDashBoard != null) {
            popupDashBoard.dismiss();
        }
        if (boardBannerListener != null) {
            boardBannerListener.onClickCloseDashBoardListener();
        }
    }

    public DashBoardPopupBanner setActivity(Activity activity) {
        this.activity = activity;
        return dashBoardPopupBanner;
    }

    /**
     * Needs setActivity() and setResponseInitData() first. Each call inflates a new view and opens
     * a new window. An empty banner list shows the popup with no pages and no dots.
     */
    public void initBannerPopup() {
        // Falls back to the decor view's content frame when the activity lookup returns null,
        // since the window needs an anchor view.
        View viewRoot = activity.findViewById(android.R.id.content);
        if (viewRoot == null) {
            viewRoot = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed with attach set to false, so it only supplies layout params and the
        // view is not added to the activity.
        popupView = layoutInflater.inflate(R.layout.soha_popup_image_banner,
                activity.findViewById(R.id.rl_banner), false);
        viewPager = popupView.findViewById(R.id.photos_viewpager);
        llSliderDots = popupView.findViewById(R.id.SliderDots);
        images = new ArrayList<>();
        rlBanner = popupView.findViewById(R.id.rl_banner);
        llSohaBanner = popupView.findViewById(R.id.ll_soha_banner);
        ivCloseBanner = popupView.findViewById(R.id.iv_close_banner);
        tvContentBanner = popupView.findViewById(R.id.tv_content_banner);
        llTitleBarBanner = popupView.findViewById(R.id.ll_title_bar_banner);
        ivCheckShowBanner = popupView.findViewById(R.id.iv_check_show_banner);

        rlBanner.setOnClickListener(this);
        ivCloseBanner.setOnClickListener(this);
        ivCheckShowBanner.setOnClickListener(this);

        popupDashBoard = new PopupWindow();
        popupDashBoard.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupDashBoard.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupDashBoard.setContentView(popupView);
        // The window is shown before the pages and dots are filled in below.
        popupDashBoard.showAtLocation(viewRoot, Gravity.NO_GRAVITY, 0, 0);
        // URLs keep the list order, so pager position i maps to banner index i, which
        // onClickImageBanner relies on.
        for (int i = 0; i < data.getArrbanners().size(); i++) {
            images.add(data.getArrbanners().get(i).getImgUrl());
        }
        ViewPaperAdapter adapter = new ViewPaperAdapter(activity);
        // Sets the pager size from the orientation before the adapter is attached.
        checkViewPager();
        adapter.setListener(this);
        adapter.setImages(images);
        // Keeps every page alive off screen, so swiping back never reloads a page.
        viewPager.setOffscreenPageLimit(images.size());
        viewPager.setAdapter(adapter);
        dotscount = adapter.getCount();
        dots = new ImageView[dotscount];
        for (int i = 0; i < images.size(); i++) {
            dots[i] = new ImageView(activity);
            dots[i].setImageDrawable(ContextCompat.getDrawable(SohaContext.getApplicationContext(), R.drawable.default_dots));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // These margins are raw pixels, 8 on the left and 8 on the right, not dp.
            params.setMargins(8, 0, 8, 0);
            llSliderDots.addView(dots[i], params);
        }
        // Page 0 starts selected when there is one.
        if (dotscount > 0) {
            dots[0].setImageDrawable(ContextCompat.getDrawable(SohaContext.getApplicationContext(), R.drawable.select_dots));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < images.size(); j++) {
                    dots[j].setImageDrawable(ContextCompat.getDrawable(SohaContext.getApplicationContext(), R.drawable.default_dots));
                }
                dots[i].setImageDrawable(ContextCompat.getDrawable(SohaContext.getApplicationContext(), R.drawable.select_dots));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        popupDashBoard.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Converts 250dp to pixels as d, then applies a 1.910828 ratio. In portrait, d is the width
     * and d times the ratio is the height; landscape swaps them. At density 2.0, d is 500, so
     * portrait is 500 wide by 955 tall and landscape is 955 wide by 500 tall.
     */
    private void checkViewPager() {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int value = activity.getResources().getConfiguration().orientation;
        if (value == Configuration.ORIENTATION_PORTRAIT) {
            final float factor = 1.910828f;
            int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                    activity.getResources().getDisplayMetrics());
            param.height = (int) (d * factor);
            param.width = d;
        } else {
            final float factor = 1.910828f;
            int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250
                    , activity.getResources().getDisplayMetrics());
            param.height = d;
            param.width = (int) (d * factor);
        }
        viewPager.setLayoutParams(param);
    }

    /**
     * An alternative sizing from dimension resources in which both cases share the width and
     * differ only in height. It has no effect before initBannerPopup has created the pager.
     */
    @SuppressLint("WrongConstant")
    public void setUpViewPager(boolean useLargeSize, Context context) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (useLargeSize) {
            param.height = (int) context.getResources().getDimension(R.dimen.soha_dashboard_banner_height);
            param.width = (int) context.getResources().getDimension(R.dimen.soha_dashboard_banner_width);
        } else {
            param.height = (int) context.getResources().getDimension(R.dimen.soha_dashboard_banner_height1);
            param.width = (int) context.getResources().getDimension(R.dimen.soha_dashboard_banner_width);
        }
        if (viewPager != null) {
            viewPager.setLayoutParams(param);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close_banner) {
            onClickCloseBanner();
        } else if (id == R.id.rl_banner) {
            // A tap on rl_banner closes the popup only while ll_soha_banner is visible.
            if (llSohaBanner.getVisibility() == View.VISIBLE) {
                onClickCloseBanner();
            }
        } else if (id == R.id.iv_check_show_banner) {
            onClickIsShowBanner();
        }
    }

    /**
     * The listener is told before the dismiss. Nulling the field makes isShowing return false and
     * makes showPopup and hidePopup no-ops until the next initBannerPopup.
     */
    private void onClickCloseBanner() {
        if (boardBannerListener != null) {
            boardBannerListener.onClickCloseDashBoardListener();
        }
        if (popupDashBoard != null) {
            popupDashBoard.dismiss();
            popupDashBoard = null;
        }
    }

    private void onClickIsShowBanner() {
        // Zero means unchecked. A nonzero value is cleared to 0, and otherwise today's date string
        // from Utils.getDateSystem is stored as an int.
        int time = PrefUtils.getInt("PREF_HIDE_BANNER_SOHA");
        if (time != 0) {
            ivCheckShowBanner.setImageResource(R.drawable.check_box);
            PrefUtils.putInt("PREF_HIDE_BANNER_SOHA", 0);
        } else {
            ivCheckShowBanner.setImageResource(R.drawable.ic_check_in);
            Alog.LogE(TAG, Utils.getDateSystem());
            // Integer.parseInt throws NumberFormatException unless the date string is all digits
            // and fits in an int.
            PrefUtils.putInt("PREF_HIDE_BANNER_SOHA", Integer.parseInt(Utils.getDateSystem()));
        }
    }

    private void onClickImageBanner(int position) {
        // The position comes from the pager, so it indexes the same list the images were built
        // from. get() runs before the null check, which only guards against a null element.
        bannersImageObject = this.data.getArrbanners().get(position);
        String bannerUrl = bannersImageObject.getTargetUrl();
        Log.d(TAG, "onClickImageBanner: " + bannersImageObject);
        if (bannersImageObject == null || TextUtils.isEmpty(bannerUrl)) {
            return;
        }
        int typeBanners = bannersImageObject.getType();
        if (typeBanners == STYLE_SOHACARE) {
            // For this type the target URL is used as a package name: the app is launched if
            // installed, otherwise the store page opens.
            if (Utils.isAppInstalled(bannerUrl, activity)) {
                Utils.openAppsLaunch(activity, bannerUrl);
            } else {
                Utils.openAppStore(activity, bannerUrl);
            }
        } else if (typeBanners == STYLE_FACEBOOK) {
            Utils.getOpenFacebook(activity, bannerUrl);
        } else if (typeBanners == STYLE_MESSAGE) {
            // The link opens in a browser only when the app with that package is installed;
            // otherwise a toast is shown.
            if (Utils.isAppInstalled("com.facebook.orca", activity)) {
                Utils.openWeb(activity, bannerUrl);
            } else {
                Utils.showToast(activity,
                        activity.getString(R.string.soha_app_not_fb_message));
            }
        } else if (typeBanners == STYLE_BROWSER) {
            Utils.openWeb(activity, bannerUrl);
        }
    }

    /**
     * The listener receives the close callback from both dismissPopupBanner and
     * onClickCloseBanner.
     */
    public DashBoardPopupBanner setOnActionDashBoardBannerListener(
            OnActionDashBoardBannerListener boardBannerListener) {
        this.boardBannerListener = boardBannerListener;
        return dashBoardPopupBanner;
    }

    @Override
    public void onClickedImageBanner(int position) {
        onClickImageBanner(position);
    }

    public boolean isShowing() {
        // Returns false after onClickCloseBanner, because that method nulls the window reference.
        return this.popupDashBoard != null && this.popupDashBoard.isShowing();
    }

    /**
     * Notified when the banner is closed by a tap or by dismissPopupBanner.
     */
    public interface OnActionDashBoardBannerListener {
        void onClickCloseDashBoardListener();

    }
}
