/*
 * Runs the settings screen for double-tap screen-off and screen-on. Two toggles are kept in step
 * with two flags stored through LockPrefs and with two permissions: an active device admin, and
 * usage access as reported by AppUsage. Turning a toggle on re-checks both permissions. If either
 * is missing, a dialog explains them, and its confirm button records the wanted mode in
 * pendingMode and calls requestMissingPermissions. That method chains the admin screen (request
 * 111) and the usage-access screen (request 222) through onActivityResult until both pass. Then
 * the flag is stored and syncToggleStates redraws the toggles and starts or stops
 * DoubleTapLockService, while banner and interstitial ads load alongside.
 */
package melretix.smartscreenonoff.DoubleTap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import melretix.smartscreenonoff.R;
import melretix.smartscreenonoff.StartActivity;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.AdType;
import com.adclient.android.sdk.type.ParamsType;
import com.adclient.android.sdk.view.AbstractAdClientView;
import com.adclient.android.sdk.view.AdClientInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUsage;
import unnamed.LockPrefs;

/**
 * The activity is its own click listener, but onClick reacts only to the uninstall row; other
 * views get their own anonymous listeners.
 */
public class MainActivity extends Activity implements OnClickListener {
	private ComponentName adminComponent;
	private DevicePolicyManager devicePolicyManager;
	private RelativeLayout screenOnLayout, screenOffLayout, uninstallLayout;
	private TextView screenOffText, screenOnText, uninstallText, titleText;
	private Typeface robotoMedium, robotoRegular;
	/**
	 * Public and static, so code holding no instance can reach the toggles. Calling setChecked on
	 * them fires the listeners attached in setupViews whenever the checked state actually changes.
	 */
	public static ToggleButton screenOffSwitch, screenOnSwitch;
	private static boolean initialized = false;
	/**
	 * Holds the result of the last permission check. Each decision path in this class re-reads it
	 * from the system before acting on it.
	 */
	private boolean adminActive = false;
	private boolean needsUsageAccess = false;

