/*
 * Places two kinds of floating popup over an Activity's content root through one shared singleton:
 * a draggable badge showing one of two images, and a repeating banner for stored "play_now"
 * logins. initPopup must run before setData. setData loads both images from stored init data,
 * shows the badge and wires tapping, dragging and edge snapping; setType(2) pins the full image.
 * initAndShowPopupConnectAccountPlayNow starts a cycle that re-checks stored data on each run,
 * shows the banner, dismisses it after six seconds and posts itself again every
 * warning_time_connect seconds. clearAllPopup dismisses both popups and cancels pending runs.
 */
package com.tormerex.sdk.utils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.bumptech.glide.Glide;
import com.tormerex.sdk.R;
import com.tormerex.sdk.SohaActivity;
import com.tormerex.sdk.init.model.ResponseInit;
import com.tormerex.sdk.login.model.SohaLoginResult;

public class SohaPopup {
    private static final String TAG = "sohaPopup";

    /**
     * Single shared instance, so every field below, including the Activity stored by initPopup, is
     * shared by all callers.
     */
    private static SohaPopup instance;
    private PopupWindow warningPopup;
    private PopupWindow popupConnectAccount;
    private Handler handlerConnectAccount;
    private Runnable runnableConnectAccount;
    private Handler handlerHideConnectAccount;
    private Runnable runnableHideConnectAccount;

    /**
     * Badge position in window pixels. Dragging, snapping and rotation write it, and every update
     * call reads it so the badge keeps its place.
     */
    private int mCurrentX, mCurrentY;

    private View imvLayout;
    private View rootWindow;
    private ImageView imvSmall, imvFull;
    private Activity activity;
    /**
     * A value of 2 keeps the full image shown and disables toggling. Any other value, including
     * the default 0, lets taps switch between the images.
     */
    int typeShow =0;

    private SohaPopup() {
    }

    /**
     * Creates the instance lazily; synchronized so concurrent first calls receive the same object.
     */
    public static synchronized SohaPopup getInstance() {
        if (instance == null) {
            instance = new SohaPopup();
        }
        return instance;
    }

