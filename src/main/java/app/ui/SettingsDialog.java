/*
 * Builds the full-screen settings dialog over the game board, with all sizes derived from the
 * screen width. The dialog may insert menu ad views, then sets up checkbox rows for vibration,
 * music, sound, stats, ads, notifications and hints. Each row starts from the stored GameSettings
 * value and writes changes back; music, sound and notifications also act on their managers right
 * away. The order matters: content is set before any view lookup, and each listener is attached
 * after its initial state is restored. Label and notice sizes are matched only after every visible
 * label has been collected.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinCmpService;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.ObbevelBaseActivity;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.common.ui.AutoResizeTextViewNew;
import com.obbevel.triga.box.R;
import com.obbevel.triga.notifications.NotificationWorker;

import app.analytics.EventTracker;
import app.core.BoardView;
import app.environment.AppEnvironment;
import app.settings.GameSettings;
import app.sound.MusicManager;
import app.sound.SoundManager;
import app.ui.dialog.ScoreDialogs;
import app.update.AdManager;
import app.vibro.VibroManager;

public class SettingsDialog extends ScoreDialogs {


	private final GameSettings settings;
	private final AdManager buttonSource;

	/**
	 * The same settings and ad manager go to the superclass and are also kept here for the
	 * listeners and the ad and bought checks.
	 */
	public SettingsDialog(GameSettings s, AdManager adManager) {
		super(s, adManager);
		settings = s;
		buttonSource = adManager;
	}

	/**
	 * possibleMore allows the menu ad buttons to be inserted, but the list must also be non-empty
	 * and the app not bought. The activity argument starts the store intent and supplies the
	 * WorkManager context.
	 */
	@Override
	public void showSettingsDialog(final ObbevelBaseActivity activity, boolean possibleMore) {
		// The environment singleton supplies the board view, its typeface and the activity that
		// the consent button uses.
		final AppEnvironment environment = AppEnvironment.getInstance();

		BoardView view = environment.getBoardView();
		// The board view's context serves as the dialog context and is cast to Activity just below
		// to read the display, so it must be an Activity.
		final Dialog dialog = new Dialog(view.getContext());
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The metrics are stored in the inherited field because the ButtonLayouts helpers below
		// read them; every size in this method comes from widthPixels alone.
		displayMetrics = new DisplayMetrics();

		((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;

		LinearLayout.LayoutParams rl;

		// Any of the four optional rows makes the dialog use the taller layout.
		boolean hasAds = environment.getBoardView().hasAdsOption();
		boolean hasNotifications = environment.getBoardView().hasNotificationsOption();
		boolean hasHints = environment.getBoardView().hasHintsOption();
		boolean hasStats = environment.getBoardView().hasStatsOption();



		// texts collects the visible option labels for size matching and notices the three warning
		// lines; at most seven slots of texts are ever filled.
		TextView[] texts = new TextView[10];
		TextView[] notices = new TextView[3];

		// Android requires requestWindowFeature before setContentView and throws otherwise, and
		// every findViewById below depends on the content set here.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.settings);

		if (hasAds || hasNotifications || hasHints || hasStats)
		{
			// The integer division happens before the float factor. For width 1080, (1080*11)/14 =
			// 848, and times 1.15 gives 975 wide. The tall height is 1350*1.15 = 1552, and
			// linearLayout2 gets 1080/1.08*1.15 = 1150.
			rl = new LinearLayout.LayoutParams((int)((width * 11) / 14 * 1.15f), (int)((width * 10) / 8 * 1.15f));
			dialog.findViewById(R.id.linearLayout2).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(width / 1.08 * 1.15f)));
		}
		else
		{
			// Short variant at width 1080: the height is (1080*8)/9 = 960 with no 1.15 factor, and
			// linearLayout2 gets 1080/1.1*1.15/1.95, which is about 579.
			rl = new LinearLayout.LayoutParams( (int)((width * 11) / 14 * 1.15f), (int)((width * 8) / 9 ));
			dialog.findViewById(R.id.linearLayout2).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(width / 1.1 * 1.15f / 1.95)));
		}

		LinearLayout ll = ((LinearLayout)dialog.findViewById(R.id.scroll_linear));
		// Either the static purchase flag or the stored setting counts as bought; the same test
		// hides the more-games button further down.
		boolean boughtApp = ObbevelCBAndTrackActivity.appBought || settings.isAppBought();
		if (buttonSource.getMenuAds() != null && buttonSource.getMenuAds().size() > 0 && possibleMore && !(boughtApp))
		{
			// At width 1080 each ad button is 1080*9.2/36*1.15 = 317 px tall. With two ads, the
			// settings layout gets a top margin of 634, the stacked buttons' height, and the
			// window spans the full height.
			int btnHeight = (int)(width * 9.2 / 36.0 * 1.15f);

			rl.setMargins(0, btnHeight * buttonSource.getMenuAds().size(), 0, 0);

			dialog.getWindow().setLayout((int)((width * 11) / 14 * 1.15f), ViewGroup.LayoutParams.FILL_PARENT);
			LinearLayout.LayoutParams btnl = new LinearLayout.LayoutParams((int)((width * 11) / 14 * 1.15f), btnHeight);
			for (int i = 0; i < buttonSource.getMenuAds().size(); i++)
			{
				// A view can have only one parent, and addView throws if it still has one, so an
				// ad view still attached from an earlier showing is detached first.
				if (((LinearLayout)buttonSource.getMenuAds().get(i)).getParent() != null)
					((ViewGroup)((LinearLayout)buttonSource.getMenuAds().get(i)).getParent()).removeView((ViewGroup)buttonSource.getMenuAds().get(i));
				ll.addView((View)buttonSource.getMenuAds().get(i), btnl);
			}
		}
		else
		{
			// Without ad buttons, the window always takes the tall height whichever layout variant
			// was picked above, for example 975 by 1552 at width 1080.
			dialog.getWindow().setLayout((int)((width * 11) / 14 * 1.15f), (int)((width * 10 ) / 8 * 1.15f));
		}



		// rl was chosen in the branches above and may carry the ad margin; its gravity is set
		// before it is applied to setting_layout.
		rl.gravity = Gravity.CENTER;

		dialog.getWindow().findViewById(R.id.setting_layout).setLayoutParams(rl);

		AutoResizeTextViewNew ttl = (AutoResizeTextViewNew)dialog.findViewById(R.id.setting_title);
		ttl.setTextSize(200);
		ttl.setTypeface(environment.getBoardView().getTypeface());
		ttl.setTextColor(Color.WHITE);
		// The title gets a new params object: at width 1080 it is 848*1.07 = 907 wide and
		// (1080/8)*1.15 = 155 tall. Its gravity is set on the same object after it is assigned.
		rl = new LinearLayout.LayoutParams((int)((width * 11) / 14 * 1.07), (int)((width / 8) * 1.15f));
		ttl.setLayoutParams(rl);
		rl.gravity = Gravity.CENTER;

		ttl.setBackgroundResource(R.drawable.bg_header_menu1x);
		ttl.setPadding(width / 15, width / 50, width / 15, width / 40);
		ttl.setGravity(Gravity.LEFT);


		TextView text_vibro = (TextView) dialog.findViewById(R.id.textView_vibro);
		texts[0] = text_vibro;
		text_vibro.setTypeface(environment.getBoardView().getTypeface());
		text_vibro.setTextColor(Color.parseColor("#2e6fba"));
		text_vibro.setTextSize(30);
		text_vibro.setPadding(width / 20, 0, 0, 0);
		// Option labels are (width*8)/13*1.15 wide and width/11.5 tall, which is 763 by 93 at
		// width 1080.
		LinearLayout.LayoutParams rlt = new LinearLayout.LayoutParams((int)((width * 8) / 13 * 1.15f), (int)(width / 11.5));
		rlt.gravity = Gravity.TOP;
		text_vibro.setLayoutParams(rlt);
		
		
		TextView text_vibro_notice = (TextView) dialog.findViewById(R.id.textView_vibro_notice);
		text_vibro_notice.setTextColor(Color.parseColor("#f8a624"));
		text_vibro.setGravity(Gravity.CENTER_VERTICAL);
		text_vibro_notice.setPadding(width / 20, 0, 0, 0);
		text_vibro_notice.setLayoutParams(new LinearLayout.LayoutParams((int)((width * 8) / 13 * 1.15f), (int)(width / 20)));
		text_vibro_notice.setGravity(Gravity.CENTER_VERTICAL);
		notices[0] = text_vibro_notice;

		CheckBox check_vibro = (CheckBox) dialog.findViewById(R.id.checkBox_vibro);
		if (VibroManager.getInstance().isEnabled())
		{
			check_vibro.setChecked(true);
		}
		else
		{
			check_vibro.setChecked(false);
		}

		// The vibration manager's state is applied first, but the stored setting is applied last,
		// so the stored setting decides the box's initial state.
		if (settings.isVibroOn())
		{
			check_vibro.setChecked(true);
		}
		else
		{
			check_vibro.setChecked(false);
		}

		// When vibration is supported, the notice is hidden and the label grows to
		// (width/10)*1.15, which is 124 at width 1080. rlt is the object already given to
		// text_vibro, so the change reaches that label before the first layout.
		if (VibroManager.getInstance().isSupported())
		{
			text_vibro_notice.setVisibility(View.GONE);
			rlt.height = (int)((width / 10) * 1.15f);


		}
		else
		{
			text_vibro_notice.setVisibility(View.VISIBLE);
		}

		// The listener is attached only after the initial setChecked calls, so restoring the state
		// does not fire it; the same order is kept for every row below.
		check_vibro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
				{
					settings.setVibroOn(true);
				}
				else
				{
					settings.setVibroOn(false);
				}
			}
		});

		TextView text_music = (TextView) dialog.findViewById(R.id.textView_music);
		texts[1] = text_music;
		text_music.setGravity(Gravity.CENTER_VERTICAL);
		text_music.setTypeface(environment.getBoardView().getTypeface());
		text_music.setTextColor(Color.parseColor("#2e6fba"));
		text_music.setTextSize(30);
		text_music.setPadding(width / 20, 0, 0, 0);
		LinearLayout.LayoutParams rlm = new LinearLayout.LayoutParams((int)((width * 8) / 13 * 1.15f), (int)(width / 11.5));
		TextView text_music_notice = (TextView) dialog.findViewById(R.id.textView_music_notice);
		text_music_notice.setLayoutParams(new LinearLayout.LayoutParams((int)((width * 8) / 13 * 1.15f), (int)(width / 20)));
		text_music_notice.setTextColor(Color.parseColor("#f8a624"));
		text_music_notice.setPadding(width / 20, 0, 0, 0);
		text_music_notice.setGravity(Gravity.CENTER_VERTICAL);
		notices[1] = text_music_notice;

		rlm.gravity = Gravity.TOP;
		text_music.setLayoutParams(rlm);

		CheckBox check_music = (CheckBox) dialog.findViewById(R.id.checkBox_music);
		if (settings.isMusicOn())
		{
			check_music.setChecked(true);
		}
		else
		{
			check_music.setChecked(false);
		}

		// The music notice shows only when the ringer is not in normal mode; otherwise the label
		// takes the taller height, exactly as in the vibration row.
		if (MusicManager.getInstance().isRingerNormal())
		{
			text_music_notice.setVisibility(View.GONE);
			rlm.height = (int)((width / 10) * 1.15f);
		}
		else
		{
			text_music_notice.setVisibility(View.VISIBLE);
		}
		// Besides saving the choice, toggling music starts or stops playback immediately.
		check_music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
				{
					settings.setMusicOn(true);
					MusicManager.getInstance().play();
				}
				else
				{
					settings.setMusicOn(false);
					MusicManager.getInstance().stop();
				}
			}
		});


		TextView text_sound = (TextView) dialog.findViewById(R.id.textView_sound);
		texts[2] = text_sound;
		text_sound.setGravity(Gravity.CENTER_VERTICAL);
		text_sound.setTypeface(environment.getBoardView().getTypeface());
		text_sound.setTextColor(Color.parseColor("#2e6fba"));
		text_sound.setTextSize(30);
		text_sound.setPadding(width / 20, 0, 0, 0);
		LinearLayout.LayoutParams rls = new LinearLayout.LayoutParams((int)((width * 8) / 13 * 1.15f), (int)(width / 11.5));
		TextView text_sound_notice = (TextView) dialog.findViewById(R.id.textView_sound_notice);
		text_sound_notice.setLayoutParams(new LinearLayout.LayoutParams((int)((width * 8) / 13 * 1.15f), (int)(width / 20)));

		text_sound_notice.setTextColor(Color.parseColor("#f8a624"));
		text_sound_notice.setPadding(width / 20, 0, 0, 0);
		text_sound_notice.setGravity(Gravity.CENTER_VERTICAL);
		notices[2] = text_sound_notice;

		rls.gravity = Gravity.TOP;
		text_sound.setLayoutParams(rls);

		CheckBox check_sound = (CheckBox) dialog.findViewById(R.id.checkBox_sound);
		if (settings.isSoundOn())
			check_sound.setChecked(true);
		else
			check_sound.setChecked(false);
		
		if (SoundManager.getInstance().isRingerNormal())
		{
			text_sound_notice.setVisibility(View.GONE);
			rls.height = (int)((width / 10) * 1.15f);
		}
		else
		{
			text_sound_notice.setVisibility(View.VISIBLE);
		}
		// Sound toggles change the stored setting and the sound manager's enabled flag together.
		check_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
				{
					settings.setSoundOn(true);
					SoundManager.getInstance().setEnabled(true);
				}
				else
				{
					settings.setSoundOn(false);
					SoundManager.getInstance().setEnabled(false);
				}
			}
		});


		// number of visible option labels collected in texts
		int textCount;

		TextView text_stats = (TextView) dialog.findViewById(R.id.textView_stats);
		text_stats.setTypeface(environment.getBoardView().getTypeface());
		text_stats.setTextColor(Color.parseColor("#2e6fba"));
		text_stats.setTextSize(30);
		text_stats.setPadding(width / 20, 0, 0, 0);
		// Hiding the parent row removes both the label and its box from the layout. A hidden stats
		// row leaves texts[3] free, so the next visible optional label takes slot 3.
		if (!hasStats)
		{
			((LinearLayout)text_stats.getParent()).setVisibility(View.GONE);
			textCount = 3;
		}
		else
		{
			texts[3] = text_stats;
			rlt = new LinearLayout.LayoutParams((int)((width * 8) / 13 * 1.15f), (int)((width / 10) * 1.15f));
			rlt.gravity = Gravity.TOP;
			text_stats.setLayoutParams(rlt);
			textCount = 4;
		}



		CheckBox check_stats = (CheckBox) dialog.findViewById(R.id.checkBox_stats);
		if (settings.isShowStats())
			check_stats.setChecked(true);
		else
			check_stats.setChecked(false);
		
		// Each change is reported as a ShowAgain event, with Yes or No, before the setting is
		// stored.
		check_stats.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
				{
					EventTracker.getInstance().broadcastValueEvent("ShowAgain", "Yes", "", 0);

					settings.setShowStats(true);
				}
				else
				{
					EventTracker.getInstance().broadcastValueEvent("ShowAgain", "No", "", 0);
					settings.setShowStats(false);
				}
			}
		});

		
		
		
		TextView text_ads = (TextView) dialog.findViewById(R.id.textView_ads);
		text_ads.setTypeface(environment.getBoardView().getTypeface());
		text_ads.setTextColor(Color.parseColor("#2e6fba"));
		text_ads.setTextSize(30);
		text_ads.setPadding(width / 20, 0, 0, 0);
		if (!hasAds)
		{
			((LinearLayout)text_ads.getParent()).setVisibility(View.GONE);
		}
		else
		{
			// Optional labels are appended in the order stats, ads, notifications, hints. Together
			// with the three fixed labels, texts therefore holds between 3 and 7 entries.
			texts[textCount] = text_ads;
			textCount++;
			rlt = new LinearLayout.LayoutParams((int)((width * 8) / 13 * 1.15f),(int)((width / 10) * 1.15f));
			rlt.gravity = Gravity.TOP;
			text_ads.setLayoutParams(rlt);
		
		}

		CheckBox check_ads = (CheckBox) dialog.findViewById(R.id.checkBox_ads);
		if (settings.isAdsOn())
			check_ads.setChecked(true);
		else
			check_ads.setChecked(false);

		check_ads.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
				{
					settings.setAdsOn(true);
				}
				else
				{
					settings.setAdsOn(false);
				}
			}
		});

		TextView text_notif = (TextView) dialog.findViewById(R.id.textView_notif);
		text_notif.setTypeface(environment.getBoardView().getTypeface());
		text_notif.setTextColor(Color.parseColor("#2e6fba"));
		text_notif.setTextSize(30);
		text_notif.setPadding(width / 20, 0, 0, 0);
		if (!hasNotifications)
		{
			((LinearLayout)text_notif.getParent()).setVisibility(View.GONE);
		}
		else
		{
			texts[textCount] = text_notif;
			textCount++;
			rlt = new LinearLayout.LayoutParams((int)((width * 8) / 13 * 1.15f),(int)((width / 10) * 1.15f) );
			rlt.gravity = Gravity.TOP;
			text_notif.setLayoutParams(rlt);
		}

		CheckBox check_notif = (CheckBox) dialog.findViewById(R.id.checkBox_notif);
		if (settings.isNotificationsOn())
			check_notif.setChecked(true);
		else
			check_notif.setChecked(false);

		check_notif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Turning notifications off cancels all work tagged with the notification worker's
				// tag; turning them on only stores the flag and schedules nothing here.
				if (isChecked)
				{
					settings.setNotificationsOn(true);
				}
				else
				{
					settings.setNotificationsOn(false);
					WorkManager.getInstance(activity).cancelAllWorkByTag(NotificationWorker.TAG);
				}
			}
		});


		TextView text_hint = (TextView) dialog.findViewById(R.id.textView_hint);
		text_hint.setTypeface(environment.getBoardView().getTypeface());
		text_hint.setTextColor(Color.parseColor("#2e6fba"));
		text_hint.setTextSize(30);
		text_hint.setPadding(width / 20, 0, 0, 0);
		if (!hasHints)
		{
			((LinearLayout)text_hint.getParent()).setVisibility(View.GONE);
		}
		else
		{
			texts[textCount] = text_hint;
			textCount++;
			rlt = new LinearLayout.LayoutParams((int)((width * 8) / 13 * 1.15f), (int)((width / 10) * 1.15f) );
			rlt.gravity = Gravity.TOP;
			text_hint.setLayoutParams(rlt);
		}

		CheckBox check_hint = (CheckBox) dialog.findViewById(R.id.checkBox_hint);
		if (settings.isHintsOn())
			check_hint.setChecked(true);
		else
			check_hint.setChecked(false);

		check_hint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
				{
					settings.setHintsOn(true);
				}
				else
				{
					settings.setHintsOn(false);
				}
			}
		});


		Button btn_agreements = ((Button)dialog.findViewById(R.id.settings_agreements));
		btn_agreements.setTypeface(environment.getBoardView().getTypeface());
		btn_agreements.setPadding(width / 30, 0, width / 30, 0);
		btn_agreements.setGravity(Gravity.CENTER);
		btn_agreements.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reopens the AppLovin consent dialog for an existing user on the environment's
				// activity; the completion callback ignores the result, including any error.
				AppLovinSdk.getInstance( environment.getActivity() ).getCmpService().showCmpForExistingUser( environment.getActivity(), new AppLovinCmpService.OnCompletedListener() {
					@Override
					public void onCompleted(final AppLovinCmpError error) {

					}
				} );
			}
		});
		btn_agreements.setLayoutParams(ButtonLayouts.fullWidthLayout(displayMetrics));

		// the consent button is only offered to GDPR users with the terms flow enabled
		final AppLovinSdk sdk = AppLovinSdk.getInstance(environment.getBoardView().getContext() );
		if(!( sdk.getConfiguration().getConsentFlowUserGeography() == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR &&
				sdk.getSettings().getTermsAndPrivacyPolicyFlowSettings().isEnabled() ) )
		{
			btn_agreements.setVisibility( View.GONE );
		}

		Button btn_more = ((Button)dialog.findViewById(R.id.settings_more));
		btn_more.setTypeface(environment.getBoardView().getTypeface());
		btn_more.setPadding(width / 30, 0, width / 30, 0);
		btn_more.setGravity(Gravity.CENTER);
		// Cancels the dialog first, logs a MoreGames event, then starts the store view intent from
		// the activity passed to this method.
		btn_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				EventTracker.getInstance().broadcastEvent("MoreGames");
				Intent newsclipsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
				activity.startActivity(newsclipsIntent);
			}
		});
		btn_more.setLayoutParams(ButtonLayouts.moreLayout(displayMetrics));
		
	
		
		Button btn_close = ((Button)dialog.findViewById(R.id.setting_close));
		btn_close.setTypeface(environment.getBoardView().getTypeface());
		btn_close.setPadding(width / 30, 0, width / 30, 0);

		btn_close.setGravity(Gravity.CENTER);
		
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		btn_close.setLayoutParams(ButtonLayouts.closeLayout(displayMetrics));
		// The board view must also be a ObbevelActivity, or this cast throws ClassCastException.
		ObbevelActivity obbevelActivity = (ObbevelActivity)environment.getBoardView();
		// One text size, measured on the more-games button, is applied to all three buttons so
		// they match even when more-games is hidden later.
		float textSize = obbevelActivity.computeButtonTextSize(btn_more);
		obbevelActivity.animateButton(btn_close);
		obbevelActivity.animateButton(btn_more);
		obbevelActivity.animateButton(btn_agreements);

		btn_close.setTextSize(textSize);
		btn_more.setTextSize(textSize);
		btn_agreements.setTextSize(textSize);


		// For a bought app, the more-games button is hidden and the close button takes the
		// full-width layout in its place.
		if (ObbevelCBAndTrackActivity.appBought || settings.isAppBought())
		{
			btn_more.setVisibility(View.GONE);
			btn_close.setLayoutParams(ButtonLayouts.fullWidthLayout(displayMetrics));
		}
		
		// Finds the longest visible label by character count and clears shadows along the way.
		// Only the first textCount entries are filled, so hidden rows are never measured, and on a
		// tie the earlier label wins because the comparison is strict.
		int maxLength = 0;
		int index = 0;
		for (int i = 0; i < textCount; i++) {
			if (texts[i].getText().length() > maxLength) {
				maxLength = texts[i].getText().length();
				index = i;
			}
			texts[i].setShadowLayer(0, 0, 0, 0);
		}
		// The fitted size of the longest label, times 1.2, is applied to all seven labels, hidden
		// ones included, so every row shares one size. If every label is empty, index stays 0 and
		// the vibration label is the one measured.
		float size = fitTextSize(texts[index]) * 1.2f;
		text_vibro.setTextSize(size);
		text_sound.setTextSize(size);
		text_ads.setTextSize(size);
		text_notif.setTextSize(size);
		text_hint.setTextSize(size);
		text_music.setTextSize(size);
		text_stats.setTextSize(size);

		maxLength = 0;
		index = 0;
		// All three notices are measured, even hidden ones, and they share the fit of the longest
		// notice scaled by 1.5.
		for (int i = 0; i < 3; i++)
		{
			if (notices[i].getText().length() > maxLength) {
				maxLength = notices[i].getText().length();
				index = i;
			}
			notices[i].setShadowLayer(0, 0, 0, 0);
		}
		float sizeN = fitTextSize(notices[index]) * 1.5f;
		text_vibro_notice.setTextSize(sizeN);
		text_sound_notice.setTextSize(sizeN);
		text_music_notice.setTextSize(sizeN);


		// Styling is applied last, after every view in the dialog has been sized.
		DialogStyler.style(dialog);
	}
}
