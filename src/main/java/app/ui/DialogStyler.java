/*
 * Builds and shows the game's message dialogs over the current activity from AppEnvironment.
 * showHelp, showAbout and showDuelRules each resolve their title, text and button strings and hand
 * them to showMessage. showMessage sizes the panel, title, message and button from the screen
 * width and shows the dialog through style. The activity must also be a BoardView for its
 * typeface, and an ObbevelActivity for button text sizing and animation.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.core.IdRes;
import app.core.LayoutIds;
import app.core.StringIds;
import app.environment.AppEnvironment;
import app.update.AdManager;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.ui.AutoResizeTextViewNew;
import com.obbevel.triga.box.R;

/**
 * Shows the game's dialogs on a clear window, and the help, about and duel rules messages.
 */
public abstract class DialogStyler {

    /** Clears the window behind the dialog's own panels and shows it. */
    public static void style(Dialog dialog) {
        // With a transparent window background, only the dialog's own panel is drawn over the
        // game.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void show(Dialog dialog) {
        style(dialog);
    }

    /** A dialog that may hold the ad views of the ad manager. */
    public static void showWithAds(Dialog dialog, AdManager adManager) {
        style(dialog);
    }

    /**
     * The three ids are string resources, looked up in the current activity.
     */
    public static void showHelp(int titleId, int textId, int buttonId, boolean withAds) {
        Activity activity = AppEnvironment.getInstance().getActivity();
        showMessage(activity.getString(titleId), activity.getString(textId), activity.getString(buttonId));
    }

    public static void showAbout(boolean withAds) {
        Activity activity = AppEnvironment.getInstance().getActivity();
        String version;
        try {
            // The version shown is the versionName of this app's own package.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the about text is built with an empty version.
            version = "";
        }
        // The about text is a format string filled in with the app name and the version.
        showMessage(activity.getString(R.string.about_title),
                activity.getString(R.string.about_text, activity.getString(StringIds.appName), version),
                activity.getString(StringIds.ok));
    }

    public static void showDuelRules() {
        Activity activity = AppEnvironment.getInstance().getActivity();
        showMessage(activity.getString(StringIds.duelRules), activity.getString(R.string.duel_rules_text), activity.getString(StringIds.ok));
    }

    private static void showMessage(String title, String message, String button) {
        AppEnvironment env = AppEnvironment.getInstance();
        Activity activity = env.getActivity();
        final Dialog dialog = new Dialog(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.updateDialog);
        // This is the same panel size as ButtonLayouts.panelWidth. width * 11 / 14 is integer
        // division before the 1.15 factor: for a width of 1400, 15400 / 14 = 1100, then × 1.15 =
        // 1265. The height is 8.8 × 1400 / 9 ≈ 1368.9, then × 1.15 ≈ 1574.
        LinearLayout.LayoutParams panel = new LinearLayout.LayoutParams((int) (width * 11 / 14 * 1.15f), (int) (8.8 * width / 9.0 * 1.15f));
        panel.gravity = Gravity.CENTER;
        // The window gets the same size as the root layout, so the panel fills the window exactly.
        dialog.getWindow().setLayout(panel.width, panel.height);
        dialog.findViewById(IdRes.dialogRoot).setLayoutParams(panel);

        AutoResizeTextViewNew titleView = (AutoResizeTextViewNew) dialog.findViewById(IdRes.dialogTitle);
        // width / 8 is also integer division: 1400 gives 175, then × 1.15 = 201 pixels.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(panel.width, (int) (width / 8 * 1.15f)));
        titleView.setPadding(width / 15, width / 50, width / 15, width / 40);
        titleView.setTypeface(env.getBoardView().getTypeface());
        titleView.setTextSize(200);
        titleView.setText(title);

        AutoResizeTextViewNew messageView = (AutoResizeTextViewNew) dialog.findViewById(IdRes.dialogMessage);
        messageView.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 10 / 13 * 1.15f), (int) (width / 1.6 * 1.15f)));
        messageView.setPadding(width / 30, 0, width / 30, 0);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTypeface(env.getBoardView().getTypeface());
        // The message text size follows the screen width: 1400 / 15 = 93.
        messageView.setTextSize(width / 15);
        messageView.setText(message);

        Button ok = (Button) dialog.findViewById(IdRes.dialogButton);
        ok.setText(button);
        ok.setTypeface(env.getBoardView().getTypeface());
        // The button is 0.6 of the panel width, as sized by ButtonLayouts.
        ok.setLayoutParams(ButtonLayouts.buttonLayoutParams(metrics));
        ok.setOnClickListener(v -> dialog.dismiss());
        // The cast throws ClassCastException unless the current activity is an ObbevelActivity.
        ObbevelActivity obbevelActivity = (ObbevelActivity) activity;
        ok.setTextSize(obbevelActivity.computeButtonTextSize(ok));
        obbevelActivity.animateButton(ok);

        dialog.setCancelable(true);
        // The back key or a tap outside the panel dismisses the dialog, as the button does.
        dialog.setCanceledOnTouchOutside(true);
        // show goes through style, so the window is cleared before the dialog appears.
        show(dialog);
    }
}
