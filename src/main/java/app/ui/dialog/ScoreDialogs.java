/*
 * Builds the end-of-game score dialogs on the board view's activity and sends scores to a server.
 * showScoreDialog checks whether the saved score (and, when flag is set, the saved total) already
 * has a remote copy. buildResultDialog then draws a table of score, total, games played and an
 * optional bonus, with a close button and, when something is not yet stored, a save button. Save
 * leads to showNameEntryDialog, whose submit hands the typed name to showNewRecordDialog; that
 * method shows a progress dialog and starts ServerTask requests whose Handler callbacks either
 * record success in progress or set -1 and show an error dialog. Each builder sizes its views from
 * the screen width, stacks the board view's ad views above the content when extras are requested
 * and ads are not disabled, and overwrites the shared displayMetrics field.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.core.BoardView;
import app.core.DrawableIds;
import app.core.IdRes;
import app.core.LayoutIds;
import app.core.StringIds;
import app.environment.AppEnvironment;
import app.settings.GameSettings;
import app.update.AdManager;
import app.ui.ButtonLayouts;
import app.ui.DialogStyler;
import app.server.RecordRequest;
import app.server.ServerResponseParser;
import app.server.ServerTask;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.ObbevelBaseActivity;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.common.ui.AutoResizeTextViewNew;

import java.util.ArrayList;

/**
 * Base for the score dialogs: result table, name prompt and server saving. Subclasses supply
 * showSettingsDialog. In progress, -1 marks a score or total that is not stored remotely. adManager is
 * the AdManager consulted for ad state.
 */
public abstract class ScoreDialogs {
    /**
     * Read and written by every dialog: its saved, total and global values decide which buttons
     * appear, and server replies write the global values back.
     */
    public GameSettings progress;
    /**
     * Reassigned with fresh screen metrics each time a dialog is built, so it holds the metrics of
     * the most recent dialog rather than a fixed snapshot.
     */
    protected DisplayMetrics displayMetrics = null;
    /**
     * buildResultDialog takes a parameter with the same name, which hides this field inside that
     * method.
     */
    protected boolean showExtras = false;
    /**
     * Only its loaded and showing state and its use in DialogStyler.showWithAds come from this
     * field; the ad views themselves are read from the board view's own manager.
     */
    protected AdManager adManager;

    /**
     * Stores both collaborators as given; nothing is built until one of the show methods runs.
     */
    public ScoreDialogs(GameSettings progress, AdManager adManager) {
        this.progress = progress;
        this.adManager = adManager;

    }

    // Grows the text size step by step until the text no longer fits the view's inner area
    public static float fitTextSize(TextView textView) {
        // The width target is 80% of the layout width left after horizontal padding, so layout
        // params must already be set. For example, width 300 with padding 10 and 10 gives (300 -
        // 20) * 0.80 = 224.
        int targetWidth = (int) ((textView.getLayoutParams().width - textView.getPaddingLeft() - textView.getPaddingRight()) * 0.80);
        // The height target is a third of the layout height, for example 90 gives 30; integer
        // division drops any remainder.
        int targetHeight = (int) (textView.getLayoutParams().height / 3);
        int currentWidth = 1;
        int currentHeight = 1;
        float size = 0;
        textView.setTextSize(size);
        // Sizes rise by 1 from 0 and are measured from the glyph bounds of the text, not the line
        // height, so the loop ends at the first size whose bounds exceed either target.
        while (currentHeight <= targetHeight & currentWidth <= targetWidth) {
            size += 1;
            textView.setTextSize(size);
            Paint textPaint = textView.getPaint();
            Rect bounds = new Rect();
            // The cast requires the view's text to be a plain String; styled text of another
            // CharSequence type throws ClassCastException here.
            textPaint.getTextBounds((String) textView.getText(), 0,
                    textView.getText().length(), bounds);
            currentHeight = bounds.bottom - bounds.top;
            currentWidth = bounds.right - bounds.left;
        }
        // This is the first size that went over a target, not the last size that fit.
        return size;
    }

    /**
     * Subclasses build the settings dialog; possibleMore is passed through unchanged from the
     * caller.
     */
    public abstract void showSettingsDialog(final ObbevelBaseActivity obbevelBaseActivity, boolean possibleMore);

    /**
     * Uses mode "classic" with flag true, so the total must also have a remote copy before the
     * result counts as stored, and without ad extras.
     */
    public void showClassicDialog() {
        showScoreDialog("classic", true, false);
    }


    /**
     * Same as showClassicDialog, but the caller decides whether ad views may be stacked above the
     * dialog.
     */
    public void showClassicDialogOptional(boolean extras) {
        showScoreDialog("classic", true, extras);
    }

    public void showScoreDialog(final String mode,
                                final boolean flag, final boolean extras) {
        // With flag false, the total check is skipped. For example, global score 120 and global
        // total -1 give isOnline true when flag is false but false when flag is true, and only the
        // false case offers a save button.
        if (progress.getGlobalSavedScore() != -1 && (flag ? progress.getTotalGlobalSavedScore() != -1 : true)) {
            buildResultDialog(mode,
                    flag, true, extras);
        } else {
            buildResultDialog(mode,
                    flag, false, extras);
        }
    }

