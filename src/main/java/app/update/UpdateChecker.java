/*
 * Asks an update server whether a newer build exists and, if so, offers a store link in a dialog.
 * checkForUpdate gates on three stored preferences. startCheckThread then sets "updatechecked" and
 * runs fetchUpdateInfo on a new thread, which queries the server and parses the reply into
 * UpdateInfo. A positive reply goes through scheduleDialog, which posts showUpdateDialog to the
 * Handler so the views are built on that Handler's thread. Accepting stores the current version
 * code and opens a market-specific URL; clearUpdateChecked lets a later check run again.
 */
package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import app.core.BoardView;
import app.core.IdRes;
import app.core.LayoutIds;
import app.core.StringIds;
import app.analytics.EventTracker;
import app.settings.GameSettings;

import app.environment.AppEnvironment;
import app.ui.ButtonLayouts;
import app.ui.DialogStyler;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.ui.AutoResizeTextViewNew;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

public class UpdateChecker {

	GameSettings prefs;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object,
	 * normally the UI thread, and the dialog is shown there.
	 */
	Handler handler = new Handler();

	/**
	 * 
	 * Set of dialogs and links to handle app update
	 * 
	 * 
	 */

	BoardView host;

	public UpdateChecker(GameSettings prefs, BoardView host) {
		this.prefs = prefs;
		this.host = host;
	}

	private static String getPreferredLanguage() {
		// Russian, Ukrainian and Belarusian locales all map to "ru"; any other code passes
		// through, e.g. "uk" gives "ru" and "de" stays "de".
		String s = "ru".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? "ru" : "uk".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? "ru" : "be".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? "ru" : Locale.getDefault().getLanguage();
		return s;
	}

