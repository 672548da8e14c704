/*
 * Runs the puzzle screen. onCreate wires up settings, ads and sound, then shows the saved or a
 * prefetched level. For each level, showLevel rebuilds the board, the tray of figure views and the
 * touch handling. A tap goes from the board listener through tileAt to onCellTouched, which either
 * takes a placed figure back or places the selected one. The placed and figureViews maps link
 * board cells, tray views and the win check. onResume and onPause start and stop a ten-second ad
 * tick and handle the daily reward and reminder.
 */
package com.obbevel.triga.box;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ads.AdCallback;
import app.ads2.DataProvider;
import app.ads2.ScreenMetricsProvider;
import app.analytics.EventTracker;
import app.analytics.EventTrackingHelper;
import app.core.BoardLogic;
import app.levelgen.Level;
import app.levelgen.LevelBoard;
import app.levelgen.LevelFactory;
import app.levelgen.LevelPrefetcher;
import app.levelgen.PlacedPiece;
import app.levelgen.ProcessSampler;
import app.score.ScoreBoard;
import app.settings.GameSettings;
import app.sound.MusicManager;
import app.sound.SoundEffect;
import app.sound.SoundManager;
import app.ui.BallResources;
import app.ui.SettingsDialog;
import app.update.AdManager;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.ui.BallType;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.ElementTile;
import com.obbevel.common.ui.Tile;
import com.obbevel.triga.notifications.NotificationWorker;
import figures.Figure;
import figures.FigureView;
import grid.Point;

/**
 * The game: a board of triangles to fill with the level's figures. A tapped figure is selected;
 * a tapped cell takes it where it fits, and a tapped placed figure goes back to the tray.
 */
public class TrigaBox extends ObbevelActivity implements AdCallback {
    public static final String GAME_ID = "trigabox";
    /**
     * Ten seconds between ad ticks while the screen is resumed.
     */
    private static final long TICK_MS = 10000;

