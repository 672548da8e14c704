/*
 * Robolectric tests of the menu that the back key opens, run on a fixed 360×640 dp xhdpi screen
 * with native graphics so that sizes and text widths are real measurements. One test presses each
 * control and checks its effect: a level, a dialog, a billing flow, a started intent or finishing
 * the activity. Others check the About variant once ads are removed, a single text size that fits
 * in each dialog, and the settings checkboxes, which read and write GameSettings and the sound,
 * music and vibration managers. A last test checks the notices and the consent button that appear
 * for a silent, non-vibrating device in a consent region. setUp clears the recorded billing flows
 * and registers the music resource with the media player shadow before the activity is built.
 */
package com.obbevel.triga.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.levelgen.LevelFactory;
import app.settings.GameSettings;
import app.sound.SoundManager;
import app.vibro.VibroManager;
import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The game menu and the settings as the back key opens them. Run alone (mvn -B test
 * -Dtest=MenuTest) it leaves pictures of both in target/menu.png and target/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuTest {
    /**
     * These are the menu's buttons that share one text size; privacy, terms, share and rate are
     * not among them.
     */
    private static final int[] LISTED = {R.id.menu_new_game, R.id.menu_settings, R.id.menu_help, R.id.menu_no_ads,
            R.id.menu_highscores, R.id.menu_global_scores, R.id.menu_quit};
    private TrigaBox box;
    private GameSettings prefs;

    @Before
    public void setUp() {
        // launchedFlows is static, so clearing it means get(0) and isEmpty see only the flows
        // started in this test.
        BillingClient.launchedFlows.clear();
        // The music resource URI is registered with a 1000 ms duration and no preparation delay,
        // so the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.obbevel.triga.box/" + R.raw.music), new ShadowMediaPlayer.MediaInfo(1000, 0));
        box = Robolectric.buildActivity(TrigaBox.class).setup().get();
        prefs = new GameSettings(box, TrigaBox.GAME_ID);
        // Work posted during start-up runs here, before any test step.
        ShadowLooper.idleMainLooper();
    }

    private Dialog openMenu() {
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private Dialog click(int menuItem) {
        // Each item press closes the menu, so every click opens a fresh one with the back key.
        openMenu().findViewById(menuItem).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private Intent nextStarted() {
        // Each call takes the next started intent off the shadow's queue, so every click is
        // followed by exactly one read.
        return shadowOf(box).getNextStartedActivity();
    }

    /**
     * The window's decor view is drawn into a bitmap of its own size and written as a PNG; a
     * dialog that has not been laid out would have zero size, and createBitmap rejects that.
     */
    static void save(Dialog dialog, String path) throws Exception {
        View root = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void everyMenuButtonDoesItsJob() throws Exception {
        Dialog menu = openMenu();
        assertTrue(menu.isShowing());
        assertEquals("Triga Box", ((TextView) menu.findViewById(R.id.menu_title)).getText().toString());
        int[] controls = {R.id.menu_new_game, R.id.menu_settings, R.id.menu_help, R.id.menu_no_ads, R.id.menu_highscores,
                R.id.menu_global_scores, R.id.menu_privacy, R.id.menu_terms, R.id.menu_quit, R.id.menu_share, R.id.menu_rate};
        for (int id : controls) {
            View control = menu.findViewById(id);
            // Each control must be shown, laid out with a nonzero width, and have a click
            // listener.
            assertTrue(control.isShown() && control.getWidth() > 0 && control.hasOnClickListeners());
        }
        // While ads are still on, this button offers the purchase.
        assertEquals("Remove ads", ((Button) menu.findViewById(R.id.menu_no_ads)).getText().toString());
        save(menu, "target/menu.png");
        // The menu is dismissed so that each click below starts from a closed menu.
        menu.dismiss();

        // With two saved games, New game builds level three: the level that follows the saved
        // count.
        prefs.setTotalSavedGames(2);
        click(R.id.menu_new_game);
        assertEquals(LevelFactory.createLevelThree().getGrid(), box.level.getGrid());

        assertNotNull(click(R.id.menu_settings).findViewById(R.id.setting_title));

        Dialog help = click(R.id.menu_help);
        assertEquals(box.getString(R.string.help_title), ((TextView) help.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(box.getString(R.string.help_text), ((TextView) help.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(box.getString(R.string.ok), ((Button) help.findViewById(R.id.dialog_button)).getText().toString());

        click(R.id.menu_no_ads);
        // The No ads button starts a billing flow for the no_ads product.
        assertEquals("no_ads", BillingClient.launchedFlows.get(0));

        assertNotNull(click(R.id.menu_highscores).findViewById(R.id.result_table));

        click(R.id.menu_global_scores);
        // Global scores starts the ScoresTab activity rather than opening a dialog.
        assertEquals(ScoresTab.class.getName(), nextStarted().getComponent().getClassName());

        // Each page URL gets a browser activity that resolves it before the privacy and terms
        // buttons are pressed.
        for (String page : new String[]{"583", "991"}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(box.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://gamestudio.example/?page_id=" + page)), browser);
        }
        click(R.id.menu_privacy);
        assertEquals("http://gamestudio.example/?page_id=583", nextStarted().getDataString());
        click(R.id.menu_terms);
        assertEquals("http://gamestudio.example/?page_id=991", nextStarted().getDataString());

        // Four saved games go into the share text with the game name and the package, and the
        // chooser wraps the send intent in EXTRA_INTENT.
        prefs.setTotalSavedGames(4);
        click(R.id.menu_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(box.getString(R.string.share_text, "Triga Box", 4, "com.obbevel.triga.box"), share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.menu_rate);
        // Rate opens the https store page for the package.
        assertEquals("https://play.google.com/store/apps/details?id=com.obbevel.triga.box", nextStarted().getDataString());

        click(R.id.menu_quit);
        // The looper is advanced by 100 ms so that work the quit button posts with a delay up to
        // that time runs before finishing is checked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(box.isFinishing());
    }

    @Test
    public void withAdsRemovedTheButtonReadsAbout() {
        // The stored remove-ads flag is read when the menu opens, and it turns the purchase button
        // into About.
        prefs.setRemoveAds(true);
        Dialog menu = openMenu();
        Button about = (Button) menu.findViewById(R.id.menu_no_ads);
        assertEquals("About", about.getText().toString());
        about.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The About text is filled with the game name and version "1.0", and pressing it starts no
        // billing flow.
        assertEquals(box.getString(R.string.about_text, "Triga Box", "1.0"), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertTrue(BillingClient.launchedFlows.isEmpty());
    }

    /** Every listed control of a dialog has the one size, and the longest label fits its control. */
    private static void assertOneSizeThatFits(Dialog dialog, int... ids) {
        // The first id's size is the reference, compared within 0.01 px.
        float size = ((TextView) dialog.findViewById(ids[0])).getTextSize();
        for (int id : ids) {
            TextView view = (TextView) dialog.findViewById(id);
            assertEquals(size, view.getTextSize(), 0.01);
            // Only visible views are measured, because a gone view has zero width and no label
            // could fit.
            if (view.getVisibility() == View.VISIBLE) {
                assertTrue(view.getText() + " fits", view.getPaint().measureText(view.getText().toString()) <= view.getWidth());
            }
        }
    }

    @Test
    public void dialogsGiveTheirControlsOneSizeThatFits() {
        assertOneSizeThatFits(openMenu(), LISTED);
        assertOneSizeThatFits(click(R.id.menu_settings), R.id.textView_vibro, R.id.textView_music, R.id.textView_sound,
                R.id.textView_ads, R.id.textView_notif, R.id.textView_hint);
        Dialog scores = click(R.id.menu_highscores);
        // Only the first two cells of each row are checked, and a label may run up to 5% over its
        // cell's width.
        android.widget.TableLayout table = (android.widget.TableLayout) scores.findViewById(R.id.result_table);
        android.widget.TableRow first = (android.widget.TableRow) table.getChildAt(0);
        float size = ((TextView) first.getChildAt(0)).getTextSize();
        for (int r = 0; r < table.getChildCount(); r++) {
            android.widget.TableRow row = (android.widget.TableRow) table.getChildAt(r);
            for (int c = 0; c < 2; c++) {
                TextView cell = (TextView) row.getChildAt(c);
                assertEquals(size, cell.getTextSize(), 0.01);
                assertTrue(cell.getPaint().measureText(cell.getText().toString()) <= cell.getWidth() * 1.05);
            }
        }
    }

    private static MediaPlayer music() throws Exception {
        // MusicManager keeps its player in a static private field, read by reflection; it is null
        // while no music player exists.
        Field player = app.sound.MusicManager.class.getDeclaredField("player");
        player.setAccessible(true);
        return (MediaPlayer) player.get(null);
    }

    @Test
    public void settingsRowsShowAndStoreTheGamesSettings() throws Exception {
        // Hints on and notifications off make those two checkboxes start in opposite states, so
        // each one's binding is checked separately.
        prefs.setHintsOn(true);
        prefs.setNotificationsOn(false);
        Dialog settings = click(R.id.menu_settings);
        save(settings, "target/settings.png");
        // The stats row is hidden through its parent, not the text view itself.
        assertEquals(View.GONE, ((View) settings.findViewById(R.id.textView_stats).getParent()).getVisibility());
        for (int id : new int[]{R.id.textView_ads, R.id.textView_notif, R.id.textView_hint}) {
            assertTrue(settings.findViewById(id).isShown());
        }
        // With the default device state there is no music notice and no consent button; the next
        // test covers the opposite case.
        assertEquals(View.GONE, settings.findViewById(R.id.textView_music_notice).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.settings_agreements).getVisibility());

        CheckBox music = (CheckBox) settings.findViewById(R.id.checkBox_music);
        CheckBox sound = (CheckBox) settings.findViewById(R.id.checkBox_sound);
        CheckBox vibro = (CheckBox) settings.findViewById(R.id.checkBox_vibro);
        CheckBox hint = (CheckBox) settings.findViewById(R.id.checkBox_hint);
        CheckBox notif = (CheckBox) settings.findViewById(R.id.checkBox_notif);
        CheckBox ads = (CheckBox) settings.findViewById(R.id.checkBox_ads);
        assertTrue(music.isChecked() && sound.isChecked() && vibro.isChecked() && hint.isChecked() && ads.isChecked());
        assertFalse(notif.isChecked());

        // Unchecking music writes false under obbevel.game.canPlayMusic in the default shared
        // preferences and releases the player.
        music.performClick();
        assertFalse(box.getSharedPreferences(box.getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("obbevel.game.canPlayMusic", true));
        assertNull(music());
        ((AudioManager) box.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // Checking music again stores the setting and creates a new player that is playing.
        music.performClick();
        assertTrue(prefs.isMusicOn());
        assertTrue(music().isPlaying());
        // volume up while the music is paused plays it again and lets the paused player go
        MediaPlayer paused = music();
        app.sound.MusicManager.getInstance().pause();
        box.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(music().isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());

        // Each checkbox writes through at once: sound turns off the sound manager and vibration
        // turns off the vibration manager.
        sound.performClick();
        assertFalse(prefs.isSoundOn());
        assertFalse(SoundManager.getInstance().canPlaySound());
        vibro.performClick();
        assertFalse(VibroManager.getInstance().isEnabled());
        hint.performClick();
        notif.performClick();
        // These three toggles invert the states set at the start, so hints end off, notifications
        // on and ads off.
        ads.performClick();
        assertFalse(prefs.isHintsOn());
        assertTrue(prefs.isNotificationsOn());
        assertFalse(prefs.isAdsOn());

        // More opens the developer page and closes the settings dialog.
        settings.findViewById(R.id.settings_more).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", nextStarted().getDataString());
        assertFalse(settings.isShowing());
        settings = click(R.id.menu_settings);
        // A reopened settings dialog reads the stored values, so sound stays unchecked.
        assertFalse(((CheckBox) settings.findViewById(R.id.checkBox_sound)).isChecked());
        settings.findViewById(R.id.setting_close).performClick();
        assertFalse(settings.isShowing());
    }

    @Test
    public void noticesAndTheConsentButtonFollowTheDevice() {
        ((AudioManager) box.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        shadowOf((Vibrator) box.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        AppLovinSdk sdk = AppLovinSdk.getInstance(box);
        sdk.getConfiguration().geography = AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR;
        // Silent ringer mode, no vibrator, a GDPR geography and an enabled terms flow are the
        // conditions under which all three notices and the consent button must show.
        sdk.getSettings().getTermsAndPrivacyPolicyFlowSettings().setEnabled(true);

        Dialog settings = click(R.id.menu_settings);
        for (int id : new int[]{R.id.textView_vibro_notice, R.id.textView_music_notice, R.id.textView_sound_notice}) {
            assertEquals(View.VISIBLE, settings.findViewById(id).getVisibility());
        }
        View consent = settings.findViewById(R.id.settings_agreements);
        assertEquals(View.VISIBLE, consent.getVisibility());
        // Pressing the consent button shows the consent flow for an existing user exactly once.
        consent.performClick();
        assertEquals(1, sdk.getCmpService().shownForExistingUser);
    }
}