	private void startCheckThread() {
		// Set before the thread starts, so repeated checkForUpdate calls meanwhile start no second
		// request; it stays true even if the fetch fails.
		prefs.putBoolean("updatechecked", true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetchUpdateInfo();
			}
		}).start();
	}

	private void showUpdateDialog(final UpdateInfo info) {
		
		// Counted before showing, and checkForUpdate requires fewer than 1 offer, so after one
		// display no new check is started.
		prefs.putInt("update_offered", prefs.getInt("update_offered", 0) + 1);

		AppEnvironment env = AppEnvironment.getInstance();
		BoardView board = env.getBoardView();

		Dialog dlg = new Dialog(board.getContext(), android.R.style.Theme_Translucent);
		
		DisplayMetrics metrics = new DisplayMetrics();
	
		
		((Activity) board.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
		// set layout for this dialog window
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dlg.setContentView(LayoutIds.updateDialog);
		
        final float multiplier = 1.15f;
		// Integer math runs before the multiplier: for width 1080, 1080*11/14 = 848, times 1.15
		// gives 975; height 8.8*1080/9 = 1056, times 1.15 gives 1214.
		LayoutParams layoutParams  = new LayoutParams( (int)(width * 11/14 *multiplier),  (int) (8.8 * width / 9.0 *multiplier));
		LinearLayout container = (LinearLayout) dlg.findViewById(IdRes.dialogContent);
		dlg.getWindow().setLayout(layoutParams.width,layoutParams.height);
		
		layoutParams.gravity = Gravity.CENTER;
		dlg.getWindow().findViewById(IdRes.dialogRoot).setLayoutParams(layoutParams);

		// Title
		AutoResizeTextViewNew title = (AutoResizeTextViewNew) dlg.findViewById(IdRes.dialogTitle);
		title.setTextSize(200);
		title.setTypeface(env.getBoardView().getTypeface());
		// For width 1080, 1080/8 = 135, times 1.15 gives 155 pixels of title height.
		title.setLayoutParams(new LayoutParams(layoutParams.width,  (int)(width / 8 * multiplier)));
		title.setPadding(width / 15, width / 50, width / 15,
				width / 40);
		title.setGravity(Gravity.LEFT);

		title.setText(StringIds.updateTitle);

		
		AutoResizeTextViewNew message = (AutoResizeTextViewNew) dlg.findViewById(IdRes.dialogMessage);
		
		message.setSingleLine(false);
		message.setTextSize(width / 15);
	
		message.setShadowLayer(0, 0, 0, 0);
		// For width 1080, 1080*10/13 = 830, times 1.15 gives 954 wide; 1080/1.6 = 675, times 1.15
		// gives 776 high.
		LayoutParams lp = new LayoutParams((int)(width * 10 / 13 * multiplier),  (int)(metrics.widthPixels/1.6 * multiplier) );
		message.setPadding(width / 30, 0, width / 30, 0);
	
		message.setLayoutParams(lp);
		message.setGravity(Gravity.CENTER);
		

		message.setTypeface(env.getBoardView().getTypeface());
	
		
		message.setText(StringIds.updateMessage);


		final Button btnSet = (Button) dlg.findViewById(IdRes.dialogButton);
		btnSet.setText(StringIds.updateButton);
		
		btnSet.setTypeface(env.getBoardView().getTypeface());
		btnSet.setGravity(Gravity.CENTER);

		
		
		btnSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// Recording the running version code makes checkForUpdate skip further checks
					// while this version is installed; a lookup failure is only logged.
					prefs.putInt("update_accepted", getVersionCode());
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				EventTracker.getInstance().broadcastCategorizedEvent(EventTracker.Category.FEATURE, EventTracker.Action.UPDATE, EventTracker.Label.ACCEPT, 0L);
				String url = buildStoreUrl(info);
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				try {
					host.getContext().startActivity(i);
				} catch (ActivityNotFoundException e) {
					// no store app for the link on this device
					e.printStackTrace();
				}
				// Dismissed whether or not the store activity could be started.
				dlg.dismiss();
			}
		});

		btnSet.setLayoutParams(ButtonLayouts.buttonLayoutParams(metrics));
		btnSet.setTextSize(((ObbevelActivity) env.getBoardView()).computeButtonTextSize((Button) dlg.findViewById(IdRes.dialogButton)));

		// Cancelling leaves "update_accepted" unchanged, but the offer was already counted.
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		
		DialogStyler.show(dlg);
		if (host.getContext() instanceof ObbevelActivity) ObbevelActivity.sPremiumFlag = true; 
	}



	public String readStream(InputStream is) {
		try (Scanner scanner = new Scanner(is)) {
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// stream as one token; an empty stream throws NoSuchElementException, which
			// fetchUpdateInfo catches.
			return scanner.useDelimiter("\\A").next();
		}
	}

	protected String buildStoreUrl(UpdateInfo info) {
		String url;
		if("samsung".equals(info.getMarket())) url = "samsungapps://ProductDetail/" + host.getContext().getPackageName();
        else if("slideme".equals(info.getMarket())) url = "sam://details?id=" + host.getContext().getPackageName();
        else if("amazon".equals(info.getMarket())) url = "http://www.amazon.com/gp/product/" + Uri.encode(info.getProductId());
        else url = "market://details?id=" + host.getContext().getPackageName();
		return url;
	}

	public int getVersionCode() throws PackageManager.NameNotFoundException {
				PackageInfo pInfo = host.getContext().getPackageManager().getPackageInfo(host.getContext().getPackageName(), 0);

				return pInfo.versionCode;

	}

	public void checkForUpdate() {
		try {
		// On first run the flag is false, "update_accepted" defaults to -1 and "update_offered" to
		// 0, so a check starts; a version-code lookup error is caught and no check starts.
		if (!prefs.getBoolean("updatechecked", false) && getVersionCode() != prefs.getInt("update_accepted", -1) && prefs.getInt("update_offered", 0) < 1) {
			startCheckThread();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void fetchUpdateInfo() {
		try {
			
			// The query carries package name, market, preferred language and current version code.
			HttpURLConnection conn = (HttpURLConnection) new URL(app.server.ServerAddresses.update() + "?id=" + 
			                                                     host.getContext().getPackageName() +
			                                                     "&market=" + AdManager.getMarket(host.getContext()) +  "&lang=" + getPreferredLanguage() +
			                                                     "&version=" + host.getContext().getPackageManager().getPackageInfo(
							host.getContext().getPackageName(), 0).versionCode).openConnection();
			conn.setDoInput(true);
			conn.connect();

			UpdateInfo param = UpdateInfo.parse(readStream(conn.getInputStream()));
			conn.disconnect();

			System.err.println("param=" + param);

			// Without an update no dialog appears, and "updatechecked" stays true until cleared.
			if (param == null || !param.hasUpdate())
				return;
			
			scheduleDialog(param);
		} catch (Exception e) {
			// Any failure is only logged, leaving "updatechecked" true, so there is no retry until
			// clearUpdateChecked.
			System.err.println("Error on ad remove info load:" + e.getMessage());
			e.printStackTrace();
		}
	}

	public void clearUpdateChecked() {
		if (prefs != null) prefs.putBoolean("updatechecked", false);
	}

	public void scheduleDialog(final UpdateInfo info) {
		// Posted because fetchUpdateInfo calls this from a background thread, and showUpdateDialog
		// creates views.
		handler.post(new Runnable() {
			@Override
			public void run() {
				showUpdateDialog(info);
			}
		});
	}
}