    /**
     * Must run before setData, which uses the root view, layout, image views and popup set here.
     */
    public void initPopup(Activity activity) {
        this.activity = activity;
        // Falls back to the decor view's content when the Activity lookup returns null.
        rootWindow = activity.findViewById(android.R.id.content);
        if (rootWindow == null) {
            rootWindow = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        mCurrentX = 0;
        // Start position is x 0 and y 40 dp converted to pixels, for example 120 px at a density
        // of 3.0.
        mCurrentY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
        imvLayout = LayoutInflater.from(activity).inflate(R.layout.waring_popup, null, false);
        imvSmall = imvLayout.findViewById(R.id.imvSmall);
        imvFull = imvLayout.findViewById(R.id.imvFull);
        // WRAP_CONTENT lets the popup take the size of whichever image is visible.
        warningPopup = new PopupWindow(imvLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Only restores content visibility on a popup that is already showing; the popup is first
     * shown by setData.
     */
    public void showPopupWarning() {
        if (warningPopup != null && warningPopup.isShowing()) {
            Log.i(TAG, "showPopupWarning");
            warningPopup.getContentView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the content but leaves the window attached at its position, so showPopupWarning can
     * bring it back in place.
     */
    public void hidePopupWarning() {
        if (warningPopup != null) {
            Log.i(TAG, "hidePopupWarning");
            warningPopup.getContentView().setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setData() {
        Log.i(TAG, "setData");
        try {
            // If no init data is stored, the next line throws on the null; the catch below logs it
            // and the badge is not shown.
            ResponseInit.Data data = PrefUtils.getObject("PREF_RESPONSE_INIT_DATA", ResponseInit.Data.class);
            Glide.with(activity).load(data.imageAgeSmall).into(imvSmall);
            Glide.with(activity).load(data.imageAgeFull).into(imvFull);
            // Position is relative to the content root and uses the stored coordinates.
            warningPopup.showAtLocation(rootWindow, Gravity.NO_GRAVITY, mCurrentX, mCurrentY);
            // Nudge the popup shortly after showing so its position is applied
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (warningPopup != null) {
                        // The extra pixel is not stored in mCurrentY, so the next drag or snap
                        // starts from the unshifted y.
                        warningPopup.update(mCurrentX, mCurrentY + 1, -1, -1, true);
                    }
                }
            }, 200);
            // Type 2 forces the full image; other types keep the visibility the layout gives.
            if(typeShow==2){
                imvSmall.setVisibility(View.GONE);
                imvFull.setVisibility(View.VISIBLE);
            }
            warningPopup.setOutsideTouchable(true);

            // Because the popup is outside-touchable, a touch elsewhere arrives here as
            // ACTION_OUTSIDE, collapses the badge and is consumed.
            warningPopup.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        toggleImageOutside();
                        return true;
                    }
                    return false;
                }
            });

            imvLayout.setOnTouchListener(new View.OnTouchListener() {
                private float mDx, mDy;
                long pickTime;

                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            pickTime = System.currentTimeMillis();
                            // Stores the offset between the badge origin and the finger in raw
                            // screen coordinates, so the grab point stays under the finger. For
                            // example, with the badge at x 0 and the finger at 30, mDx is -30;
                            // moving to 230 puts the badge at 200.
                            mDx = mCurrentX - event.getRawX();
                            mDy = mCurrentY - event.getRawY();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // A release within 120 ms of the press counts as a tap, however far
                            // the finger moved.
                            if (System.currentTimeMillis() - pickTime < 120) {
                                toggleImage();
                                pickTime = System.currentTimeMillis();
                            } else {
                                // Snaps against the midpoint of the content root. For example,
                                // with a 1080 px wide root and a 100 px wide badge, a release at
                                // x = 500 goes to 0 and one at x = 600 goes to 980.
                                if (event.getRawX() <= rootWindow.getWidth() / 2) {
                                    animationPopupX(mCurrentX, 0);
                                } else {
                                    animationPopupX(mCurrentX, rootWindow.getWidth() - imvLayout.getWidth());
                                }
                            }
                            break;
                        }
                        // The badge follows the finger directly; on release only x is snapped, and
                        // y stays where it was dropped.
                        case MotionEvent.ACTION_MOVE: {
                            mCurrentX = (int) (event.getRawX() + mDx);
                            mCurrentY = (int) (event.getRawY() + mDy);
                            warningPopup.update(mCurrentX, mCurrentY, -1, -1, true);
                            break;
                        }
                    }
                    // Consuming every event, including ACTION_DOWN, is what makes the later MOVE
                    // and UP events of the gesture reach this listener.
                    return true;
                }
            });
        } catch (Exception e) {
            // Any failure during setup is only logged; the badge may be left partly configured.
            Log.i(TAG, "Fail set data " + e.getMessage());
        }

    }

    /**
     * Each image is flipped on its own, so they stay opposite only if they started opposite.
     */
    private void toggleImage() {
        if(typeShow==2) return;
        imvFull.setVisibility(imvFull.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        imvSmall.setVisibility(imvSmall.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Collapses to the small image; it does nothing in type 2.
     */
    private void toggleImageOutside() {
        if(typeShow==2) return;

        imvFull.setVisibility(View.GONE);
        imvSmall.setVisibility(View.VISIBLE);
    }

    /**
     * Animates x over 200 ms. It writes mCurrentX on every frame, so a drag that starts
     * mid-animation begins from the shown position.
     */
    public void animationPopupX(int start, int end) {
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.setInterpolator(new DecelerateInterpolator());
        va.setInterpolator(new FastOutSlowInInterpolator());
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (Integer) animation.getAnimatedValue();
                mCurrentX = x;
                // Width and height of -1 keep the popup's current size.
                warningPopup.update(x, mCurrentY, -1, -1, true);
            }
        });
        va.start();
    }

    /**
     * After rotation the badge is moved to the left edge, keeping its y. mCurrentX is reset too,
     * so the next drag or snap starts from there.
     */
    public void updatePopupRotateScreen(Activity activity) {
        // Only a showing badge is moved; otherwise mCurrentX keeps its old value.
        if (warningPopup != null && warningPopup.isShowing()) {
            mCurrentX = 0;
            warningPopup.update(mCurrentX, mCurrentY, -1, -1, true);
        }
    }

    /**
     * Nulling the popup makes the show, hide and rotate methods skip it; initPopup is needed again
     * before setData.
     */
    private void clearPopupWarning() {
        if (warningPopup != null) {
            if (warningPopup.isShowing()) {
                warningPopup.dismiss();
            }
            warningPopup = null;
        }
    }

    /**
     * Removes both popups, but the singleton and the stored Activity remain.
     */
    public void clearAllPopup() {
        clearPopupWarning();
        clearPopupConnectAccount();
    }

    /**
     * Also cancels any pending repeat or auto-dismiss so neither fires after teardown. Nulling the
     * handler lets a later initAndShow call start a new cycle.
     */
    public void clearPopupConnectAccount() {
        if (popupConnectAccount != null) {
            if (popupConnectAccount.isShowing()) {
                popupConnectAccount.dismiss();
            }
            popupConnectAccount = null;
        }
        if (handlerConnectAccount != null) {
            handlerConnectAccount.removeCallbacks(runnableConnectAccount);
            handlerConnectAccount = null;
            runnableConnectAccount = null;
        }
        if (handlerHideConnectAccount != null) {
            handlerHideConnectAccount.removeCallbacks(runnableHideConnectAccount);
            handlerHideConnectAccount = null;
            runnableHideConnectAccount = null;
        }
    }

    public void setType(int typeShow){
        this.typeShow = typeShow;
    }

    /**
     * Seconds between banner posts, refreshed by every enableConnectAccount call.
     */
    private int timePost;

    /**
     * Clears both references, so the next initAndShow call passes its handler check and builds a
     * fresh runnable.
     */
    private void removeHandlerConnectAccount() {
        if (handlerConnectAccount != null && runnableConnectAccount != null) {
            handlerConnectAccount.removeCallbacks(runnableConnectAccount);
        }
        handlerConnectAccount = null;
        runnableConnectAccount = null;
    }

    /**
     * Last visibility requested through show or hidePopupConnectAccount. Each banner the cycle
     * posts applies it, so hiding lasts across cycles.
     */
    private boolean isShowConnectAccount = true;

    /**
     * The banner applies only to a stored login whose type is "play_now" and a positive
     * warning_time_connect. Every failing case also removes the pending repeat and drops the
     * handler, which stops the cycle and lets a later call start a new one. As a side effect,
     * this sets timePost in seconds for the next post.
     */
    private boolean enableConnectAccount() {
        SohaLoginResult loginResult = PrefUtils.getObject("PREF_LOGIN_RESULT", SohaLoginResult.class);
        if (loginResult == null) {
            removeHandlerConnectAccount();
            return false;
        } else if (!"play_now".equalsIgnoreCase(loginResult.getType_user())) {
            removeHandlerConnectAccount();
            return false;
        } else {
            ResponseInit.Data data = PrefUtils.getObject("PREF_RESPONSE_INIT_DATA", ResponseInit.Data.class);
            if (data == null) {
                removeHandlerConnectAccount();
                return false;
            } else {
                timePost = data.getWarning_time_connect();
                if (timePost <= 0) {
                    removeHandlerConnectAccount();
                    return false;
                } else {
                    return true;
                }
            }
        }
    }
    /**
     * The first banner appears after timePost seconds, not at once; for example, a
     * warning_time_connect of 60 shows it at 60 s and then every 60 s.
     */
    public void initAndShowPopupConnectAccountPlayNow(Activity activity) {
        if (!enableConnectAccount()) {
            return;
        }
        // A running cycle makes repeated calls return here, so posts are not doubled.
        if (handlerConnectAccount != null) {
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        handlerConnectAccount = new Handler();
        if (runnableConnectAccount == null) {
            // The runnable captures the Activity passed to the call that created it and keeps
            // using it until the runnable is cleared.
            runnableConnectAccount = new Runnable() {
                @Override
                public void run() {
                    // When the check fails, the run ends without posting again;
                    // enableConnectAccount has already dropped the handler, which ends the cycle.
                    if (!enableConnectAccount()) {
                        return;
                    }
                    View viewRoot = activity.findViewById(android.R.id.content);
                    if (viewRoot == null) {
                        viewRoot = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    }
                    // Reuses the banner once it has been dismissed. A new banner is built when
                    // none exists, and also when the current one is still showing, which is
                    // dismissed first.
                    if (popupConnectAccount != null && !popupConnectAccount.isShowing()) {
                        popupConnectAccount.showAtLocation(viewRoot, Gravity.NO_GRAVITY, 0, 0);
                    } else {
                        if (popupConnectAccount != null) {
                            popupConnectAccount.dismiss();
                        }
                        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.soha_popup_connect_account, null);
                        popupConnectAccount = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupConnectAccount.showAtLocation(viewRoot, Gravity.NO_GRAVITY, 0, 0);
                        ImageView imgClose = popupView.findViewById(R.id.imgClose);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closing only dismisses the banner; the next scheduled run shows
                                // it again.
                                popupConnectAccount.dismiss();
                            }
                        });
                        TextView tvAction = popupView.findViewById(R.id.tvAction);
                        tvAction.setPaintFlags(tvAction.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        tvAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupConnectAccount.dismiss();
                                Intent i = new Intent(activity, SohaActivity.class);
                                // Starts SohaActivity with the extra BUNDLE_EXTRA_DATA set to 4.
                                i.putExtra("BUNDLE_EXTRA_DATA", 4);
                                activity.startActivity(i);
                            }
                        });
                    }

                    // Applies the stored flag, so a banner hidden earlier stays hidden when it is
                    // shown again.
                    if (isShowConnectAccount) {
                        showPopupConnectAccount();
                    } else {
                        hidePopupConnectAccount();
                    }
                    if (handlerHideConnectAccount == null) {
                        handlerHideConnectAccount = new Handler();
                    }
                    if (runnableHideConnectAccount == null) {
                        runnableHideConnectAccount = new Runnable() {
                            @Override
                            public void run() {
                                if (popupConnectAccount != null && popupConnectAccount.isShowing()) {
                                    popupConnectAccount.dismiss();
                                }
                            }
                        };
                    }
                    // Dismisses the banner six seconds after it is shown, unless the close button
                    // or the action dismissed it first.
                    handlerHideConnectAccount.postDelayed(runnableHideConnectAccount, 6000);
                    // Schedules the next run of this same runnable; for example, a timePost of 30
                    // posts it 30000 ms later.
                    handlerConnectAccount.postDelayed(runnableConnectAccount, timePost * 1000);
                }
            };
        }

        handlerConnectAccount.postDelayed(runnableConnectAccount, timePost * 1000);

    }

    /**
     * Sets the flag even when no banner exists, so the next banner the cycle shows is visible.
     */
    public void showPopupConnectAccount() {
        isShowConnectAccount = true;
        if (popupConnectAccount != null)
            popupConnectAccount.getContentView().setVisibility(View.VISIBLE);
    }

    public void hidePopupConnectAccount() {
        isShowConnectAccount = false;
        if (popupConnectAccount != null)
            popupConnectAccount.getContentView().setVisibility(View.GONE);
    }

    /**
     * The field ends up null even if dismiss throws. The handlers are untouched, so the cycle
     * continues and its next run builds a new banner.
     */
    public void dismissPopupConnectAccount() {
        try {
            if (popupConnectAccount != null) {
                popupConnectAccount.dismiss();
                popupConnectAccount = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popupConnectAccount = null;
    }

}