    /**
     * Builds and shows the result dialog. The table rows come from progress and an optional bonus
     * row; sizes come from the screen width; the button set depends on isOnline and on the stored
     * global values. mode and flag are kept only so the save button can pass them on to
     * showNameEntryDialog.
     */
    public void buildResultDialog(final String mode,
                                  final boolean flag, final boolean isOnline, final boolean showExtras) {
        final AppEnvironment env = AppEnvironment.getInstance();
        final BoardView boardView = env.getBoardView();
        // The board view object also serves as the activity. The cast throws ClassCastException if
        // it is not a ObbevelActivity.
        final ObbevelActivity activity = (ObbevelActivity) env.getBoardView();
        // The dialog uses the board view's context, which the metrics call below casts to
        // Activity.
        final Dialog dialog = new Dialog(boardView.getContext());

        boolean hasRow7 = false;
        // Full-screen window flags are set before any content is attached.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Resources res = env.getBoardView().getContext().getResources();
        // The bonus row appears only when this value is positive; its value also picks the label
        // suffix below.
        int bonus = ServerResponseParser.computeBonus(progress.getSavedScore());
        if (bonus > 0) {
            hasRow7 = true;
        }
        // Screen width in pixels drives every size in this dialog; the examples below use a width
        // of 1080.
        displayMetrics = new DisplayMetrics();
        ((Activity) boardView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Slot 0 always holds the close button; slot 1 is filled only on the path that adds a save
        // button.
        Button[] buttons = new Button[2];
        int screenWidth = displayMetrics.widthPixels;
        // Window features must be requested before setContentView; Android rejects a feature
        // request once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.score_result_dialog);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(IdRes.classic_table_layout);
        // Clears any children the layout inflated into this container before the dialog is filled
        // in.
        layout.removeAllViews();
        AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(IdRes.result_title);
        title.setTextSize(200f);
        title.setTypeface(env.getBoardView().getTypeface());
        title.setPadding(screenWidth / 15, screenWidth / 50, screenWidth / 15, screenWidth / 40);
        title.setGravity(Gravity.LEFT);

        ArrayList<String> names = new ArrayList<String>();
        // Each label is formatted with a single space as its argument before it goes into the left
        // column.
        names.add(String.format(res.getString(StringIds.score_label), " "));
        names.add(String.format(boardView.getContext().getResources().getString(StringIds.total_score_label), " "));
        names.add(String.format(boardView.getContext().getResources().getString(StringIds.games_played_label), " "));
        ArrayList<String> values = new ArrayList<String>();
        values.add(String.valueOf(progress.getSavedScore()));
        values.add(String.valueOf(progress.getTotalSavedScore()));
        values.add(String.valueOf(progress.getTotalSavedGames()));
        // names and values are kept the same length so that index c below pairs each label with
        // its value.
        if (hasRow7) {
            // Bonuses above 100 get the formatted suffix after the label; smaller ones get a plain
            // space.
            names.add(boardView.getContext().getResources().getString(StringIds.bonus_label) + " " + (bonus > 100 ? String.format(boardView.getContext().getResources().getString(StringIds.bonus_suffix), " ") : " "));
            values.add(bonus > 0 ? String.valueOf(bonus) : boardView.getContext().getResources().getString(StringIds.bonus_none));
        }
        ArrayList<TextView> listOfTextViews = new ArrayList<TextView>();
        TableLayout table = (TableLayout) dialog.findViewById(IdRes.result_table);

        // Each row holds a right-aligned label and a left-aligned value, both single-line and
        // black with no shadow, and both cells go into listOfTextViews for the shared size pass.
        for (int c = 0; c < names.size(); c++) {
            TableRow tr = new TableRow(env.getBoardView().getContext());
            TextView textLeft = new TextView(env.getBoardView().getContext());
            textLeft.setTypeface(env.getBoardView().getTypeface());
            textLeft.setSingleLine(true);
            textLeft.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
            textLeft.setShadowLayer(0f, 0f, 0f, 0);
            textLeft.setTextColor(0xFF000000);
            textLeft.setText(names.get(c));
            TextView textRight = new TextView(env.getBoardView().getContext());
            textRight.setTypeface(env.getBoardView().getTypeface());
            textRight.setShadowLayer(0f, 0f, 0f, 0);
            textRight.setTextColor(0xFF000000);
            textRight.setSingleLine(true);
            textRight.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
            textRight.setText(values.get(c));
            listOfTextViews.add(textLeft);
            listOfTextViews.add(textRight);
            if (hasRow7) {
                // The starting size is screenWidth / 18 in sp, 60 for a width of 1080. The shared
                // pixel size set after the loop replaces it.
                final float textSize = screenWidth / 18;
                textLeft.setTextSize(textSize);
                textRight.setTextSize(textSize);
                // For width 1080: 1080 * 11 / 14 = 848 in integer math, * 1.15 = 975.2, minus 1080
                // / 9 = 120 gives 855. The label cell gets 2 * (855 / 3) = 570 and the value cell
                // 285. The row height is 135 * 1.15 = 155.
                int rowWidth = (int) (((screenWidth * 11 / 14) * 1.15f) - (screenWidth / 9));
                int rowHeight = (int) ((screenWidth / 8) * 1.15f);
                tr.addView(textLeft, 2 * (rowWidth / 3), rowHeight);
                tr.addView(textRight, (rowWidth / 3), rowHeight);
            } else {
                final float textSize = screenWidth / 18;
                textLeft.setTextSize(textSize);
                textRight.setTextSize(textSize);
                int rowWidth = (int) (((screenWidth * 11 / 14) * 1.15f) - (screenWidth / 9));
                int rowHeight = (int) ((screenWidth / 8) * 1.15f);
                tr.addView(textLeft, 2 * (rowWidth / 3), rowHeight);
                tr.addView(textRight, (rowWidth / 3), rowHeight);
            }
            // Each row is added at the same height its cells were given.
            table.addView(tr, TableRow.LayoutParams.MATCH_PARENT, (int) ((screenWidth / 8) * 1.15f));
        }

        // All cells share the text size that fits the longest text
        int cmp = 0;
        int selIndex = 0;
        // Only a strictly longer text replaces the pick, so on ties the earliest cell wins. There
        // are at least three rows, so the list is never empty.
        for (int i = 0; i < listOfTextViews.size(); i++) {
            if (listOfTextViews.get(i).getText().length() > cmp) {
                cmp = listOfTextViews.get(i).getText().length();
                selIndex = i;
            }
        }
        // The activity computes the size from the view's current layout, and the result is applied
        // in pixel units to every cell.
        float textSz = activity.computeTextSize(listOfTextViews.get(selIndex));
        for (TextView item : listOfTextViews) {
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSz);
        }

        // The bonus layout gives the content a taller box; the other branch uses a shorter fixed
        // height.
        if (hasRow7) {
            // For width 1080: 8.8 * 1080 = 9504, / 9 = 1056, * 1.15 = 1214. This becomes both the
            // content height and, when no ads are stacked, the window height.
            double computedHeight = 8.8d * screenWidth;
            LinearLayout.LayoutParams buttonExitParams = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.15f), (int) (computedHeight / 9d * 1.15f));
            LinearLayout fullAdLayout = (LinearLayout) dialog.findViewById(IdRes.full_ad_layout);
            boolean adsDisabled = false;
            // Ads are skipped when the debug flag is on or the player's settings turn them off.
            if (ObbevelCBAndTrackActivity.debugMode || progress.isAdsDisabled()) {
                adsDisabled = true;
            }


