/*
 * Base activity that game screens extend. It sets up a fullscreen, immersive window and builds the
 * in-game menu dialog. It also runs the ad flows: interstitials, a promo image dialog, rewarded
 * ads and an inactivity timer that offers a rewarded ad. It pauses and resumes sound and music and
 * tears down views and ads on exit. It shares the inherited adManager, prefs and premium state
 * with the parent class and uses displayMetrics, which onCreate fills and showMenuDialog
 * refreshes. The inactivity timer starts in onResume and is removed in onPause, and both finish
 * and onDestroy release the view tree, sound, music and ad resources.
 */
package com.obbevel.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.core.BoardView;
import app.core.DrawableIds;
import app.core.GameScreen;
import app.core.IdRes;
import app.core.LayoutIds;
import app.core.StringIds;
import app.core.StyleIds;

import app.analytics.EventTracker;
import app.analytics.EventTrackingHelper;

import app.sound.MusicManager;
import app.sound.SoundManager;

import app.ui.dialog.ScoreDialogs;

import app.update.AdManager;
import app.update.UpdateChecker;

import app.environment.AppEnvironment;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.common.ui.AutoResizeTextViewNew;

import app.ui.ButtonLayouts;
import app.ui.DialogStyler;

import modes.AdStyle;

import provider.AdProvider;

import registry.ActivityRegistry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import util.AdConfigManager;
import util.ConfigSource;
import util.LocaleHelper;

/**
 * Subclasses must supply getMusicResource and must also implement GameScreen, because onResume
 * casts this activity to GameScreen before starting sound and music.
 */
public abstract class ObbevelActivity extends ObbevelCBAndTrackActivity {
    protected DisplayMetrics displayMetrics = null;
    public Typeface typeface;
    public Typeface boldTypeface;
    protected boolean created = false;
    protected ScoreDialogs menuActions;
    protected int extraPadding = 0;
    protected int extraMargin = 0;
    /**
     * Static, so it is shared by every activity in the process: once animateButton hits an
     * OutOfMemoryError, later button setup in any screen skips the pressed-state effects.
     */
    public static boolean animationsEnabled = true;
    public static boolean sPremiumFlag = false;
    public static boolean sDebugFlag = false;

    private int sdkVersion;
    public View rootView;
    protected boolean resumed;
    private static AdConfigManager sConfigManager;
    /**
     * Created when the activity is constructed, so it posts to that thread's looper;
     * scheduleInterstitial uses it to run showInterstitialOrDialog after the requested delay.
     */
    Handler uiHandler = new Handler();
    /**
     * Passed by showInterstitialAd as the factor that multiplies the stored ad frequency when
     * showInterstitialOrDialog computes how many games must pass between promo dialogs.
     */
    final int initialDelay = 3;
    final int minDelay = 1;
    SparseArray drawableCache = new SparseArray<>();
    SparseArray bitmapCache = new SparseArray<>();

    @Override
    public void openOptionsMenu() {
        showMenuDialog();
    }