	RelativeLayout adsLayout;
	InterstitialAd interstitialAd;
	AdView bannerAdView;
	private AdClientInterstitial clientInterstitial;
	AdRequest interstitialRequest, bannerRequest;
	ImageView gifImage, backButton;
	/**
	 * pendingMode is -1 when no toggle is waiting for permissions. requestMissingPermissions
	 * stores the flag for mode 1 or 2 only once both permissions pass, and syncToggleStates puts
	 * it back to -1.
	 */
	int counter = 0, pendingMode = -1; // pending toggle: 1=screen off, 2=screen on

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// setupInterstitial must run first because it creates clientInterstitial; calling load
		// before it would dereference a null field.
		setupInterstitial();
		clientInterstitial.load();
		// Fullscreen hides the status bar for this activity's window.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Request overlay permission for Android 6+
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			// Drawing over other apps needs a runtime grant from API 23 on, so the system settings
			// page for this package opens when the grant is absent.
			if (!Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
				// Request code 1234 is neither 111 nor 222, so onActivityResult takes no action
				// when this settings page returns.
				startActivityForResult(intent, 1234);
			}
		}
		// Runs after setContentView, because every findViewById in setupViews needs the inflated
		// layout.
		setupViews();
	}

	@SuppressLint("WrongConstant")
	private void setupViews() {
		screenOnLayout = (RelativeLayout) findViewById(R.id.rel1);
		screenOffLayout = (RelativeLayout) findViewById(R.id.rel_off1);
		uninstallLayout = (RelativeLayout) findViewById(R.id.rel_uninstall);
		titleText = (TextView) findViewById(R.id.hometitletxt);
		screenOffText = (TextView) findViewById(R.id.screen_off_txt);
		screenOnText = (TextView) findViewById(R.id.screen_on_txt);
		uninstallText = (TextView) findViewById(R.id.txt_uninstall);
		adsLayout = (RelativeLayout) findViewById(R.id.adsLayout);
		gifImage = (ImageView) findViewById(R.id.img_gif);
		//Admob banner
				bannerAdView = new AdView(this);
				bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
				bannerAdView.setAdSize(AdSize.BANNER);
				// The container is cleared and the banner added only once an ad has loaded, so the
				// layout keeps its previous content until then.
				bannerAdView.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						adsLayout.removeAllViews();
						adsLayout.addView(bannerAdView);
					}
				});
				// Tapping the image loads a fresh interstitial and shows it as soon as it loads.
				gifImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View paramAnonymousView) {
						interstitialAd.loadAd(interstitialRequest);
						interstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
							    interstitialAd.show();
							}
						});
					}
				});
				// Create ad request for banner
				bannerRequest = new AdRequest.Builder().build();
				bannerAdView.loadAd(bannerRequest);
		// Created here, after the image listener is set but before any tap can reach it, so the
		// listener always finds a non-null interstitialAd.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialRequest = new AdRequest.Builder().build();// interstitial
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Names MyAdminReceiver as the admin component; the admin check, the admin request and
		// admin removal all pass this same value.
		adminComponent = new ComponentName(this, MyAdminReceiver.class);
		robotoMedium = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Roboto-Medium.ttf");
		robotoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Roboto-Regular.ttf");
		screenOffText.setTypeface(robotoRegular);
		screenOnText.setTypeface(robotoRegular);
		uninstallText.setTypeface(robotoRegular);
		titleText.setTypeface(robotoRegular);
		screenOffSwitch = (ToggleButton) findViewById(R.id.screen_off_switch);
		screenOnSwitch = (ToggleButton) findViewById(R.id.screen_on_switch);
		// Check current permission state
		adminActive = devicePolicyManager.isAdminActive(adminComponent);
		needsUsageAccess = AppUsage.needsUsageAccess(this);

		// Permissions: only show ON if both are granted
		if (adminActive && !needsUsageAccess) {
			if (LockPrefs.isScreenOffEnabled(this)) { screenOffSwitch.setChecked(true); startService(new Intent(this, DoubleTapLockService.class)); }
			else { screenOffSwitch.setChecked(false); }
			if (LockPrefs.isScreenOnEnabled(this)) { screenOnSwitch.setChecked(true); }
			else { screenOnSwitch.setChecked(false); }
		} else {
			// Reset both toggles and stop the service
			LockPrefs.setScreenOffEnabled(this, false);
			LockPrefs.setScreenOnEnabled(this, false);
			stopService(new Intent(this, DoubleTapLockService.class));
			screenOffSwitch.setChecked(false);
			screenOnSwitch.setChecked(false);
		}

		uninstallLayout.setOnClickListener(this);
		screenOnSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					adminActive = devicePolicyManager.isAdminActive(adminComponent);
					needsUsageAccess = AppUsage.needsUsageAccess(MainActivity.this);

					// When a permission is missing, the toggle stays checked while the dialog is
					// open; the dialog's cancel button runs syncToggleStates, which unchecks it
					// again.
					if (!adminActive || needsUsageAccess) {
						showPermissionDialog(MainActivity.this, 2);
					} else {
						// Already have permissions — apply the pending toggle
						pendingMode = 2;
						// With both permissions present, requestMissingPermissions goes straight
						// to its third step, which stores the screen-on flag and resyncs.
						requestMissingPermissions();
					}

				} else {
					// Toggle OFF — disable immediately
					LockPrefs.setScreenOnEnabled(MainActivity.this, false);
				}
			}
		});

		screenOffSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					adminActive = devicePolicyManager.isAdminActive(adminComponent);
					needsUsageAccess = AppUsage.needsUsageAccess(MainActivity.this);

					if (!adminActive || needsUsageAccess) {

						showPermissionDialog(MainActivity.this, 1);

					} else {
						// Already have permissions — apply the pending toggle
						pendingMode = 1;
						requestMissingPermissions();
					}

				} else {
					// Toggle OFF — disable immediately
					LockPrefs.setScreenOffEnabled(MainActivity.this, false);
					// Unlike screen-on, turning screen-off off also stops DoubleTapLockService,
					// which syncToggleStates starts only while the screen-off flag is set.
					stopService(new Intent(MainActivity.this, DoubleTapLockService.class));
				}
			}
		});

		// This interstitial request runs once each time the screen is built, apart from the image
		// and uninstall triggers.
		interstitialAd.loadAd(interstitialRequest);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}
		});
		backButton = (ImageView) findViewById(R.id.back);
		// Opens StartActivity on top instead of finishing this one.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// TAKE TO HOME PAGE
				startActivity(new Intent(getApplicationContext(), StartActivity.class));
			}
		});
	}

	// Handle result from device_admin dialog and usage access settings
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 111 is the device-admin screen. On success, requestMissingPermissions runs again
		// so a missing usage access is asked for next.
		if (requestCode == 111) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.admin_active), Toast.LENGTH_SHORT).show();
				// Resume setup: check if usage access was also needed
				resumePermissionSetup();
			} else {
				// On refusal both flags are cleared and both toggles unchecked. Unchecking fires
				// the off listeners, which write the same false values again and stop the service.
				LockPrefs.setScreenOnEnabled(this, false);
				LockPrefs.setScreenOffEnabled(this, false);
				screenOffSwitch.setChecked(false);
				screenOnSwitch.setChecked(false);
			}
		}

		// Request 222 is the usage-access settings screen started by requestMissingPermissions.
		if (requestCode == 222) {
			// Returning from Usage Access settings, which usually reports RESULT_CANCELED even
			// after a grant, so the grant itself is checked as well.
			if (resultCode == android.app.Activity.RESULT_OK || !AppUsage.needsUsageAccess(this)) {
				// User came back — re-check usage access
				resumePermissionSetup();
			} else {
				LockPrefs.setScreenOnEnabled(this, false);
				LockPrefs.setScreenOffEnabled(this, false);
				screenOffSwitch.setChecked(false);
				screenOnSwitch.setChecked(false);
			}
		}
	}

	/**
	 * Kept as a separate entry point for the two result handlers; it just restarts the permission
	 * chain.
	 */
	void resumePermissionSetup() {
		// Check what permissions still missing and request them
		requestMissingPermissions();
	}

	/**
	 * Re-reads both permissions before acting, because the user may have changed them in system
	 * settings. If both are missing, only the admin request starts here; its 111 handler then
	 * calls this again for usage access.
	 */
	private void requestMissingPermissions() {
		// Both values are refreshed first, because the user may have changed either permission in
		// system settings since the last check.
		adminActive = devicePolicyManager.isAdminActive(adminComponent);
		needsUsageAccess = AppUsage.needsUsageAccess(this);

		// Step 1: Request admin if missing
		if (!adminActive) {
			// The explanation string is shown on the system admin prompt, and the result returns
			// under request code 111.
			Intent adminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			adminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
			adminIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(R.string.description));
			startActivityForResult(adminIntent, 111);
		}

		// Step 2: Request usage access if missing (admin requestCode 111 handler will call this)
		if (adminActive && needsUsageAccess) {
			// This settings screen returns under request code 222.
			Intent usageIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
			startActivityForResult(usageIntent, 222);
		}

		// Step 3: Both already granted — activate pending toggle directly
		if (adminActive && !needsUsageAccess) {
			// The three conditions above do not overlap, so each call takes exactly one step. If
			// pendingMode is -1 here, no flag is written and the call only resyncs the toggles.
			if (pendingMode == 2) { // Screen ON
				LockPrefs.setScreenOnEnabled(this, true);
			} else if (pendingMode == 1) { // Screen OFF
				LockPrefs.setScreenOffEnabled(this, true);
			}
			// Trace: screen-off checked with no admin gives pendingMode 1 and request 111;
			// RESULT_OK leads to request 222; a grant there reaches this point, which stores the
			// screen-off flag and starts the service.
			syncToggleStates();
		}
	}

	// Sync toggle states with stored preferences and current permission state
	void syncToggleStates() {
		// Reads the permissions into locals, leaving the cached fields as they were.
		boolean isAdmin = devicePolicyManager.isAdminActive(adminComponent);
		boolean needsUsage = AppUsage.needsUsageAccess(this);
		if (isAdmin && !needsUsage) {
			// setChecked fires a listener only on a change. A toggle the user just checked is
			// already checked, so setting it true does not re-enter the permission flow.
			if (LockPrefs.isScreenOffEnabled(this)) { screenOffSwitch.setChecked(true); startService(new Intent(this, DoubleTapLockService.class)); }
			else { screenOffSwitch.setChecked(false); }
			if (LockPrefs.isScreenOnEnabled(this)) { screenOnSwitch.setChecked(true); }
			else { screenOnSwitch.setChecked(false); }
		} else {
			LockPrefs.setScreenOffEnabled(this, false);
			LockPrefs.setScreenOnEnabled(this, false);
			stopService(new Intent(this, DoubleTapLockService.class));
			screenOffSwitch.setChecked(false);
			screenOnSwitch.setChecked(false);
		}
		// Cleared on every path, so a later permission grant cannot apply an old toggle request.
		pendingMode = -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_uninstall:
			interstitialAd.loadAd(interstitialRequest);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					interstitialAd.show();
				}
			});
			// The dialog opens right away, without waiting for the interstitial that was just
			// requested.
			showUninstallDialog(this);
			break;
		}
	}

	// Method to create custom dialog for Uninstall
	private void showUninstallDialog(Context mContext) {
		try {
			final Rect displayRectangle = new Rect();
			Window window = ((Activity) mContext).getWindow();
			// The visible frame of the activity window gives the size that the dialog width is
			// derived from.
			window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
			final Dialog customDialog = new Dialog(mContext);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			customDialog.setCancelable(true);
			View layout = LayoutInflater.from(mContext).inflate(
					R.layout.upgrade_account_popup, null);
			// Initializing the views of the dialog.
			TextView tv_upgrade_account = (TextView) layout
					.findViewById(R.id.tv_upgrade_account);
			TextView btn_cancel = (TextView) layout.findViewById(R.id.btn_cancel);
			TextView btn_upgrade = (TextView) layout
					.findViewById(R.id.btn_upgrade);
			LinearLayout buttonLayout = (LinearLayout) layout
					.findViewById(R.id.buttons_layout);

			// Padding values are in pixels, not dp.
			buttonLayout.setPadding(20, 0, 20, 25);
			// Text fonts
			btn_cancel.setTypeface(robotoMedium);
			btn_upgrade.setTypeface(robotoMedium);
			tv_upgrade_account.setTypeface(robotoRegular);

			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});

			btn_upgrade.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					interstitialAd.loadAd(interstitialRequest);
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
						    interstitialAd.show();
						}
					});
					// Removing the admin makes syncToggleStates treat everything as off, so the
					// flags, the service and the toggles are all cleared here to match.
					devicePolicyManager.removeActiveAdmin(adminComponent);
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.disableadmin), Toast.LENGTH_SHORT).show();
					LockPrefs.setScreenOffEnabled(MainActivity.this, false);
					LockPrefs.setScreenOnEnabled(MainActivity.this, false);
					stopService(new Intent(MainActivity.this, DoubleTapLockService.class));
					screenOffSwitch.setChecked(false);
					screenOnSwitch.setChecked(false);
					customDialog.dismiss();
				}
			});

			customDialog.setContentView(layout);
			// Width is 90% of the visible frame; a 1080-pixel frame gives (int) 972.0, which is
			// 972 pixels. Height wraps the content.
			customDialog.getWindow().setLayout(
					(int) (displayRectangle.width() * 0.90),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			customDialog.show();
		} catch (Exception e) {
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; StartActivity is then opened, followed by
		// the AdClient interstitial, but only if it has finished loading.
		super.onBackPressed();
		startActivity(new Intent(getApplicationContext(), StartActivity.class));
		if (clientInterstitial != null && clientInterstitial.isAdLoaded()) {
			clientInterstitial.show();
		}
	}

	// Alert dialog for permissions with feedback option
	private void showPermissionDialog(Context mContext, final int mode) {
		try {
			final Rect displayRectangle = new Rect();
			Window window = ((Activity) mContext).getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
			final Dialog customDialog = new Dialog(mContext);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Not cancelable, so the user must press one of the two buttons, and each of them
			// resolves the pending toggle one way or the other.
			customDialog.setCancelable(false);
			View layout = LayoutInflater.from(mContext).inflate(R.layout.permission_dialog, null);
			// Initializing the views of the dialog.
			TextView tv_msg = (TextView) layout.findViewById(R.id.tv_upgrade_account);

			// The four strings are joined into one message, and the two headers are made bold by
			// their character offsets.
			String dev_header = getResources().getString(R.string.device_admin_header);
			String dev_header_msg = getResources().getString(R.string.moreappstxt);
			String usage_header = getResources().getString(R.string.uninstalltxt);
			String usage_header_msg = getResources().getString(R.string.uninstalltxt1);

			// Gives the offset where the usage header starts. For example, a 5-character admin
			// header and a 20-character message put it at 25, so bold covers 0 to 5 and then 25 to
			// 25 plus its length.
			int firstTextLength = dev_header.length() + dev_header_msg.length();

			String txt = dev_header + dev_header_msg + usage_header + usage_header_msg;

			SpannableString sb = new SpannableString(txt);
			StyleSpan boldspanDevTitle = new StyleSpan(Typeface.BOLD);
			sb.setSpan(boldspanDevTitle, 0, dev_header.length(), 0);

			StyleSpan boldspanUsageTitle = new StyleSpan(Typeface.BOLD);
			sb.setSpan(boldspanUsageTitle, firstTextLength, firstTextLength + usage_header.length(), 0);
			tv_msg.setText(sb);

			TextView tv_header = (TextView) layout.findViewById(R.id.tv_header);
			tv_header.setVisibility(View.VISIBLE);

			TextView btn_cancel = (TextView) layout.findViewById(R.id.btn_cancel);
			TextView btn_upgrade = (TextView) layout.findViewById(R.id.btn_upgrade);
			TextView tv_battery_usage = (TextView) layout.findViewById(R.id.tv_battery);
			btn_upgrade.setText(getResources().getString(R.string.feedbacktxt));
			LinearLayout buttonLayout = (LinearLayout) layout.findViewById(R.id.buttons_layout);
			buttonLayout.setPadding(20, 0, 20, 25);
			tv_battery_usage.setVisibility(View.VISIBLE);
			// Text fonts
			btn_cancel.setTypeface(robotoMedium);
			btn_upgrade.setTypeface(robotoMedium);
			tv_msg.setTypeface(robotoRegular);
			tv_header.setTypeface(robotoMedium);
			tv_battery_usage.setTypeface(robotoMedium);
			
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resyncing before dismissal unchecks the toggle that opened the dialog,
					// because its flag was never stored.
					syncToggleStates();
					customDialog.dismiss();
				}
			});

			// The mode is 1 for screen off and 2 for screen on. requestMissingPermissions applies it
			// once both permissions pass.
			btn_upgrade.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed first so the dialog is gone before a system permission screen
					// opens.
					customDialog.dismiss();
					pendingMode = mode;
					requestMissingPermissions();
				}
			});
			customDialog.setContentView(layout);
			// Sized at 95% of the width and 85% of the height of the visible frame; a 1080 by 1920
			// frame gives 1026 by 1632 pixels.
			customDialog.getWindow().setLayout((int) (displayRectangle.width() * 0.95), (int) (displayRectangle.height() * 0.85));
			customDialog.show();
		} catch (Exception e) {
		}

	}

	// interstial ad
	public void setupInterstitial() {
		// Instantiate AdClient's Interstitial Ad view which will show loading
		// progress until ad has loaded and ready to be displayed.
		clientInterstitial = new AdClientInterstitial(this);
		// The map holds the AdClient placement, the ad type, the server, the look and a nested
		// custom parameter map, and it is applied by setConfiguration.
		final HashMap<ParamsType, Object> configuration = new HashMap<ParamsType, Object>();
		configuration.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
		configuration.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString()); // <-
																				// Important
																				// for
																				// interstitial
																				// ads.
		configuration.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
		configuration.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
		configuration.put(ParamsType.TEXT_ALIGN, "center");
		// The refresh interval is passed to the library as the plain number 30.
		configuration.put(ParamsType.REFRESH_INTERVAL, 30);

		final Map<String, Object> customParams = new HashMap<String, Object>();
		customParams.put("param", "1234");
		configuration.put(ParamsType.CUSTOM, customParams);

		clientInterstitial.setConfiguration(configuration);
		// Every callback only logs, so ad events do not affect the toggles or the stored flags.
		clientInterstitial.addClientAdListener(new ClientAdListener() {

			@Override
			public void onReceivedAd(AbstractAdClientView adClientView) {
				Log.d("TestApp", "--> Ad received callback (interstitial).");

			}

			@Override
			public void onFailedToReceiveAd(AbstractAdClientView adClientView) {
				Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");

			}

			@Override
			public void onClickedAd(AbstractAdClientView adClientView) {
				Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");

			}

			@Override
			public void onLoadingAd(AbstractAdClientView adClientView, String message) {
				// Logs whether the interstitial has finished loading each time the library reports
				// progress.
				if (clientInterstitial.isAdLoaded()) {
					Log.d("TestApp", "--> Ad loaded (interstitial).");
				} else {
					Log.d("TestApp", "--> Ad not loaded (interstitial).");
				}

			}

			@Override
			public void onClosedAd(AbstractAdClientView adClientView) {
				Log.d("TestApp", "--> Ad closed callback (interstitial).");

			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The banner always exists after onCreate, but the AdClient interstitial is null-checked
		// before use.
		bannerAdView.resume();
		if (clientInterstitial != null) {clientInterstitial.resume();}
	}

	@Override
	protected void onPause() {
		// Ads are paused before super.onPause, and destroyed before super.onDestroy below.
		bannerAdView.pause();
		if (clientInterstitial != null) {
			clientInterstitial.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The banner is released first, then the AdClient interstitial if it was created.
		bannerAdView.destroy();
		if (clientInterstitial != null) {
			clientInterstitial.destroy();
		}
		super.onDestroy();
	}
}