            // Ad views are stacked above the dialog content
            if (boardView.getAdManager().getAdViews() != null && boardView.getAdManager().getAdViews().size() > 0 && showExtras && !adsDisabled) {
                // Each ad view gets a strip of (screenWidth * 8.8 / 36) * 1.15 pixels, 303 for
                // width 1080. The content's top margin is that strip times the number of ad views,
                // for example 606 for two.
                int extrasHeight =
                        (int) (((screenWidth * 8.8) / 36) * 1.15f);

                // The margin pushes the result content below the stacked ad views so the two do
                // not overlap.
                buttonExitParams.setMargins(0, extrasHeight * boardView.getAdManager().getAdViews().size(), 0, 0);

                // A tap on the ad container outside the ad views cancels the dialog.
                fullAdLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                // With ads stacked, the window fills the screen height so the ads and the content
                // both fit.
                dialog.getWindow().setLayout((int) ((screenWidth * 11 / 14) * 1.15f), LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams adsParams = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.15f), (int) (((screenWidth * 8.8) / 36) * 1.15f));
                for (int i = 0; i < boardView.getAdManager().getAdViews().size(); i++) {
                    // An Android view can have only one parent, so each ad view is detached from
                    // wherever it last sat before it joins this dialog's ad container.
                    if (((LinearLayout) boardView.getAdManager().getAdViews().get(i)).getParent() != null) {
                        ((ViewGroup) ((LinearLayout) boardView.getAdManager().getAdViews().get(i))
                                .getParent()).removeView((ViewGroup) boardView.getAdManager()
                                .getAdViews().get(i));
                    }
                    fullAdLayout.addView((View) boardView.getAdManager().getAdViews().get(i),
                            adsParams);
                }
            } else {
                // Without ads, the window is 975 by 1214 for width 1080.
                dialog.getWindow().setLayout((int) ((screenWidth * 11 / 14) * 1.15f),
                        (int) (computedHeight / 9d * 1.15f));
            }

            buttonExitParams.gravity = Gravity.CENTER;
            dialog.getWindow().findViewById(IdRes.result_content).setLayoutParams(buttonExitParams);
            // The title spans the full dialog width at the row height, 975 by 155 for width 1080.
            title.setLayoutParams(new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.15f), (int) ((screenWidth / 8) * 1.15f)));
            // For width 1080 the table box is 975 - 120 = 855 wide and (1080 / 1.7) * 1.15 = 730
            // high, with a top margin of 54.
            LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.15f) - (screenWidth / 9), (int) ((screenWidth / 1.7d) * 1.15f));
            titleLayout.gravity = Gravity.CENTER;
            titleLayout.setMargins(0, screenWidth / 20, 0, 0);
            table.setLayoutParams(titleLayout);
        } else {
            // For width 1080: height 1080 * 8 / 9 = 960 and width 848. The content box is 975 by
            // 960, and without ads the window is 975 by 960 * 1.15 = 1104.
            int computedHeight = screenWidth * 8 / 9;
            int computedWidth = (int) (screenWidth * 11 / 14);
            // Unlike the bonus branch, the content height here is not multiplied by 1.15, so the
            // window without ads is taller than the content box.
            LinearLayout.LayoutParams buttonExitParams = new LinearLayout.LayoutParams((int) (computedWidth * 1.15f), computedHeight);
            final LinearLayout fullAdLayout = (LinearLayout) dialog.findViewById(IdRes.full_ad_layout);
            boolean adsDisabled = false;
            if (ObbevelCBAndTrackActivity.debugMode || progress.isAdsDisabled()) {
                adsDisabled = true;
            }
            if (boardView.getAdManager().getAdViews() != null && boardView.getAdManager().getAdViews().size() > 0 && showExtras && !adsDisabled) {
                int extrasHeight =
                        (int) (((screenWidth * 8.8) / 36) * 1.15f);

                buttonExitParams.setMargins(0, extrasHeight * boardView.getAdManager().getAdViews().size(), 0, 0);

                fullAdLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                dialog.getWindow().setLayout((int) (computedWidth * 1.15f), LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams adsParams = new LinearLayout.LayoutParams((int) (computedWidth * 1.15f), (int) (((screenWidth * 8.8) / 36) * 1.15f));
                for (int i = 0; i < boardView.getAdManager().getAdViews().size(); i++) {
                    if (((LinearLayout) boardView.getAdManager().getAdViews().get(i)).getParent() != null) {
                        ((ViewGroup) ((LinearLayout) boardView.getAdManager().getAdViews().get(i))
                                .getParent()).removeView((ViewGroup) boardView.getAdManager()
                                .getAdViews().get(i));
                    }
                    fullAdLayout.addView((View) boardView.getAdManager().getAdViews().get(i),
                            adsParams);
                }
            } else {
                // Only this branch scales the height by 1.15 for the window.
                dialog.getWindow().setLayout((int) (computedWidth * 1.15f),
                        (int) (computedHeight * 1.15f));
            }

            buttonExitParams.gravity = Gravity.CENTER;
            dialog.getWindow().findViewById(IdRes.result_content).setLayoutParams(buttonExitParams);
            // For width 1080 the title is 848 * 1.07 = 907 wide and 155 high, slightly narrower
            // than the 975-pixel window.
            final LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams((int) (computedWidth * 1.07), (int) ((screenWidth / 8) * 1.15f));
            title.setLayoutParams(titleLayoutParams);
            // The params object is held by reference, so gravity set after setLayoutParams still
            // applies when the dialog is first laid out.
            titleLayoutParams.gravity = Gravity.CENTER;
            title.setBackgroundResource(DrawableIds.title_background);
            // For width 1080 the table is 855 wide and 730 / 1.5 = 487 high, shorter than in the
            // bonus layout.
            LinearLayout.LayoutParams tableLayout = new LinearLayout.LayoutParams((int) (computedWidth * 1.15f) - (screenWidth / 9), (int) (((screenWidth / 1.7) * 1.15f) / 1.5));
            tableLayout.gravity = Gravity.CENTER;
            tableLayout.setMargins(0, screenWidth / 20, 0, 0);
            table.setLayoutParams(tableLayout);

        }

        // The close button is present in every variant; it only cancels the dialog.
        Button button1 = (Button) dialog.findViewById(IdRes.result_close_button);

        button1.setBackgroundDrawable(boardView.getContext().getResources().getDrawable(DrawableIds.button_background));
        button1.setTypeface(env.getBoardView().getTypeface());
        button1.setGravity(Gravity.CENTER);
        buttons[0] = button1;
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

        // isOnline true means every required score already has a remote copy, so only the close
        // button is shown.
        if (!isOnline) {
            // This rechecks the stored values. When reached from showScoreDialog with isOnline
            // false, the test fails and the save-button path runs; the single-button path serves
            // direct callers whose values have changed since.
            if (progress.getGlobalSavedScore() != -1 && (flag ? progress.getTotalGlobalSavedScore() != -1 : true)) {
                button1.setLayoutParams(ButtonLayouts.singleButtonParams(displayMetrics));
                // The button's text size is computed after its single-button params are set and
                // then shown at two thirds of that size.
                final float textSz2 = activity.computeButtonTextSize(button1);
                activity.animateButton(button1);
                button1.setTextSize(textSz2 / 1.5f);
            } else {
                // Button sizes take the ad-showing state into account only once an ad has loaded;
                // otherwise they are computed as if no ad is showing.
                if (adManager.isAdLoaded()) {
                    ButtonLayouts.computeButtonSizes(displayMetrics, adManager.isAdShowing());
                } else {
                    ButtonLayouts.computeButtonSizes(displayMetrics, false);
                }
                Button button = (Button) dialog.findViewById(IdRes.result_save_button);
                button.setBackgroundDrawable(boardView.getContext().getResources().getDrawable(DrawableIds.button_background));
                button.setTypeface(env.getBoardView().getTypeface());
                // Filling slot 1 here lets the longest-label loop below read both buttons.
                buttons[1] = button;


                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The result dialog closes before the name prompt opens. Passed on are the
                        // saved score, the mode, the saved addon in the tab position, flag, and
                        // whether the score already has a remote copy.
                        dialog.cancel();
                        showNameEntryDialog(progress.getSavedScore(), mode,
                                progress
                                        .getSavedAddon(),
                                flag, progress
                                        .getGlobalSavedScore() != -1,
                                showExtras);
                    }
                });


                // computeButtonSizes runs before the paired params are read, here and in the name
                // prompt.
                button.setLayoutParams(ButtonLayouts.primaryButtonParams(displayMetrics));
                button1.setLayoutParams(ButtonLayouts.secondaryButtonParams(displayMetrics));


                // Both buttons share the size computed for the longer label, so they match; on a
                // tie, the close button is measured.
                int cmp2 = 0;
                int selIndex2 = 0;
                for (int i = 0; i < 2; i++) {
                    if (buttons[i].getText().length() > cmp2) {
                        cmp2 = buttons[i].getText().length();
                        selIndex2 = i;
                    }
                }

                // The full computed size is used here; the single-button paths shrink theirs to
                // two thirds.
                final float textSz2 = activity.computeButtonTextSize(buttons[selIndex2]);
                activity.animateButton(button1);
                activity.animateButton(button);
                button.setPadding(0, screenWidth / 480, 0, 0);
                button1.setPadding(0, screenWidth / 480, 0, 0);
                button1.setTextSize(textSz2);
                button.setTextSize(textSz2);
            }
        } else {
            // Already stored: same single close button and two-thirds text size as the stored
            // branch above.
            button1.setLayoutParams(ButtonLayouts.singleButtonParams(displayMetrics));
            final float textSz2 = activity.computeButtonTextSize(button1);
            activity.animateButton(button1);
            button1.setTextSize(textSz2 / 1.5f);
        }

        // Unlike the error and name dialogs, this one is shown through the ad-aware path with this
        // object's adManager.
        DialogStyler.showWithAds(dialog, adManager);

    }

    /**
     * Sends results to the server and reacts to the replies. isCloud starts the request for the
     * total; check false starts the request for the score. With check true the total's handler
     * dismisses the progress dialog and reports; with check false the score's handler does.
     * Failures set the matching global value to -1, so a later showScoreDialog offers saving
     * again.
     */
    public void showNewRecordDialog(final String mode,
                                    final int score, final String tab,
                                    final String strScore,
                                    final boolean isCloud, final boolean check, final boolean extras) {
        final AppEnvironment env = AppEnvironment.getInstance();
        final BoardView boardView = env.getBoardView();
        // The progress dialog is indeterminate with an empty title; only the handlers below
        // dismiss it.
        final ProgressDialog dlg = ProgressDialog.show(
                boardView.getContext(), "", boardView.getContext()
                        .getResources().getString(StringIds.saving_message), true);
        // The total and the games count are read when the request is built, so the request sends
        // these values even if progress changes before the reply.
        int total = progress.getTotalSavedScore();
        // save on server here
        RecordRequest request = new RecordRequest(env.getGameSession(), tab, progress.getDeviceId(), mode, score, strScore);
        // The total goes out under the fixed tab "total", with the games count as its string
        // field.
        RecordRequest request2 = new RecordRequest(env.getGameSession(), "total", progress.getDeviceId(), mode,
                total, progress.getTotalSavedGames() + "");
        // When both requests run, their replies may arrive in either order and each handler acts
        // on its own result.
        if (isCloud) {
            // A Handler created without a Looper binds to the calling thread's Looper, so this
            // method must run on a thread that has one, and the replies are handled there.
            // msg.arg1 of 1 counts as success; any other value counts as failure.
            final Handler handler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // Only the check path dismisses here; otherwise the score handler owns the
                    // progress dialog.
                    if (check) dlg.dismiss();
                    if (msg.arg1 == 1) {

                        // On success the total is read from progress when the reply is handled,
                        // not from the value that was sent.
                        progress.setTotalGlobalSavedScore(progress.getTotalSavedScore());
                        if (check) boardView.showMessage("total", true, extras);

                    } else {

                        // -1 marks the total as not stored remotely, which makes showScoreDialog
                        // offer the save button when flag is set.
                        progress.setTotalGlobalSavedScore(-1);

                        // The error dialog is shown only when this handler owns the reporting;
                        // otherwise the failure is recorded silently.
                        if (check) {

                            final Dialog dialog = new Dialog(boardView.getContext());

                            // The metrics are refreshed on the handler's thread, and the shared
                            // field is overwritten again.
                            displayMetrics = new DisplayMetrics();
                            ((Activity) boardView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int screenWidth = displayMetrics.widthPixels;
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(LayoutIds.server_error_dialog);
                            AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(IdRes.error_title);
                            title.setTextSize(200f);
                            title.setTypeface(env.getBoardView().getTypeface());
                            title.setLayoutParams(new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.15f), (int) ((screenWidth / 8) * 1.15f)));
                            title.setPadding(screenWidth / 15, screenWidth / 50, screenWidth / 15, screenWidth / 40);
                            title.setGravity(Gravity.LEFT);

                            AutoResizeTextViewNew textView2 = (AutoResizeTextViewNew) dialog.findViewById(IdRes.error_message);
                            // The text size and layout params set here are replaced further down
                            // by screenWidth / 20 and the subtitle params; those later values are
                            // what the dialog shows.
                            textView2.setTextSize(screenWidth / 15);
                            textView2.setTypeface(env.getBoardView().getTypeface());
                            LinearLayout.LayoutParams errLayout = new LinearLayout.LayoutParams((int) ((screenWidth * 10 / 13) * 1.15f), (int) ((screenWidth / 1.6) * 1.15f));
                            textView2.setPadding(screenWidth / 25, 0, screenWidth / 25, 0);
                            textView2.setLayoutParams(errLayout);

                            textView2.setGravity(Gravity.CENTER);
                            textView2.setShadowLayer(0f, 0f, 0f, 0);

                            // For width 1080 the error content box is 975 wide and 1080 * 8 / 11 =
                            // 785 high.
                            LinearLayout.LayoutParams buttonExitParams = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.15f), screenWidth * 8 / 11);
                            buttonExitParams.gravity = Gravity.CENTER;
                            boolean adsDisabled = false;
                            if (ObbevelCBAndTrackActivity.debugMode || progress.isAdsDisabled()) {
                                adsDisabled = true;
                            }
                            // The same ad stacking as in the result dialog, gated by the extras
                            // argument, the ad list and the disabled check.
                            if (boardView.getAdManager().getAdViews() != null && boardView.getAdManager().getAdViews().size() > 0 && extras && !adsDisabled) {
                                int extrasHeight =
                                        (int) (((screenWidth * 8.8) / 36) * 1.15f);

                                buttonExitParams.setMargins(0, extrasHeight * boardView.getAdManager().getAdViews().size(), 0, 0);

                                LinearLayout fullAdLayout = (LinearLayout) dialog
                                        .findViewById(IdRes.full_ad_layout);
                                fullAdLayout.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        dialog.cancel();
                                    }
                                });

                                // With ads stacked the window fills the screen height; without
                                // them it is 975 by 1214 for width 1080.
                                dialog.getWindow()
                                        .setLayout((int) ((screenWidth * 11 / 14) * 1.15f),
                                                LinearLayout.LayoutParams.MATCH_PARENT);
                                LinearLayout.LayoutParams adsParams = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.15f), (int) (((screenWidth * 8.8) / 36) * 1.15f));
                                for (int i = 0; i < boardView.getAdManager().getAdViews().size(); i++) {
                                    if (((LinearLayout) boardView.getAdManager().getAdViews().get(i)).getParent() != null) {
                                        ((ViewGroup) ((LinearLayout) boardView.getAdManager().getAdViews().get(i))
                                                .getParent()).removeView((ViewGroup) boardView.getAdManager()
                                                .getAdViews().get(i));
                                    }
                                    fullAdLayout.addView((View) boardView.getAdManager().getAdViews().get(i),
                                            adsParams);
                                }
                            } else {
                                dialog.getWindow()
                                        .setLayout((int) ((screenWidth * 11 / 14) * 1.15f),
                                                (int) (((screenWidth * 8.8) / 9) * 1.15f));
                            }
                            buttonExitParams.gravity = Gravity.CENTER;
                            dialog.getWindow().findViewById(IdRes.error_content).setLayoutParams(buttonExitParams);
                            LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.07), (int) ((screenWidth / 8) * 1.15f));
                            title.setLayoutParams(titleLayout);
                            titleLayout.gravity = Gravity.CENTER;
                            title.setBackgroundResource(DrawableIds.title_background);
                            // This final size of screenWidth / 20 overrides the earlier
                            // screenWidth / 15, giving 54 sp for width 1080.
                            textView2.setTextSize(screenWidth / 20);
                            LinearLayout.LayoutParams subtitleLayout = new LinearLayout.LayoutParams((int) ((screenWidth * 10 / 16) * 1.15f), (int) (((screenWidth / 1.6) * 1.15f) / 2.0));
                            subtitleLayout.gravity = Gravity.CENTER;
                            textView2.setLayoutParams(subtitleLayout);
                            Button btn = (Button) dialog.findViewById(IdRes.error_ok_button);
                            btn.setTypeface(env.getBoardView().getTypeface());
                            btn.setGravity(Gravity.CENTER);
                            // OK closes the error dialog and passes true to the board view's
                            // setBusy.
                            btn.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    boardView.setBusy(true);
                                }
                            });
                            // The OK button uses the single-button params and shows its text at 1
                            // / 1.7 of the computed size.
                            btn.setLayoutParams(ButtonLayouts.singleButtonParams(displayMetrics));
                            ObbevelActivity activity = (ObbevelActivity) env.getBoardView();
                            float textSize = activity.computeButtonTextSize(btn);
                            activity.animateButton(btn);
                            // The error dialog is shown without the ad-aware path even when ad
                            // views were stacked into it.
                            btn.setTextSize(textSize / 1.7f);
                            DialogStyler.show(dialog);
                        }

                    }
                }
            };

            // The total request starts only after its handler exists, so a reply always has a
            // handler to reach.
            ServerTask ct2 = new ServerTask(handler2, request2);
            ct2.start();
        }
        // check false means the score has no remote copy yet, so the score itself is sent.
        if (!check) {
            final Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // This handler always dismisses the progress dialog, whatever the reply.
                    dlg.dismiss();
                    if (msg.arg1 == 1) {
                        // The score captured when the request was built is stored as the global
                        // value, which makes later result dialogs treat it as stored.
                        progress.setGlobalSavedScore(score);
                        boardView.showMessage(tab, true, extras);
                    } else {
                        // -1 marks the score as not stored remotely, so the next result dialog
                        // offers the save button again.
                        progress.setGlobalSavedScore(-1);
                        displayMetrics = new DisplayMetrics();
                        ((Activity) boardView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int screenWidth = displayMetrics.widthPixels;
                        final Dialog dialog = new Dialog(boardView.getContext());

                        displayMetrics = new DisplayMetrics();
                        ((Activity) boardView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Builds the same error dialog as the total handler; here it is shown on
                        // every failure, regardless of check.
                        dialog.setContentView(LayoutIds.server_error_dialog);
                        AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(IdRes.error_title);
                        title.setTextSize(200f);
                        title.setTypeface(env.getBoardView().getTypeface());
                        title.setLayoutParams(new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.15f), (int) ((screenWidth / 8) * 1.15f)));
                        title.setPadding(screenWidth / 15, screenWidth / 50, screenWidth / 15, screenWidth / 40);
                        title.setGravity(Gravity.LEFT);

                        AutoResizeTextViewNew textView2 = (AutoResizeTextViewNew) dialog.findViewById(IdRes.error_message);
                        // As in the total's error dialog, the screenWidth / 15 size and the
                        // errLayout params are replaced below.
                        textView2.setTextSize(screenWidth / 15);
                        textView2.setTypeface(env.getBoardView().getTypeface());
                        LinearLayout.LayoutParams errLayout = new LinearLayout.LayoutParams((int) ((screenWidth * 10 / 16) * 1.15f), (int) ((screenWidth / 1.6) * 1.15f));
                        errLayout.gravity = Gravity.CENTER;
                        textView2.setPadding(screenWidth / 25, 0, screenWidth / 25, 0);
                        textView2.setLayoutParams(errLayout);

                        textView2.setGravity(Gravity.CENTER);
                        textView2.setShadowLayer(0f, 0f, 0f, 0);

                        LinearLayout.LayoutParams buttonExitParams = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.15f), screenWidth * 8 / 11);
                        buttonExitParams.gravity = Gravity.CENTER;
                        boolean adsDisabled = false;
                        if (ObbevelCBAndTrackActivity.debugMode || progress.isAdsDisabled()) {
                            adsDisabled = true;
                        }
                        if (boardView.getAdManager().getAdViews() != null && boardView.getAdManager().getAdViews().size() > 0 && extras && !adsDisabled) {
                            int extrasHeight = (int) (((screenWidth * 8.8) / 36) * 1.15f);

                            buttonExitParams.setMargins(0, extrasHeight * boardView.getAdManager().getAdViews().size(), 0, 0);

                            LinearLayout fullAdLayout = (LinearLayout) dialog
                                    .findViewById(IdRes.full_ad_layout);
                            fullAdLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    dialog.cancel();
                                }
                            });

                            dialog.getWindow()
                                    .setLayout((int) ((screenWidth * 11 / 14) * 1.15f),
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                            LinearLayout.LayoutParams adsParams = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.15f), (int) (((screenWidth * 8.8) / 36) * 1.15f));
                            for (int i = 0; i < boardView.getAdManager().getAdViews().size(); i++) {
                                if (((LinearLayout) boardView.getAdManager().getAdViews().get(i)).getParent() != null) {
                                    ((ViewGroup) ((LinearLayout) boardView.getAdManager().getAdViews().get(i))
                                            .getParent()).removeView((ViewGroup) boardView.getAdManager()
                                            .getAdViews().get(i));
                                }
                                fullAdLayout.addView((View) boardView.getAdManager().getAdViews().get(i),
                                        adsParams);
                            }
                        } else {
                            dialog.getWindow()
                                    .setLayout((int) ((screenWidth * 11 / 14) * 1.15f),
                                            (int) (((screenWidth * 8.8) / 9) * 1.15f));
                        }
                        buttonExitParams.gravity = Gravity.CENTER;
                        dialog.getWindow().findViewById(IdRes.error_content).setLayoutParams(buttonExitParams);
                        LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.07), (int) ((screenWidth / 8) * 1.15f));
                        title.setLayoutParams(titleLayout);
                        titleLayout.gravity = Gravity.CENTER;
                        title.setBackgroundResource(DrawableIds.title_background);
                        // Final message size is screenWidth / 20, matching the total's error
                        // dialog.
                        textView2.setTextSize(screenWidth / 20);
                        LinearLayout.LayoutParams subtitleLayout = new LinearLayout.LayoutParams((int) ((screenWidth * 10 / 16) * 1.15f), (int) (((screenWidth / 1.6) * 1.15f) / 2.0));
                        subtitleLayout.gravity = Gravity.CENTER;
                        textView2.setLayoutParams(subtitleLayout);
                        Button btn = (Button) dialog.findViewById(IdRes.error_ok_button);
                        btn.setTypeface(env.getBoardView().getTypeface());
                        btn.setGravity(Gravity.CENTER);
                        // OK dismisses the dialog and passes true to setBusy; the score stays at
                        // -1 until a later save succeeds.
                        btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                boardView.setBusy(true);
                            }
                        });
                        btn.setLayoutParams(ButtonLayouts.singleButtonParams(displayMetrics));
                        ObbevelActivity activity = (ObbevelActivity) env.getBoardView();
                        float textSize = activity.computeButtonTextSize(btn);
                        activity.animateButton(btn);
                        btn.setTextSize(textSize / 1.7f);
                        DialogStyler.show(dialog);
                    }
                }
            };
            // The score request uses the player's tab and strScore, unlike the fixed "total"
            // request.
            ServerTask ct = new ServerTask(handler, request);
            ct.start();
        }

    }

    /**
     * Asks for a player name, prefilled from progress, and then sends the result. Submit by button
     * or Enter stores the name and calls showNewRecordDialog by position: the typed name goes in
     * as its mode, mode as its tab, tab as its strScore, flag as its isCloud and isCloud as its
     * check. Cancel sets the global score to -1. Any exception while building is printed and no
     * dialog appears.
     */
    public void showNameEntryDialog(
            final int score,
            final String mode,
            final String tab, final boolean flag,
            final boolean isCloud, final boolean extras) {
        // Catching Exception means a missing view or a failed cast leaves the player without the
        // prompt instead of crashing the activity.
        try {
            final AppEnvironment env = AppEnvironment.getInstance();
            final BoardView boardView = env.getBoardView();
            final Dialog dialog = new Dialog(boardView.getContext());
            displayMetrics = new DisplayMetrics();
            ((Activity) boardView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            Button[] buttons = new Button[2];
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutIds.name_entry_dialog);
            AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog.findViewById(IdRes.name_title);
            title.setTextSize(200f);
            title.setTypeface(env.getBoardView().getTypeface());
            title.setPadding(screenWidth / 15, screenWidth / 50, screenWidth / 15, screenWidth / 40);

            AutoResizeTextViewNew textView = (AutoResizeTextViewNew) dialog.findViewById(IdRes.name_prompt);
            // The prompt text gets a fixed dark color with its shadow removed, unlike the black
            // table cells in the result dialog.
            textView.setTextColor(Color.parseColor("#2b3945"));
            textView.setShadowLayer(0f, 0f, 0f, 0);
            textView.setTypeface(env.getBoardView().getTypeface());
            textView.setPadding(screenWidth / 8, 0, screenWidth / 8, 0);
            final EditText text1 = (EditText) dialog.findViewById(IdRes.name_input);
            // Prefilling with the last name used means a repeat submit needs no typing.
            text1.setText(progress.getScoreName());
            text1.setBackgroundResource(DrawableIds.input_background);
            text1.setSingleLine(true);
            // The key listener gives Enter the same effect as the submit button.
            text1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_DOWN keeps the matching key-up from submitting a
                    // second time.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        dialog.dismiss();
                        // The name is stored before the server call, so it is kept even if the
                        // send fails.
                        progress.setScoreName(text1.getText().toString());
                        showNewRecordDialog(text1.getText()
                                        .toString(),
                                score, mode,
                                tab,
                                flag,
                                isCloud, extras);
                        // Returning true consumes Enter, so the single-line field does not also
                        // handle it.
                        return true;
                    }

                    // Other keys return false so the text field still processes normal typing.
                    return false;
                }
            });

            // For width 1080 the content box is 975 by 785, the same as the error dialogs.
            LinearLayout.LayoutParams errLayout = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.15f), screenWidth * 8 / 11);
            final LinearLayout fullAdLayout = (LinearLayout) dialog.findViewById(IdRes.full_ad_layout);
            boolean adsDisabled = false;
            if (ObbevelCBAndTrackActivity.debugMode || progress.isAdsDisabled()) {
                adsDisabled = true;
            }
            // The same ad stacking rule, gated by this method's extras argument.
            if (boardView.getAdManager().getAdViews() != null && boardView.getAdManager().getAdViews().size() > 0 && extras && !adsDisabled) {
                int extrasHeight = (int) (((screenWidth * 8.8) / 36) * 1.15f);

                errLayout.setMargins(0, extrasHeight * boardView.getAdManager().getAdViews().size(), 0, 0);

                fullAdLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                dialog.getWindow().setLayout((int) ((screenWidth * 11 / 14) * 1.15f), LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams adsParams = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.15f), (int) (((screenWidth * 8.8) / 36) * 1.15f));
                for (int i = 0; i < boardView.getAdManager().getAdViews().size(); i++) {
                    // This copy of the loop also skips the detach step for a null entry, but a
                    // null entry still reaches addView below.
                    if (boardView.getAdManager().getAdViews().get(i) != null && ((LinearLayout) boardView.getAdManager().getAdViews().get(i)).getParent() != null) {
                        ((ViewGroup) ((LinearLayout) boardView.getAdManager().getAdViews().get(i))
                                .getParent()).removeView((ViewGroup) boardView.getAdManager()
                                .getAdViews().get(i));
                    }
                    fullAdLayout.addView((View) boardView.getAdManager().getAdViews().get(i),
                            adsParams);
                }
            } else {
                // Without ads the window is 975 by 1214 for width 1080.
                dialog.getWindow().setLayout((int) ((screenWidth * 11 / 14) * 1.15f), (int) (((screenWidth * 8.8) / 9) * 1.15f));
            }

            // Gravity is set on the params before they are applied, so the content box is centred.
            errLayout.gravity = Gravity.CENTER;
            dialog.getWindow().findViewById(IdRes.name_content).setLayoutParams(errLayout);
            LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 14) * 1.07), (int) ((screenWidth / 8) * 1.15f));
            title.setLayoutParams(titleLayout);
            titleLayout.gravity = Gravity.CENTER;
            title.setBackgroundResource(DrawableIds.title_background);
            textView.setTextSize(screenWidth / 20);
            LinearLayout.LayoutParams subtitleLayout = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 15) * 1.15f), (int) (((screenWidth / 6) * 1.15f) / 2.0f));
            subtitleLayout.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(subtitleLayout);
            // topMargin is changed after setLayoutParams. The params are held by reference, so the
            // margin of 1080 / 14 = 77 still applies at first layout. For width 1080 the prompt
            // box is 910 by 103.
            subtitleLayout.topMargin = screenWidth / 14;
            LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams((int) ((screenWidth * 11 / 18) * 1.15f), (int) (((screenWidth / 7) * 1.15f) / 1.5));
            editTextParams.gravity = Gravity.CENTER;

            // The input text is screenWidth / 40 sp, 27 for width 1080, inside a 759 by 118 box.
            text1.setTextSize(screenWidth / 40);
            text1.setGravity(Gravity.BOTTOM);
            text1.setLayoutParams(editTextParams);
            // The spacer height matches the error dialogs' message height, 365 for width 1080,
            // keeping the buttons at the same depth.
            dialog.findViewById(IdRes.name_spacer).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (((screenWidth / 1.6) * 1.15f) / 2.0)));

            Button button1 = (Button) dialog.findViewById(IdRes.name_submit_button);
            button1.setTypeface(env.getBoardView().getTypeface());
            button1.setGravity(Gravity.CENTER);
            buttons[0] = button1;
            button1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismiss, save the name, then send: the same order as the Enter path.
                    dialog.dismiss();
                    progress.setScoreName(text1.getText()
                            .toString());
                    // The current field text is read at click time, so edits made after the dialog
                    // opened are sent.
                    showNewRecordDialog(text1.getText()
                                    .toString(), score, mode,
                            tab, flag, isCloud,
                            extras);
                }
            });

            Button button2 = (Button) dialog.findViewById(IdRes.name_cancel_button);
            button2.setTypeface(env.getBoardView().getTypeface());
            button2.setGravity(Gravity.CENTER);
            buttons[1] = button2;
            button2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancelling marks the score as not stored remotely and sends nothing.
                    progress.setGlobalSavedScore(-1);
                    dialog.dismiss();

                }
            });

            // Sizes are computed as if no ad is showing, whatever the ad state.
            ButtonLayouts.computeButtonSizes(displayMetrics, false);
            button1.setLayoutParams(ButtonLayouts.primaryButtonParams(displayMetrics));
            button2.setLayoutParams(ButtonLayouts.secondaryButtonParams(displayMetrics));
            int cmp2 = 0;
            int selIndex2 = 0;
            // Besides picking the longer label, the loop gives both buttons the same drop shadow.
            for (int i = 0; i < 2; i++) {
                if (buttons[i].getText().length() > cmp2) {
                    cmp2 = buttons[i].getText().length();
                    selIndex2 = i;
                }
                // The shadow has radius 3 and offset (-1, 2) in black.
                buttons[i].setShadowLayer(3, -1, 2, Color.BLACK);
            }
            ObbevelActivity activity = (ObbevelActivity) env.getBoardView();
            // Both buttons use 1 / 1.7 of the size computed for the longer label.
            final float textSz2 = activity.computeButtonTextSize(buttons[selIndex2]) / 1.7f;
            button1.setTextSize(textSz2);
            activity.animateButton(button1);
            activity.animateButton(button2);
            button2.setTextSize(textSz2);
            // The back key no longer closes the prompt, so the only ways out are submit, Enter,
            // cancel, or a tap on the ad container, which calls cancel directly.
            dialog.setCancelable(false);
            DialogStyler.show(dialog);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