    public void openOptionsMenu(final View view) {
        openOptionsMenu();
        // Sets the view clickable again 200 ms after the menu opens, so a caller that disabled the
        // view before this call gets it back once the dialog is up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 200);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only for one specific package is the base context wrapped by LocaleHelper with the
        // device's default language; every other package attaches the context unchanged.
        if (newBase.getPackageName().equals("com.obbevel.crossy.words")) {
            super.attachBaseContext(
                    LocaleHelper.wrap(newBase, Locale.getDefault().getLanguage())
            );
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    public static void fetchConfig(AdConfigManager.AdConfigListener listener) {
        // The AdConfigManager is created lazily once per process with the application context and
        // kept in a static field, so later calls from any activity reuse it.
        if (sConfigManager == null) {
            sConfigManager = new AdConfigManager(BaseGameApplication.getAppContext(), ConfigSource.getInstance());
        }
        sConfigManager.fetch(listener);
    }

    /**
     * Reposts the inactivity runnable 60 s later, replacing any pending post. Each of the two
     * flags makes its analytics event fire at most once until resetAdFlags clears the flags.
     */
    private void scheduleAdCheck(boolean ready) {
        mainHandler.removeCallbacks(inactivityRunnable);
        mainHandler.postDelayed(inactivityRunnable, 60000);
        if (ready && !notReadyLogged) {
            notReadyLogged = true;
            EventTracker.getInstance().broadcastValueEvent("Inactive", "ShowAd", "NotReady", 0);
        } else if (!ready && !noInternetLogged) {
            noInternetLogged = true;
            EventTracker.getInstance().broadcastValueEvent("Inactive", "ShowAd", "NoInternet", 0);
        }
    }


    /**
     * Walks the view tree depth first. It detaches every background drawable's callback and
     * empties each ViewGroup, so the activity's views stop holding references to one another.
     */
    public static void unbindDrawables(View view) {
        Drawable bg = view.getBackground();
        if (bg != null) {
            bg.setCallback(null);
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView children are left in place, because AdapterView.removeAllViews throws
            // UnsupportedOperationException.
            if (!(view instanceof AdapterView<?>)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Views, sound, music and the ad manager are released before the ad controller's ads are
        // destroyed. finish runs releaseResources too, so on a normal exit it runs twice and the
        // calls it makes must tolerate being repeated.
        releaseResources();
        if (adManager != null && adManager.getAdController() != null) {
            adManager.getAdController().destroyAll();
        }
        super.onDestroy();
    }

    private void releaseResources() {
        // Uses the window's decor view rather than the rootView field, so the whole window
        // hierarchy is unbound even when rootView was never set.
        View rootView = getWindow().getDecorView();
        unbindDrawables(rootView);
        SoundManager.getInstance().release();
        MusicManager.getInstance().stop();
        if (adManager != null) {
            adManager.release();
        }
    }

    private void onAdDismissed() {
        //do nothing
    }

    private void showFallbackAd() {
        // The fallback path creates a fresh UpdateChecker on each call and runs its update check;
        // cleanupAds later clears the checked state with another instance.
        UpdateChecker updateChecker = new UpdateChecker(prefs, this);
        updateChecker.checkForUpdate();
    }

    @Override
    public void startGame(boolean delayed) {
    }

    @Override
    public Uri getReferrer() {
        return super.getReferrer();
    }

    /**
     * Logs one Referrer event with host and scheme, but only when the referrer is an http or https
     * URI.
     */
    protected void checkReferrer() {
        try {
            Uri uri = getReferrer();
            // getScheme returns null for a URI without a scheme, and the resulting exception lands
            // in the broad catch below, so an unusual referrer never interrupts onCreate.
            if (uri != null && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
                EventTracker.getInstance().broadcastValueEvent("Referrer", uri.getHost(), uri.getScheme(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int computeBannerHeight() {
        return adManager.getBannerHeight(this, displayMetrics);
    }

    public boolean isAdsDisabled() {
        return false;
    }

    @Override
    public boolean shouldShowBanner() {
        return false;
    }

    @Override
    public boolean isDebugBuild() {
        return false;
    }

    @Override
    public AdProvider getAdProvider() {
        return null;
    }

    @Override
    public AdManager getAdManager() {
        return adManager;
    }

    /**
     * Retries a drawable load up to three times, asking for garbage collection between tries; the
     * third failure is not caught and propagates to the caller.
     */
    public Drawable loadDrawable(int resId) {
        Drawable d;
        try {
            d = getResources().getDrawable(resId);
        } catch (Throwable e) {
            System.gc();
            try {
                d = getResources().getDrawable(resId);
            } catch (Throwable e2) {
                System.gc();
                d = getResources().getDrawable(resId);
            }
        }
        return d;
    }

    /**
     * Scales the text so it fills the view's layout width, then shrinks it if the line height
     * would exceed the layout height. The text must be a String, because of the cast.
     */
    public int computeTextSize(TextView view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Scales the current size by the width ratio. Example: layout width 300, text measuring
        // 150 px at size 20, gives 300 / 150 * 20 = 40.
        int size = (int) (params.width / (view.getPaint().measureText((String) view.getText())) * view.getPaint().getTextSize());
        view.getPaint().setTextSize(size);
        Paint.FontMetricsInt fm = view.getPaint().getFontMetricsInt();
        // The size is set first so the font metrics reflect it. If descent minus ascent is 46 at
        // size 40 and the layout height is 30, the ratio is about 0.652 and size becomes 26; the
        // compound assignment truncates to int.
        if (fm.descent - fm.ascent > params.height) {
            float ratio = (float) params.height / (fm.descent - fm.ascent);
            size *= ratio;
        }
        return size;
    }

    public boolean isInGame() {
        return false;
    }

    /**
     * Premium users and activities without an ad manager never report a ready reward.
     */
    public boolean hasReadyRewardAd() {
        if (premium) {
            return false;
        }

        if (adManager == null) {
            return false;
        }


        // Readiness is asked of the rewarded ad only when the ad controller is in use and its
        // interstitial slot exists; every other case returns false.
        if (adManager.getAdController() != null) {
            if (adManager.usesAdController() &&
                    adManager.getAdController().getInterstitial() != null) {
                return adManager.getAdController().isRewardedReady();
            }
        }

        return false;
    }

    /**
     * The argument is a Unix time in seconds. A reward is granted at most once per calendar day,
     * stored as today_date, and only when that time falls in the current minute.
     */
    protected boolean checkDailyReward(long events_count) {
        if (events_count!=0) {
            Calendar cal = Calendar.getInstance();
            // Seconds become milliseconds for Calendar.
            cal.setTimeInMillis(events_count*1000L);

            Calendar mCal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            try {
                // Both times are formatted to the minute in the default time zone, so a timestamp
                // taken at 10:15:59 still matches a check at 10:15:02, but not one at 10:16:00.
                if (sdf.format(cal.getTime()).equals(sdf.format(mCal.getTime()))) {

                    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                    SimpleDateFormat cf = new SimpleDateFormat("HH:mm");
                    String today = df.format(mCal.getTime());
                    String current = cf.format(mCal.getTime());

                    // The space string is the default for a missing key, so a first run always
                    // counts as a new day.
                    if (!prefs.readString("today_date", " ").equals(today)) { //new day
                    // With notifications off, or with no stored notification time, the reward is
                    // granted on the first check of a new day.
                    if(!prefs.isNotificationsOn() || prefs.readString("reward_notif_time", " ").equals(" ")){
                        prefs.putString("today_date", today);
                        prefs.putBoolean("needToShowReward", true);
                        return true;
                    } else {
                        // Both times are parsed as HH:mm on the same reference day, so only the
                        // clock times are compared: stored 09:30 and now 10:15 grants the reward,
                        // stored 18:00 and now 10:15 does not.
                        Date currentTime = cf.parse(current);
                        Date previousTime = cf.parse(prefs.readString("reward_notif_time", " "));

                            // At exactly the stored minute after returns false, so the reward
                            // waits until the next minute; today_date stays unchanged and later
                            // calls retry.
                            if(currentTime.after(previousTime)){
                                prefs.putString("today_date", today);
                                prefs.putBoolean("needToShowReward", true);
                                return true;
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True when the ad controller is in use and either its rewarded ad or its interstitial reports
     * ready. showPendingAd tries the same two slots in the same order.
     */
    public boolean isRewardAvailable() {
        return adManager != null &&
                (adManager.usesAdController() == true &&
                        adManager.getAdController() != null &&
                        ((adManager.getAdController().getRewarded() != null && adManager.getAdController().getRewarded().isReady())
                                || (adManager.getAdController().getInterstitial() != null && adManager.getAdController().getInterstitial().isReady())));
    }

    public void onRewardReady() {
    }

    public void resetAdFlags() {
        noInternetLogged = false;
        notReadyLogged = false;
    }

    public Handler mainHandler = new Handler();
    public Runnable inactivityRunnable = null;

    /**
     * The inactivity timer is off unless inactiveAdsEnabled was set, since that field defaults to
     * false. onResume calls this on every resume.
     */
    public void restartInactivityTimer() {
        if (!inactiveAdsEnabled) {
            return;
        }
        // A premium user with ads removed gets no timer; the NoAds event is logged only once per
        // activity instance.
        if (premium && prefs.isAdsRemoved()) {
            if (noAdsLogged == false) {
                noAdsLogged = true;
                EventTracker.getInstance().broadcastValueEvent("Inactive", "ShowAd", "NoAds", 0);
            }
            return;
        }
        // The runnable is created once and reused, so removeCallbacks in onPause, in
        // showRewardedDialog and in scheduleAdCheck can find and cancel it.
        if (inactivityRunnable == null) {
            inactivityRunnable = new Runnable() {
                @Override
                public void run() {
                    onInactiveAdTick();
                }
            };
        }
        // Removing before posting keeps at most one pending tick, and each call pushes it back to
        // 30 s from now.
        mainHandler.removeCallbacks(inactivityRunnable);
        mainHandler.postDelayed(inactivityRunnable, 30000);
    }

    /**
     * A tick does nothing outside a game. With a ready ad it clears the one-shot log flags and
     * offers the rewarded dialog; otherwise it fetches ad config, whose callback reposts the timer
     * for 60 s.
     */
    public void onInactiveAdTick() {
        if (this.isInGame()) {
            if (this.isRewardAvailable()) {
                resetAdFlags();
                showRewardedDialog();
            } else {
                requestInactiveAd();
            }
        }
    }

    protected void requestInactiveAd() {
        fetchConfig(ready -> scheduleAdCheck(ready));
    }

    public AdStyle gameMode = AdStyle.CLASSIC;
    public boolean duelMode = false;
    private boolean sessionFlag = false;
    public PopupWindow popupWindow = null;

    @Override
    public Typeface getTypeface() {
        return boldTypeface;
    }

    /**
     * Call handler for rewarded ads
     */
    public void onAdShowRequested() {
        // Analytics records a rewarded-video show before anything is displayed. The flag and the
        // show call then run on the UI thread, so this may be called from any thread.
        EventTrackingHelper.trackRewardedVideoShown();
        ObbevelActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike refreshAds, this always leaves needsRefresh set to true.
                ObbevelActivity.this.needsRefresh = true;
                showPendingAd();
            }
        });
    }

    public void refreshAds(final boolean refresh) {
        EventTrackingHelper.trackRewardedVideoShown();
        ObbevelActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The caller picks the flag; the OK button of the rewarded dialog passes false.
                ObbevelActivity.this.needsRefresh = refresh;
                showPendingAd();
            }
        });
    }

    /**
     * Displays pending ad in current activity
     */
    public void showPendingAd() {
        // Expects adManager and its ad controller to be present, since both are dereferenced
        // without a null check.
        try {
            // The rewarded ad is preferred. When only the interstitial slot is ready, the
            // controller's showRewarded is asked to show instead.
            if (adManager.usesAdController() == true && adManager.getAdController().getRewarded() != null && adManager.getAdController().getRewarded().isReady()) {
                adManager.getAdController().getRewarded().show();
            } else if (adManager.usesAdController() == true && adManager.getAdController().getInterstitial() != null && adManager.getAdController().getInterstitial().isReady()) {
                adManager.getAdController().showRewarded();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while showing makes the controller reload its ads, so a later call can
            // try again.
            adManager.getAdController().reload();
        }
    }

    public void setSessionFlag(boolean f) {
        sessionFlag = f;
    }


    public boolean needsRefresh = true;

    protected boolean noAdsLogged = false;
    protected boolean noInternetLogged = false;
    protected boolean notReadyLogged = false;
    public boolean inactiveAdsEnabled = false;

    /**
     * Applies the fullscreen, immersive flags to the decor view; onWindowFocusChanged applies the
     * older flag set again each time focus returns.
     */
    public void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        setWindowFlags(decorView);
    }

    public void setWindowFlags(final View view) {
        if (view == null) {
            return;
        }
        // From API 30 the insets controller hides both bar types and brings them back only briefly
        // on a swipe. Older versions use the deprecated visibility flags below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            view.getWindowInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
            view.getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            // IMMERSIVE_STICKY combined with HIDE_NAVIGATION and FULLSCREEN keeps the bars hidden.
            // The listener below puts the flags back whenever the fullscreen bit is cleared.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // bring the immersive mode back once the bars were shown
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }
    }

    public InterstitialAd interstitialAd = null;

    /**
     * Premium users are skipped before any counting, so their games never advance the promo game
     * counter in showInterstitialOrDialog.
     */
    public void showAdIfAllowed() {
        if (premium) {
            return;
        }
        showInterstitialAd();
    }

    public void showRewardedDialog() {
        // Needs rootView to be set by the subclass. Without window focus, for example while
        // another dialog is up, the offer is dropped and the timer stays as it was.
        if (rootView.hasWindowFocus() == false) {
            return;
        }
        EventTracker.getInstance().broadcastValueEvent("Inactive", "ShowAd", "RewardedDialog", 0);
        // Pending ticks are removed while the dialog is open, so no second offer can stack on top
        // of it.
        mainHandler.removeCallbacks(inactivityRunnable);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(LayoutIds.rewarded);

        AutoResizeTextViewNew info = (AutoResizeTextViewNew) dialog.findViewById(IdRes.rewardedInfo);
        info.setShadowLayer(0, 0, 0, 0);
        Button ok = (Button) dialog.findViewById(IdRes.rewardedOk);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().broadcastValueEvent("Inactive", "ShowAd", "RewardedAgree", 0);
                // Readiness is checked again on tap, because the ad may have expired while the
                // dialog was open. If it is gone, cancel makes the listener below restart the
                // timer.
                if (isRewardAvailable()) {
                    // dismiss does not fire the cancel listener, so after the ad is shown the
                    // inactivity timer stays stopped until the next restartInactivityTimer call,
                    // such as onResume.
                    dialog.dismiss();
                    refreshAds(false);
                } else {
                    dialog.cancel();
                }
            }
        });

        ImageView cancel = (ImageView) dialog.findViewById(IdRes.rewardedCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().broadcastValueEvent("Inactive", "ShowAd", "RewardedDeny", 0);
                dialog.cancel();
            }
        });
        // The deny button, the back key and a touch outside all cancel, and each of them restarts
        // the 30 s inactivity timer.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                restartInactivityTimer();
            }
        });
        animateButton(ok);
        animateButton(cancel);

        dialog.setCanceledOnTouchOutside(true);
        DialogStyler.show(dialog);
    }

    public void showInterstitialAd() {
        scheduleInterstitial(initialDelay, 0);
    }

    /**
     * Does nothing without an ad manager. Otherwise it posts to uiHandler, so even a delay of 0
     * runs on a later loop pass instead of inside the caller.
     */
    public void scheduleInterstitial(int ratio, int delay) {
        if (this.adManager != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInterstitialOrDialog(ratio);
                }
            }, delay);
        }
    }

    /**
     * Two paths. When the ad manager has a promo image, a counter decides whether that image is
     * shown as a dialog. Otherwise a network interstitial is shown, or the fallback update check
     * runs.
     */
    private void showInterstitialOrDialog(double factor) {
        // Exits early if onCreate has not filled displayMetrics yet or the shared prefs and ad
        // manager are absent.
        if (prefs == null || adManager == null || displayMetrics == null) return;
        if (adManager.getPromoImage() != null) {
            // The counter is incremented before the check, so the first game counts as 1.
            prefs.incrementGamesNum();
            // Example: frequency 2, factor 3 and ad interval 2 give (int)(2 * 3) * 2 + 2 = 14, so
            // the promo appears on games 14, 28 and so on; with frequency 0 the interval is just
            // the ad interval.
            int interval = (int) (prefs.getAdFrequency() * factor) * adManager.getAdInterval() + adManager.getAdInterval();
            int rounds = prefs.getGamesNum();
            if (rounds % interval == 0) {
                prefs.incrementStartAdShow();
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutIds.promo);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                RelativeLayout lay = (RelativeLayout) dialog.findViewById(IdRes.promoLayout);
                lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        dialog.dismiss();
                    }
                });
                lay.setSoundEffectsEnabled(false);

                LinearLayout fp = new LinearLayout(this);
                final ImageView closeBtn = new ImageView(this);
                closeBtn.setImageDrawable(loadDrawable(DrawableIds.close));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        dialog.dismiss();
                    }
                });

                fp.setGravity(Gravity.TOP | Gravity.RIGHT);
                fp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                fp.addView(closeBtn);

                ImageView view = adManager.getPromoImage();
                double height = 0;
                // Compares the screen height with the image's height when it is scaled to the full
                // screen width. Only a taller screen gets top padding, equal to half of the spare
                // height.
                if (displayMetrics.heightPixels > displayMetrics.widthPixels * ((double) view.getDrawable().getIntrinsicHeight() / view.getDrawable().getIntrinsicWidth())) {
                    height = (displayMetrics.heightPixels - displayMetrics.widthPixels * ((double) view.getDrawable().getIntrinsicHeight() / view.getDrawable().getIntrinsicWidth())) / 2.0;
                }
                // Example: 1080 x 1920 screen and a square image, so the scaled height is 1080,
                // spare height 840, half 420, and the padding is 400 after the 20 px trim.
                int topPadding = (int) height;
                if (topPadding > 20) {
                    topPadding -= 20;
                }
                // Screens exactly 800 px wide get extra padding: 400 becomes 470, while 200
                // becomes 334.
                if (displayMetrics.widthPixels == 800) {
                    topPadding += (topPadding > 300 ? 70 : 134);
                }
                closeBtn.setPadding(0, topPadding, 0, 0);
                // The promo ImageView is owned by the ad manager and reused between dialogs, so it
                // has to be detached from its previous parent before it can be added again.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                lay.addView(view, displayMetrics.widthPixels, displayMetrics.heightPixels);
                lay.addView(fp);
                DialogStyler.show(dialog);
            } else {
                onAdDismissed();
                showFallbackAd();
            }
        } else {
            // In a game with no interstitial loaded, the update check runs instead of an ad.
            if (isInGame() && !adManager.isInterstitialLoaded()) {
                showFallbackAd();
            } else if (ObbevelCBAndTrackActivity.premium || prefs.isAdsRemoved()) {
                // no ads for this user
            } else {
                // The ad counter is incremented and an ad is shown when a reward is ready, when
                // the ad controller is in use, or when no fallback is needed.
                if (hasReadyRewardAd() || adManager.usesAdController() || !adManager.needsFallback()) {
                    prefs.incrementStartAdShow();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The controller path shows its interstitial only if the slot exists;
                            // the other path shows the InterstitialAd field, and a failure,
                            // including a null field, is ignored.
                            if (adManager.usesAdController()) {
                                if (adManager.getAdController().getInterstitial() != null) {
                                    adManager.getAdController().showInterstitial();
                                }
                            } else {
                                try {
                                    interstitialAd.show(ObbevelActivity.this);
                                } catch (Exception e) { /* ignored */ }
                            }
                        }
                    });
                } else {
                    // Without a showable ad, subclasses are told through onRewardReady, and the
                    // fallback update check runs.
                    onRewardReady();
                    onAdDismissed();
                    showFallbackAd();
                }
            }
        }
    }

    /**
     * Adds a pressed state that shows the same background at half opacity. The background must be
     * a BitmapDrawable, because it is cast.
     */
    public void animateButton(View view) {
        if (animationsEnabled) {
            try {
                StateListDrawable states = new StateListDrawable();
                BitmapDrawable bd = (BitmapDrawable) view.getBackground();
                Bitmap pressed = bd.getBitmap();
                Bitmap bitmap = Bitmap.createBitmap(bd.getIntrinsicWidth(), bd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint p = new Paint();
                // Alpha 128 of 255 draws the bitmap copy at about 50% opacity.
                p.setAlpha(128);
                canvas.drawBitmap(pressed, 0, 0, p);
                BitmapDrawable pressedBitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                states.addState(new int[]{android.R.attr.state_pressed}, pressedBitmapDrawable);
                // The empty state set matches every other state, so it must be added after the
                // pressed state, because StateListDrawable uses the first matching entry.
                states.addState(new int[]{}, view.getBackground());
                view.setBackground(states);
            } catch (OutOfMemoryError error) {
                // Only OutOfMemoryError is caught; it switches pressed-state effects off through
                // the static flag.
                animationsEnabled = false;
            }
        }
    }

    /**
     * Dims the view to half opacity while it is pressed and clicks it on release. Returning true
     * consumes every event, so performClick is the only way the click fires.
     */
    public void animateButtonTouchListener(View view) {
        if (animationsEnabled) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setAlpha(0.5f);
                            break;

                        // After the click, ACTION_UP falls through into default, which sets full
                        // opacity again; cancel and move events also restore opacity.
                        case MotionEvent.ACTION_UP:{
                            v.setAlpha(1.0f);
                            v.performClick();
                        }
                        default:
                            v.setAlpha(1.0f);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void finish() {
        // Ad state is cleared and resources released before super.finish(). An exception in either
        // step is printed, and super.finish() is then not called.
        try {
            cleanupAds();
            releaseResources();
            super.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cleanupAds() {
        // A new UpdateChecker is created only to clear the update-checked state kept in prefs.
        UpdateChecker updateChecker = new UpdateChecker(prefs, this);
        updateChecker.clearUpdateChecked();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with result code 0, which is RESULT_CANCELED, finishes the activity; any
        // other result restarts the game. Code 2 always restarts, and other codes are ignored.
        switch (requestCode) {
            case 0:
                if (resultCode == 0) {
                    finish();
                } else {
                    startGame(true);
                }
                break;
            case 2:
                startGame(true);
        }
    }

    @Override
    public void onCreate(Bundle startup) {
        // Theme, night mode and window features are set before super.onCreate and before any
        // content view exists, because requestFeature throws once content has been added.
        setTheme(StyleIds.activityTheme);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        try {
            // Loads the AsyncTask class on the main thread during creation; any failure is
            // ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            typeface = Typeface.DEFAULT_BOLD;
            boldTypeface = typeface;
        } catch (Exception e) {
            typeface = Typeface.DEFAULT;
            boldTypeface = typeface;
        }
        // These metrics are read later by showInterstitialOrDialog and computeBannerHeight, so
        // they must be filled before either runs.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ActivityRegistry.getInstance().register(this);
        created = true;
        sdkVersion = Build.VERSION.SDK_INT;

        // The activity is registered and marked created before the parent's onCreate runs, so code
        // the parent triggers already sees this state.
        super.onCreate(startup);
        checkReferrer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Assumes adManager was set by the parent during creation, since it is used without a null
        // check. The banner refresh delay is 180000 ms, that is 3 minutes.
        adManager.setRefreshDelay(180000);
        EventTracker.getInstance().broadcastValueEvent("Session", "Start", "", 0);
    }

    @Override
    public void onStop() {
        EventTracker.getInstance().broadcastValueEvent("Session", "Stop", "system", 0);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MusicManager.getInstance().pause();
        resumed = false;
        mainHandler.removeCallbacks(inactivityRunnable);
        if (adManager != null) {
            adManager.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sound and music start 100 ms after resume, on the main looper. In a game they start
        // unconditionally.
        if (isInGame()) {
            final ObbevelActivity activity = this;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    SoundManager.getInstance().ensureInit((GameScreen) activity);
                    MusicManager.getInstance().resume((GameScreen) activity);
                }
            }, 100);
        } else {
            final ObbevelActivity activity = this;
            // Outside a game, sound and music start only if the keyguard service exists and the
            // screen is not locked when the delayed task runs.
            final KeyguardManager kmgr = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            if (kmgr != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!kmgr.inKeyguardRestrictedInputMode()) {
                            SoundManager.getInstance().ensureInit((GameScreen) activity);
                            MusicManager.getInstance().resume((GameScreen) activity);
                        }
                    }
                }, 100);
            }
        }
        // Restarted on each resume; onPause removes the same runnable.
        restartInactivityTimer();
        resumed = true;
        if (adManager != null) {
            adManager.resume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // From API 19 the immersive flags are applied again whenever the window gains focus,
        // because dialogs and other windows can bring the bars back.
        if (sdkVersion >= 19) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * Back and menu keys open the game menu.
     *
     * @param keyCode key's ID
     * @param event   description of performed event
     * @return true when the menu was shown, otherwise the value from the super call
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If showing the menu throws, the exception is printed and the key falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            try {
                showMenuDialog();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            // The parent handles the key first. Volume up resumes music with this screen's track
            // if the device is not muted; volume down stops it if muted. The method always returns
            // false.
            super.onKeyUp(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                MusicManager.getInstance().resumeIfUnmuted(this, getMusicResource());
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                MusicManager.getInstance().stopIfMuted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resource id of this screen's music track, used when the volume-up key resumes playback.
     */
    protected abstract int getMusicResource();


    /**
     * Builds the menu dialog in code on top of a layout resource. It sizes the panel from the
     * screen width, wires each button to its action and analytics event, and sets one shared text
     * size.
     */
    public void showMenuDialog() {
        AppEnvironment appEnv = AppEnvironment.getInstance();
        final BoardView bv = appEnv.getBoardView();
        final ObbevelActivity context = this;
        // The dialog uses the board view's context, and displayMetrics is refilled from that
        // context's activity, which replaces the metrics that onCreate stored.
        final Dialog dialog = new Dialog(bv.getContext());
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        displayMetrics = new DisplayMetrics();
        ((Activity) bv.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        Button[] buttons = new Button[7];
        dialog.setContentView(LayoutIds.menu);
        // Panel width uses integer math first: for a 1080 px screen, 1080 * 11 / 14 = 848, times
        // 1.15 gives 975. The height is 8.8 * 1080 / 9 * 1.15, about 1214.
        LinearLayout.LayoutParams layoutLabels = new LinearLayout.LayoutParams((int) (displayWidth * 11 / 14 * 1.15f), (int) ((8.8 * displayWidth) / 9.0 * 1.15f));
        LinearLayout adList = (LinearLayout) dialog.findViewById(IdRes.menuAds);
        boolean isAdsDisabled = ObbevelCBAndTrackActivity.premium || prefs.isAdsRemoved();
        boolean menuAdsShown = false;
        // Menu ads are shown only when the list is non-empty and the user is not premium or
        // ad-free. menuAdsShown is true exactly in that case, and it is what the dialogs below
        // receive.
        if (adManager.getMenuAds() != null && adManager.getMenuAds().size() > 0 && isAdsDisabled == false) {
            menuAdsShown = true;
            adList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    dialog.cancel();
                }
            });
            // Each ad row is a quarter of the panel height: 8.8 * 1080 / 36 * 1.15 gives 303 for a
            // 1080 px screen.
            int itemHeight = (int) ((8.8 * displayWidth) / 36.0 * 1.15f);
            // The panel is pushed down by the total height of the ad rows, so with two ads it
            // starts 606 px from the top.
            layoutLabels.setMargins(0, adManager.getMenuAds().size() * itemHeight, 0, 0);
            dialog.getWindow().setLayout((int) (displayWidth * 11 / 14 * 1.15f), WindowManager.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams((int) (displayWidth * 11 / 14 * 1.15f), itemHeight);
            for (int i = 0; i < adManager.getMenuAds().size(); i++) {
                // Menu ad views are owned by the ad manager and reused. Each one is detached from
                // its last parent first, since a view can have only one parent.
                if (((View) adManager.getMenuAds().get(i)).getParent() != null) {
                    ((ViewGroup) ((View) adManager.getMenuAds().get(i)).getParent()).removeView((View) adManager.getMenuAds().get(i));
                }
                adList.addView((View) adManager.getMenuAds().get(i), layout);
            }
        } else {
            // Without menu ads the window is exactly the panel size; with ads it is full height,
            // so the rows and the panel both fit.
            dialog.getWindow().setLayout((int) (displayWidth * 11 / 14 * 1.15f), (int) ((8.8 * displayWidth) / 9.0 * 1.15f));
        }
        layoutLabels.gravity = Gravity.CENTER;
        dialog.getWindow().findViewById(IdRes.menuPanel).setLayoutParams(layoutLabels);

        AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(IdRes.menuTitle);
        title.setTextSize(200f);
        title.setShadowLayer(0, 0, 0, 0);

        title.setTypeface(appEnv.getBoardView().getTypeface());
        // The title is one eighth of the screen width tall, scaled by 1.15: 155 px for 1080. It
        // starts at size 200 and relies on the auto-resizing view to shrink.
        title.setLayoutParams(new LinearLayout.LayoutParams((int) (displayWidth * 11 / 14 * 1.15f), (int) (displayWidth / 8 * 1.15f)));
        title.setPadding(displayWidth / 15, displayWidth / 50, displayWidth / 15, displayWidth / 40);
        title.setGravity(Gravity.LEFT);

        Button btn = (Button) dialog.findViewById(IdRes.menuNewGame);
        btn.setTypeface(appEnv.getBoardView().getTypeface());
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(0, 0, 0, displayWidth / 144);
        buttons[0] = btn;

        // In duel mode the first button shows the duel rules instead of starting a new game.
        if (context.duelMode) {
            btn.setText(StringIds.duelRules);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    EventTracker.getInstance().broadcastEvent("DuelRule");
                    DialogStyler.showDuelRules();
                    dialog.cancel();
                }
            });
        } else {
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    EventTracker.getInstance().broadcastEvent("NewGame");
                    dialog.cancel();
                    startGame(true);
                }
            });
        }

        btn = (Button) dialog.findViewById(IdRes.menuSettings);
        btn.setTypeface(appEnv.getBoardView().getTypeface());
        btn.setGravity(Gravity.CENTER);
        buttons[1] = btn;
        // The same flag goes to every sub-dialog, which can then lay itself out with or without
        // the menu ads.
        final boolean finalMenuAdsShown = menuAdsShown;
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
                EventTracker.getInstance().broadcastEvent("Settings");
                menuActions.showSettingsDialog(context, finalMenuAdsShown);
            }
        });

        btn = (Button) dialog.findViewById(IdRes.menuHelp);
        btn.setTypeface(appEnv.getBoardView().getTypeface());
        btn.setGravity(Gravity.CENTER);
        buttons[2] = btn;
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                dialog.cancel();
                EventTracker.getInstance().broadcastEvent("Help");
                DialogStyler.showHelp(StringIds.helpTitle,
                        StringIds.helpText,
                        StringIds.ok,
                        finalMenuAdsShown);
            }
        });

        btn = (Button) dialog.findViewById(IdRes.menuNoAds);
        btn.setTypeface(appEnv.getBoardView().getTypeface());
        btn.setGravity(Gravity.CENTER);
        // Premium or ad-free users see an About button in a light style with blue text in this
        // slot; everyone else sees the purchase action.
        if (premium || prefs.isAdsRemoved()) {
            btn.setText(StringIds.about);
            btn.setBackgroundResource(DrawableIds.buttonLight);
            btn.setTextColor(Color.parseColor("#2e6fba"));

            buttons[3] = btn;
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    dialog.cancel();
                    EventTracker.getInstance().broadcastEvent("About");
                    DialogStyler.showAbout(finalMenuAdsShown);
                }
            });

        } else {
            btn.setText(StringIds.removeAds);
            buttons[3] = btn;
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    buyNoAds();
                    EventTracker.getInstance().broadcastEvent("NoAds");
                    dialog.cancel();
                }
            });
        }

        btn = (Button) dialog.findViewById(IdRes.menuHighscores);
        btn.setTypeface(appEnv.getBoardView().getTypeface());
        btn.setGravity(Gravity.CENTER);
        buttons[4] = btn;
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                dialog.cancel();
                EventTracker.getInstance().broadcastEvent("Highscores");
                menuActions.showClassicDialogOptional(finalMenuAdsShown);
            }
        });

        btn = (Button) dialog.findViewById(IdRes.menuGlobalScores);
        btn.setTypeface(appEnv.getBoardView().getTypeface());
        btn.setGravity(Gravity.CENTER);
        buttons[5] = btn;
        // The global scores label is upper-cased and held to one line.
        btn.setText(getResources().getString(StringIds.globalScores).toUpperCase());
        btn.setSingleLine(true);
        btn.setLines(1);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                dialog.cancel();
                EventTracker.getInstance().broadcastEvent("GlobalScores");
                showLeaderboard("classic", false, true);
            }
        });

        // The privacy link opens in a browser only when some activity can handle the intent. Its
        // text then turns red, and failures are swallowed.
        final TextView textView = (TextView) dialog.findViewById(IdRes.menuPrivacy);
        textView.setTypeface(appEnv.getBoardView().getTypeface());
        textView.setGravity(Gravity.CENTER);
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.cancel();
                try {
                    EventTracker.getInstance().broadcastEvent("Privacy");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://gamestudio.example/?page_id=583"));
                    try {
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    textView.setTextColor(Color.RED);
                } catch (Exception e) {
                    //nothing
                }
            }
        });

        final TextView termsOfService = (TextView) dialog.findViewById(IdRes.menuTerms);
        termsOfService.setTypeface(appEnv.getBoardView().getTypeface());
        termsOfService.setGravity(Gravity.CENTER);
        // The terms link copies the privacy link's paint flags, which already include the
        // underline.
        termsOfService.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsOfService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.cancel();
                try {
                    EventTracker.getInstance().broadcastEvent("ToS");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://gamestudio.example/?page_id=991"));
                    try {
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    termsOfService.setTextColor(Color.RED);
                } catch (Exception e) {
                    //nothing
                }
            }
        });

        btn = (Button) dialog.findViewById(IdRes.menuQuit);
        btn.setTypeface(appEnv.getBoardView().getTypeface());
        btn.setGravity(Gravity.CENTER);
        buttons[6] = btn;
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                EventTracker.getInstance().broadcastEvent("Quit");
                EventTracker.getInstance().broadcastValueEvent("Session", "Stop", "menu", 0);

                // The menu goes and music is released first. The activity finishes 50 ms later.
                dialog.dismiss();
                MusicManager.getInstance().release();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        context.finish();
                    }
                }, 50);
            }
        });

        btn = (Button) dialog.findViewById(IdRes.menuShare);
        btn.setTypeface(appEnv.getBoardView().getTypeface());
        btn.setGravity(Gravity.CENTER);

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                dialog.cancel();
                EventTracker.getInstance().broadcastEvent("Share");
                EventTracker.getInstance().broadcastCategorizedEvent(EventTracker.Category.FEATURE, EventTracker.Action.REFER, EventTracker.Label.ACCEPT, 1);

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                // The share text format receives the app name, the prefs share value and the
                // package name, in that order.
                String shareBody = String.format(getString(StringIds.shareText), getText(StringIds.appName), prefs.getShareValue(), getPackageName());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, String.format("" + getText(StringIds.shareSubject), getText(StringIds.appName)));
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, getText(StringIds.shareVia)));
            }
        });

        btn = (Button) dialog.findViewById(IdRes.menuRate);
        btn.setTypeface(appEnv.getBoardView().getTypeface());
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                dialog.cancel();
                EventTracker.getInstance().broadcastEvent("Rate");
                EventTracker.getInstance().broadcastCategorizedEvent(EventTracker.Category.FEATURE, EventTracker.Action.RATE, EventTracker.Label.ACCEPT, 1);
                // Opens the store listing for this package; there is no resolveActivity check,
                // unlike the privacy and terms links.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });

        // Layout params are assigned here, before the text size is computed, because
        // computeButtonTextSize reads the width and height from them.
        LinearLayout.LayoutParams layoutWide = ButtonLayouts.wideButton(displayMetrics);
        LinearLayout.LayoutParams layoutBig = ButtonLayouts.bigButton(displayMetrics);

        ((Button) dialog.findViewById(IdRes.menuNewGame)).setLayoutParams(ButtonLayouts.topButton(displayMetrics));
        ((Button) dialog.findViewById(IdRes.menuSettings)).setLayoutParams(layoutBig);
        ((Button) dialog.findViewById(IdRes.menuHelp)).setLayoutParams(layoutWide);

        ((Button) dialog.findViewById(IdRes.menuNoAds)).setLayoutParams(layoutBig);

        ((Button) dialog.findViewById(IdRes.menuHighscores)).setLayoutParams(layoutWide);
        ((Button) dialog.findViewById(IdRes.menuGlobalScores)).setLayoutParams(layoutBig);
        textView.setLayoutParams(layoutWide);
        termsOfService.setLayoutParams(layoutBig);

        ((Button) dialog.findViewById(IdRes.menuQuit)).setLayoutParams(layoutWide);
        ((Button) dialog.findViewById(IdRes.menuShare)).setLayoutParams(ButtonLayouts.shareButton(displayMetrics));
        ((Button) dialog.findViewById(IdRes.menuRate)).setLayoutParams(ButtonLayouts.rateButton(displayMetrics));

        // Buttons 0 and 6 come from the array and the rest are looked up again by id; every listed
        // button needs a bitmap background for animateButton.
        animateButton(buttons[0]);
        animateButton(buttons[6]);
        animateButton(((Button) dialog.findViewById(IdRes.menuShare)));
        animateButton(((Button) dialog.findViewById(IdRes.menuRate)));
        animateButton(((Button) dialog.findViewById(IdRes.menuSettings)));
        animateButton(((Button) dialog.findViewById(IdRes.menuHelp)));
        animateButton(((Button) dialog.findViewById(IdRes.menuNoAds)));
        animateButton(((Button) dialog.findViewById(IdRes.menuHighscores)));
        animateButton(((Button) dialog.findViewById(IdRes.menuGlobalScores)));
        // Picks the button with the longest label among the seven in the array. On a tie the
        // earlier index wins, because the comparison is strict.
        int maxLength = 0;
        int index = 0;
        for (int i = 0; i < 7; i++) {
            if (buttons[i].getText().length() > maxLength) {
                maxLength = buttons[i].getText().length();
                index = i;
            }
        }
        // The longest label sets one size for all the buttons and links, so they look uniform and
        // the longest one still fits.
        float minTextSize = computeButtonTextSize(buttons[index]);
        ((Button) dialog.findViewById(IdRes.menuNewGame)).setTextSize(minTextSize);
        ((Button) dialog.findViewById(IdRes.menuSettings)).setTextSize(minTextSize);
        ((Button) dialog.findViewById(IdRes.menuNoAds)).setTextSize(minTextSize);
        ((Button) dialog.findViewById(IdRes.menuHelp)).setTextSize(minTextSize);
        ((Button) dialog.findViewById(IdRes.menuHighscores)).setTextSize(minTextSize);
        ((TextView) dialog.findViewById(IdRes.menuTerms)).setTextSize(minTextSize);
        ((Button) dialog.findViewById(IdRes.menuGlobalScores)).setTextSize(minTextSize);

        ((Button) dialog.findViewById(IdRes.menuQuit)).setTextSize(minTextSize);
        ((TextView) dialog.findViewById(IdRes.menuPrivacy)).setTextSize(minTextSize);


        // Back and touches outside cancel the menu, while Quit dismisses it instead.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        DialogStyler.show(dialog);
    }

    /**
     * Searches upward in steps of 1 from size 0. It returns the first size whose text bounds
     * exceed the allowed width or height, which is one step past the last size that fit.
     */
    public float computeButtonTextSize(Button button) {
        // The width allowed is 80% of the inner width and the height is half the layout height: a
        // 500 px button with 10 px side padding and 120 px height allows 384 by 60.
        int neededWidth = (int) ((button.getLayoutParams().width - button.getPaddingLeft() - button.getPaddingRight()) * 0.8);
        int neededHeight = button.getLayoutParams().height / 2;
        int trySize = 0;
        Rect rect = new Rect(0, 0, 1, 1);

        button.setTextSize(trySize);
        // The starting 1 x 1 rect makes the loop run at least once when both limits are 1 or more;
        // with smaller limits the loop is skipped and 0 is returned.
        while (rect.bottom - rect.top <= neededHeight && rect.right - rect.left <= neededWidth) {
            button.setTextSize(++trySize);
            rect = new Rect();
            button.getPaint().getTextBounds((String) button.getText(), 0, button.getText().length(), rect);
        }
        // The value goes back through setTextSize(float), so it is read in sp units by the
        // callers.
        return trySize;
    }
}