    ImageView handHint;
    BallResources ballResources;
    BoardLogic boardLogic;
    Board board;
    Level level;
    LinearLayout tray;
    /** The cells each placed figure covers, and the figure at each covered cell. */
    final Map<Figure, ArrayList<Point>> placed = new HashMap<>();
    /**
     * The tray view of every figure in the level, placed or not. Entries stay while a figure is on
     * the board, so takeBack can return the same view.
     */
    final Map<Figure, FigureView> figureViews = new HashMap<>();
    /**
     * How many figures were taken back in this level; the count is saved on a win.
     */
    private int takeBacks;
    private boolean busy;
    private boolean inputEnabled = true;
    private final Handler tickHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after every run, whether or not a level is showing; only onPause and onResume
     * remove it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isInGame()) {
                app.ads2.AdManager.getInstance().onTick();
            }
            tickHandler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    public void onCreate(Bundle startup) {
        // DataProvider is initialised before super.onCreate, and ScreenMetricsProvider only after
        // it, where displayMetrics is read.
        EventTracker.init(this, true);
        // settings and prefs point to one object, so base-class code and this class share the same
        // GameSettings.
        settings = prefs = new GameSettings(this, GAME_ID);
        DataProvider.initInstance(prefs, this);
        super.onCreate(startup);
        ScreenMetricsProvider.initInstance(displayMetrics, 7);
        app.ads2.AdManager.initInstance(this, prefs);
        setContentView(R.layout.main);
        rootView = findViewById(R.id.board_container);
        tray = (LinearLayout) findViewById(R.id.figures_tray);
        ballResources = new BallResources(this);
        // One AdManager serves as both adsView and adManager. Its constructor starts the ad
        // controller and the house-ad request.
        adsView = adManager = new AdManager(this, prefs, (ViewGroup) findViewById(R.id.banner_container));
        menuActions = new SettingsDialog(prefs, adManager);
        inactiveAdsEnabled = true;
        SoundManager.getInstance().init(this);
        MusicManager.getInstance().init(this, getMusicResource());
        EventTrackingHelper.trackFirstStart(prefs);
        prefs.incrementGameStarts();

        // A saved level comes back after a restart; otherwise the prefetcher supplies a new one.
        Level saved = LevelFactory.loadLevel(prefs);
        showLevel(saved != null ? saved : LevelPrefetcher.getLevel());
    }

    /** Builds the level's board and tray; the level is saved so that it comes back. */
    void showLevel(Level next) {
        level = next;
        // Saved at once, so an interrupted level is the one loadLevel returns next time.
        LevelFactory.saveLevel(prefs, level);
        // The shared level state, both maps and the take-back count are cleared before the new
        // board is built, so nothing carries over from the last level.
        LevelBoard.reset();
        placed.clear();
        figureViews.clear();
        takeBacks = 0;
        // A new logic and board are made for each level; the old board view is swapped out of the
        // container below.
        boardLogic = new BoardLogic(this);
        board = new Board(this, level.getHeight(), level.getWidth());
        boardLogic.setBoard(board);
        LevelBoard.buildBoard(this, boardLogic, board, level);
        board.setOnTouchListener((v, event) -> {
            // Only the finger lift acts, so one tap makes at most one move. Returning true
            // consumes the whole gesture.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                restartInactivityTimer();
                Tile tile = board.tileAt(event.getX(), event.getY());
                if (tile != null) {
                    onCellTouched(tile.getRow(), tile.getCol());
                }
            }
            return true;
        });
        FrameLayout container = (FrameLayout) findViewById(R.id.board_container);
        container.removeAllViews();
        container.addView(board, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) findViewById(R.id.level_label)).setText(getString(R.string.level, Level.getNextLevelNumber()));
        tray.removeAllViews();
        // One view per figure of the level, and every figure starts in the tray.
        for (Object figure : LevelBoard.getFigures()) {
            FigureView view = buildFigureView((Figure) figure);
            figureViews.put((Figure) figure, view);
            tray.addView(view);
        }
        handHint = null;
        // The hand hint is only for a player with no gems, on a level with markers. It is posted
        // so the board has been laid out first, because startHandHint needs real tile sizes.
        if (DataProvider.getInstance().getGems() == 0 && level.getMarkers() != null && !level.getMarkers().isEmpty()) {
            container.post(this::startHandHint);
        }
    }

    /** The figure's triangles in its colour; a tap selects it. */
    private FigureView buildFigureView(final Figure figure) {
        // 24dp per triangle width; at density 2 that is 48px wide and 41px high.
        int unit = (int) (getResources().getDisplayMetrics().density * 24);
        int minCol = Integer.MAX_VALUE;
        int maxCol = 0;
        for (Object o : figure.getPointList()) {
            minCol = Math.min(minCol, ((Point) o).getCol());
            maxCol = Math.max(maxCol, ((Point) o).getCol());
        }
        int h = (int) (unit * Math.sqrt(3) / 2);
        // The width is half a unit per column plus one more half. Points in columns 0..2 at 48px
        // units give (2-0+2)*48/2 = 96px.
        FigureView view = new FigureView(this, (maxCol - minCol + 2) * unit / 2);
        for (Object o : figure.getPointList()) {
            Point p = (Point) o;
            ImageView cell = new ImageView(this);
            // Each cell gets its own drawable from the constant state, so the image views do not
            // share drawable state. The colour switches to its ALTER form on odd row+col, as on
            // the board.
            cell.setImageDrawable(ballResources.getBallDrawable(colourAt(figure.getLevel(), p.getRow(), p.getCol())).getConstantState().newDrawable());
            cell.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(unit, h);
            // Neighbouring triangles overlap by half a unit, matching Board's layout.
            lp.leftMargin = (p.getCol() - minCol) * unit / 2;
            lp.topMargin = p.getRow() * h;
            view.addView(cell, lp);
        }
        int margin = unit / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(lp);
        view.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
        view.setOnClickListener(v -> selectFigure(figure));
        return view;
    }

    /** A figure colour on the cell's triangle orientation: the ALTER form where row+col is odd. */
    static BallType colourAt(BallType colour, int row, int col) {
        // The colour must have an _ALTER constant, or valueOf throws. For example, BALL_3 at row
        // 1, col 2 becomes BALL_3_ALTER.
        return (row + col) % 2 == 0 ? colour : BallType.valueOf(colour.name() + "_ALTER");
    }

    void selectFigure(Figure figure) {
        restartInactivityTimer();
        LevelBoard.selectFigure(figure);
        // Highlights only the chosen figure; every other figure's view is cleared.
        for (Map.Entry<Figure, FigureView> entry : figureViews.entrySet()) {
            entry.getValue().setBackgroundColor(entry.getKey() == figure ? Color.argb(96, 255, 255, 255) : Color.TRANSPARENT);
        }
    }

    /**
     * A tap on a placed figure takes it back; otherwise the selected figure goes where one of its
     * points lands on the tapped cell, at an offset whose row+col is even, if every point lands on
     * a free LEVEL_0 cell.
     */
    void onCellTouched(int row, int col) {
        // A tap on any covered cell takes back that whole figure, even while another figure is
        // selected.
        for (Map.Entry<Figure, ArrayList<Point>> entry : placed.entrySet()) {
            for (Point p : entry.getValue()) {
                if (p.getRow() == row && p.getCol() == col) {
                    takeBack(entry.getKey());
                    return;
                }
            }
        }
        Figure figure = LevelBoard.getSelectedFigure();
        if (figure == null) {
            return;
        }
        // Each point of the figure is tried in list order as the one under the tap; the first
        // offset that fits is used.
        for (Object o : figure.getPointList()) {
            int dy = row - ((Point) o).getRow();
            int dx = col - ((Point) o).getCol();
            // Only even offsets pass, so every triangle keeps its up or down orientation. Tapping
            // (3,4) with a point at (1,1) gives dy=2, dx=3, a sum of 5, so that point is skipped.
            if ((dy + dx + 2) % 2 == 0 && fits(figure, dy, dx)) {
                place(figure, dy, dx);
                return;
            }
        }
    }

    private boolean fits(Figure figure, int dy, int dx) {
        for (Object o : figure.getPointList()) {
            int r = ((Point) o).getRow() + dy;
            int c = ((Point) o).getCol() + dx;
            // The level grid, not the board's tiles, decides which cells are open. Covered cells
            // are checked separately against placed.
            if (r < 0 || c < 0 || r >= level.getHeight() || c >= level.getWidth()
                    || ((ArrayList) level.getGrid().get(r)).get(c) != BallType.LEVEL_0 || isCovered(r, c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans every placed cell, so the cost grows with the number of points on the board.
     */
    private boolean isCovered(int row, int col) {
        for (ArrayList<Point> cells : placed.values()) {
            for (Point p : cells) {
                if (p.getRow() == row && p.getCol() == col) {
                    return true;
                }
            }
        }
        return false;
    }

    private void place(Figure figure, int dy, int dx) {
        ArrayList<Point> cells = new ArrayList<>();
        for (Object o : figure.getPointList()) {
            int r = ((Point) o).getRow() + dy;
            int c = ((Point) o).getCol() + dx;
            cells.add(new Point(r, c));
            // Each covered cell gets a new movable tile in the colour for its own orientation.
            // Board.setTile removes the tile it replaces from the view.
            board.setTile(r, c, new ElementTile(this, boardLogic, r, c, colourAt(figure.getLevel(), r, c)));
        }
        placed.put(figure, cells);
        tray.removeView(figureViews.get(figure));
        LevelBoard.selectFigure(null);
        stopHandHint();
        SoundManager.getInstance().play(SoundEffect.SOUND_APPEAR_NEW.ordinal());
        // The win test is a count: the level is won once every one of its figures is placed.
        if (placed.size() == level.getFigures().size()) {
            onLevelWon();
        }
    }

    private void takeBack(Figure figure) {
        // placed.remove both drops the figure and returns its cells, and each cell is reset to an
        // open LEVEL_0 cell.
        for (Point p : placed.remove(figure)) {
            board.setTile(p.getRow(), p.getCol(), LevelBoard.createCell(BallType.LEVEL_0, this, boardLogic, p.getRow(), p.getCol(), null));
        }
        takeBacks++;
        FigureView view = figureViews.get(figure);
        view.setBackgroundColor(Color.TRANSPARENT);
        // The figure's view goes back to the end of the tray without a highlight; LevelBoard's
        // selection is left as it is.
        tray.addView(view);
    }

    /** Every open cell is covered: the level is won and the next one built. */
    private void onLevelWon() {
        // Stats and rewards are recorded before showLevel, which resets takeBacks and replaces
        // level.
        ProcessSampler.saveProcessCount(takeBacks);
        DataProvider.getInstance().grantReward(level);
        setScore(level.getCoinReward());
        prefs.setTotalSavedGames(prefs.getTotalSavedGames() + 1);
        // getNextLevelNumber is read here, before showLevel builds the next level.
        EventTracker.getInstance().broadcastCategorizedEvent(EventTracker.Category.GAMEPLAY, EventTracker.Action.FINISH, EventTracker.Label.GAME, Level.getNextLevelNumber() - 1);
        SoundManager.getInstance().play(SoundEffect.SOUND_WIN.ordinal());
        Toast.makeText(this, R.string.level_done, Toast.LENGTH_SHORT).show();
        showLevel(LevelPrefetcher.getLevel());
        // The ad check runs only after the new level is on screen.
        showAdIfAllowed();
    }

    /** The hand taps where the first marker's figure goes, until a figure is placed. */
    private void startHandHint() {
        // If the board has not been laid out yet, no hint appears for this level.
        if (board == null || board.getWidth() == 0) {
            return;
        }
        PlacedPiece first = (PlacedPiece) level.getMarkers().get(0);
        Point p = (Point) first.getShape().getPointList().get(0);
        // The marker's position x is added to rows and its y to columns.
        Tile target = board.getTile(first.getPosition().x + p.getRow(), first.getPosition().y + p.getCol());
        handHint = new ImageView(this);
        handHint.setImageDrawable(getResources().getDrawable(R.drawable.hand_circle));
        // The hand is a square as tall as the target cell, centred horizontally over it.
        int size = target.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = board.getLeft() + target.getLeft() + (target.getWidth() - size) / 2;
        lp.topMargin = board.getTop() + target.getTop();
        ((FrameLayout) findViewById(R.id.board_container)).addView(handHint, lp);
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(new ScaleAnimation(1.4f, 1f, 1.4f, 1f, size / 2f, size / 2f));
        animation.addAnimation(new AlphaAnimation(0.2f, 1f));
        animation.setDuration(700);
        animation.setAnimationListener(new HandAnimationListener(this, animation));
        handHint.startAnimation(animation);
        EventTrackingHelper.trackTutorialStart(prefs);
    }

    private void stopHandHint() {
        if (handHint != null) {
            handHint.clearAnimation();
            ((ViewGroup) handHint.getParent()).removeView(handHint);
            handHint = null;
        }
    }

    @Override
    public void startGame(boolean delayed) {
        showLevel(LevelPrefetcher.getLevel());
    }

    @Override
    public boolean isInGame() {
        // True once any level has been shown, which is from the end of onCreate on.
        return level != null;
    }

    @Override
    protected int getMusicResource() {
        return R.raw.music;
    }

    @Override
    public void showLeaderboard(String tab, boolean total, boolean global) {
        prefs.setScoreTab(tab);
        startActivity(new Intent(this, ScoresTab.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.ads2.AdManager.getInstance().markActive();
        // Removing the callback before posting keeps only one pending tick across repeated
        // resumes.
        tickHandler.removeCallbacks(tick);
        tickHandler.postDelayed(tick, TICK_MS);
        payDailyReward();
    }

    /**
     * Pays the daily reward when checkDailyReward grants it, then, with notifications on, sets the
     * reminder for a day later; its time of day is the one checkDailyReward waits for.
     */
    private void payDailyReward() {
        // Passes the current time in whole seconds since the epoch.
        if (checkDailyReward(System.currentTimeMillis() / 1000)) {
            DataProvider.getInstance().grantReward(level);
            Toast.makeText(this, getString(R.string.daily_reward, level.getCoinReward()), Toast.LENGTH_SHORT).show();
            prefs.putBoolean("needToShowReward", false);
        }
        if (prefs.isNotificationsOn()) {
            // Any pending reminder is cancelled first, so each resume pushes the reminder to a
            // full day after the latest visit.
            WorkManager.getInstance(this).cancelAllWorkByTag(NotificationWorker.TAG);
            WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(NotificationWorker.class)
                    .setInitialDelay(1, TimeUnit.DAYS)
                    .setInputData(new Data.Builder().putString("gamename", GAME_ID).putString("classname", TrigaBox.class.getName()).build())
                    .addTag(NotificationWorker.TAG)
                    .build());
            // Stores the hour and minute of this visit, such as 09:05.
            prefs.putString("reward_notif_time", new SimpleDateFormat("HH:mm").format(new Date()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.ads2.AdManager.getInstance().markInactive();
        // Stops the tick while paused, so no ad ticks run in the background.
        tickHandler.removeCallbacks(tick);
    }

    /** The timed pacing's try: shows a loaded interstitial; true when one went up. */
    public boolean showTimedInterstitial() {
        if (adManager == null || !adManager.isInterstitialLoaded()) {
            return false;
        }
        adManager.getAdController().showInterstitial();
        // Success means the interstitial is no longer loaded after showInterstitial, because
        // showing it used it up.
        return !adManager.isInterstitialLoaded();
    }

    /** After a timed interstitial the inactivity timer starts over. */
    public void onTimedInterstitialShown() {
        restartInactivityTimer();
    }

    // GameScreen and BoardView

    @Override
    public void setScore(int score) {
        prefs.setSavedScore(score);
        prefs.setGlobalSavedScore(-1);
        prefs.setTotalGlobalSavedScore(-1);
    }

    @Override
    public boolean setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        return inputEnabled;
    }

    @Override
    public void onBonusUsed() {
    }

    @Override
    public boolean isBoardStuck() {
        return false;
    }

    @Override
    public void updateCounter(int bonusType) {
    }

    @Override
    public Drawable getTileDrawable(BallType type) {
        return ballResources.getBallDrawable(type);
    }

    @Override
    public ScoreBoard getScoreBoard() {
        return null;
    }

    @Override
    public boolean canSwapCells(Tile srcCell, Tile dstCell) {
        return false;
    }

    @Override
    public int getSoundResource(SoundEffect soundEffect) {
        return ballResources.getSoundResource(soundEffect);
    }

    @Override
    public boolean hasBonus() {
        return false;
    }

    @Override
    public void refreshBoard() {
        // requestLayout places tiles that setTile changed, and invalidate redraws them.
        board.requestLayout();
        board.invalidate();
    }

    @Override
    public boolean isSelectable(Tile tile) {
        return tile.isMovable();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public boolean isDisabled() {
        return !inputEnabled;
    }

    /** A saved score. */
    @Override
    public void showMessage(String messageInfo, boolean doubleScore, boolean isWin) {
        Toast.makeText(this, R.string.saved_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isSoundOn() {
        return prefs.isSoundOn();
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean hasAdsOption() {
        return true;
    }

    @Override
    public boolean hasNotificationsOption() {
        return true;
    }

    @Override
    public boolean hasHintsOption() {
        return true;
    }

    @Override
    public boolean hasStatsOption() {
        return false;
    }

    // AdCallback: a watched rewarded ad earns coins

    @Override
    public void onRewardEarned() {
        // Pays coins equal to the current level's reward.
        DataProvider.getInstance().addCoins(level.getCoinReward());
    }

    @Override
    public void onRewardedLoaded() {
    }

    @Override
    public void onRewardedAvailable() {
    }

    @Override
    public void onRewardedUnavailable() {
    }

    @Override
    public void onRewardedFailed() {
    }

    @Override
    public void onRewardedShown() {
    }
}
