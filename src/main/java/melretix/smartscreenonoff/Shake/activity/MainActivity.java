/*
 * Screen that switches the background SensorService on and off, only while this app holds
 * device-admin rights, and that can give up those rights and open the uninstall prompt. At
 * creation it prepares and loads an interstitial ad. On API 23 and up it asks for storage
 * permissions; below that it offers the admin dialog. It then builds the views and sets the toggle
 * from the saved enabled flag before any listener is attached. Turning the toggle on starts the
 * service if admin is active; otherwise a dialog leads to the system admin screen, whose result
 * under request code 1 either starts the service or unchecks the toggle again. Back navigation
 * opens the start screen and shows the ad if it has loaded, and the ad object follows the
 * activity's resume, pause and destroy.
 */
package melretix.smartscreenonoff.Shake.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import melretix.smartscreenonoff.R;
import melretix.smartscreenonoff.Shake.receiver.MyAdmin;
import melretix.smartscreenonoff.Shake.service.SensorService;
import melretix.smartscreenonoff.StartActivity;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.AdType;
import com.adclient.android.sdk.type.ParamsType;
import com.adclient.android.sdk.view.AbstractAdClientView;
import com.adclient.android.sdk.view.AdClientInterstitial;

import java.util.HashMap;
import java.util.Map;

import unnamed.PermissionUtils;
import unnamed.PhoneAdminDialog;
import unnamed.ServicePrefs;
import unnamed.SettingsDialog;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Shows and controls whether the service should run; its checked state is restored from saved
     * preferences before this activity becomes its listener.
     */
    private ToggleButton serviceToggle;
    private ImageView settingsButton;
    private ImageView uninstallButton;
    private ImageView backButton;
    /**
     * Used to test, and on uninstall to drop, this app's device-admin grant; the grant is tied to
     * the component below.
     */
    private DevicePolicyManager devicePolicyManager;
    /**
     * Names the MyAdmin receiver; every admin check, grant request and removal in this class
     * refers to this one component.
     */
    private ComponentName adminComponent;
    private Vibrator vibrator;
    /**
     * Both permissions are asked for together under request code 2, and only the first entry is
     * consulted when deciding whether the system may still prompt.
     */
    private static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Created by initInterstitialAd early in onCreate and released in onDestroy; the lifecycle
     * methods check it for null before use.
     */
    private AdClientInterstitial interstitialAd;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo2);

        // initInterstitialAd creates the ad object, so it has to run before load is called on it
        // or load would hit a null field.
        initInterstitialAd();
        interstitialAd.load();
        // Hides the status bar so the screen draws full-screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, MyAdmin.class);
        // Runtime permission requests exist from API 23; on older versions storage access is
        // granted at install, so only the admin dialog is offered there.
        if (Build.VERSION.SDK_INT >= 23) {
            // request the storage permissions unless all of them are granted
            if (PermissionUtils.checkPermissions(storagePermissions, this) != 0) {
                // Request code 2 routes the user's answer to the matching case in
                // onRequestPermissionsResult.
                requestPermissions(storagePermissions, 2);
            }
        } else {
            if (!devicePolicyManager.isAdminActive(adminComponent)) {
                // Its activate callback is empty, unlike the toggle path, which opens the system
                // admin screen from the same dialog.
                final PhoneAdminDialog phoneAdminDialog = new PhoneAdminDialog(this, new PhoneAdminDialog.OnActivateListener() {
                    @Override
                    public void onActivate() {
                    }
                });
                // A transparent window background lets the dialog's layout draw its own shape;
                // width, centring and animation are changed on the window attributes, which take
                // effect only once written back with setAttributes.
                Window adminDialogWindow = phoneAdminDialog.getWindow();
                adminDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams dialogBuilderLayoutParameters = adminDialogWindow.getAttributes();
                dialogBuilderLayoutParameters.windowAnimations = R.style.Theme_AppCompat_DayNight_Dialog;
                dialogBuilderLayoutParameters.gravity = Gravity.CENTER;
                dialogBuilderLayoutParameters.width = WindowManager.LayoutParams.MATCH_PARENT;
                adminDialogWindow.setAttributes(dialogBuilderLayoutParameters);
                // Neither the back key nor a touch outside can dismiss the dialog.
                phoneAdminDialog.setCancelable(false);
                phoneAdminDialog.setCanceledOnTouchOutside(false);
                phoneAdminDialog.show();
            }
        }
        // Order matters: views are found first, the toggle is set from saved state, and only then
        // are listeners bound, so restoring the checked state does not fire onCheckedChanged and
        // start or stop the service.
        initViews();
        updateServiceToggle();
        bindListeners();
        // The back arrow takes the same route as the system back key, including the start-screen
        // launch and ad display.
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        serviceToggle = (ToggleButton) findViewById(R.id.toggle_service);
        settingsButton = (ImageView) findViewById(R.id.imv_settings);
        uninstallButton = (ImageView) findViewById(R.id.imv_uninstall);
    }

    private void bindListeners() {
        serviceToggle.setOnCheckedChangeListener(this);
        settingsButton.setOnClickListener(this);
        uninstallButton.setOnClickListener(this);
    }

    private void updateServiceToggle() {
        // Reads the saved flag; a true value shows the toggle on without starting anything, since
        // no listener is attached yet.
        serviceToggle.setChecked(ServicePrefs.isServiceEnabled(this));
    }

    @Override
    public void onClick(final View view) {
        // Every click routed here vibrates for 40 ms before the view id is matched.
        vibrator.vibrate(40);
        switch (view.getId()) {
            case R.id.imv_settings:
                // Settings open as a full-width dialog anchored to the bottom edge, styled the
                // same way as the admin dialog.
                SettingsDialog dialog = new SettingsDialog(this);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams dialogBuilderLayoutParameters = dialogWindow.getAttributes();
                dialogBuilderLayoutParameters.windowAnimations = R.style.Theme_AppCompat_DayNight_Dialog;
                dialogBuilderLayoutParameters.gravity = Gravity.BOTTOM;
                dialogBuilderLayoutParameters.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(dialogBuilderLayoutParameters);
                dialog.show();
                break;
            case R.id.imv_uninstall:
                // The admin grant is removed first because Android will not uninstall an app that
                // is an active device admin; a failure is only logged, so the uninstall prompt
                // still opens.
                try {
                    devicePolicyManager.removeActiveAdmin(adminComponent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // ACTION_DELETE with a package: URI for this app's own package opens the system
                // uninstall prompt.
                Intent intent = new Intent();
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.setAction(Intent.ACTION_DELETE);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.toggle_service:
                if (isChecked) {
                    // With admin already active the service starts at once.
                    if (devicePolicyManager.isAdminActive(adminComponent)) {
                        Intent intentService = new Intent(this, SensorService.class);
                        startService(intentService);
                    } else if (!devicePolicyManager.isAdminActive(adminComponent)) {
                        // Without admin, the dialog's activate callback opens the system screen
                        // for granting admin to MyAdmin; its outcome comes back to
                        // onActivityResult under request code 1.
                        final PhoneAdminDialog phoneAdminDialog = new PhoneAdminDialog(this, new PhoneAdminDialog.OnActivateListener() {
                            @Override
                            public void onActivate() {
                                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                                startActivityForResult(intent, 1);
                            }
                        });
                        Window adminDialogWindow = phoneAdminDialog.getWindow();
                        adminDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams dialogBuilderLayoutParameters = adminDialogWindow.getAttributes();
                        dialogBuilderLayoutParameters.windowAnimations = R.style.Theme_AppCompat_DayNight_Dialog;
                        dialogBuilderLayoutParameters.gravity = Gravity.CENTER;
                        dialogBuilderLayoutParameters.width = WindowManager.LayoutParams.MATCH_PARENT;
                        adminDialogWindow.setAttributes(dialogBuilderLayoutParameters);
                        phoneAdminDialog.setCancelable(false);
                        phoneAdminDialog.setCanceledOnTouchOutside(false);
                        phoneAdminDialog.show();
                    }
                } else {
                    // Turning off shows a notice, stops the service and saves the disabled state,
                    // so the toggle starts unchecked on the next launch.
                    Toast.makeText(this, getString(R.string.application_stopped), Toast.LENGTH_SHORT).show();
                    stopService(new Intent(this, SensorService.class));
                    ServicePrefs.setServiceEnabled(false, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 2 matches the request made in onCreate. While any storage permission is still
            // missing and the system may still ask, the request is repeated, so a denial brings
            // the prompt back and "never ask again" ends it.
            case 2:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionUtils.checkPermissions(storagePermissions, this) != 0 && shouldShowRequestPermissionRationale(storagePermissions[0])) {
                        requestPermissions(storagePermissions, 2);
                    }
                } else {
                    if (!devicePolicyManager.isAdminActive(adminComponent)) {
                        final PhoneAdminDialog phoneAdminDialog = new PhoneAdminDialog(this, new PhoneAdminDialog.OnActivateListener() {
                            @Override
                            public void onActivate() {
                            }
                        });
                        Window adminDialogWindow = phoneAdminDialog.getWindow();
                        adminDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams dialogBuilderLayoutParameters = adminDialogWindow.getAttributes();
                        dialogBuilderLayoutParameters.windowAnimations = R.style.Theme_AppCompat_DayNight_Dialog;
                        dialogBuilderLayoutParameters.gravity = Gravity.CENTER;
                        dialogBuilderLayoutParameters.width = WindowManager.LayoutParams.MATCH_PARENT;
                        adminDialogWindow.setAttributes(dialogBuilderLayoutParameters);
                        phoneAdminDialog.setCancelable(false);
                        phoneAdminDialog.setCanceledOnTouchOutside(false);
                        phoneAdminDialog.show();
                    }
                }
                break;
            default:
                // Codes not made here go to the superclass so other requesters still receive their
                // results.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from the admin grant screen started with request code 1.
        switch (requestCode) {
            case 1:
                // The result code is ignored and admin status is checked directly: if granted, the
                // service starts; if declined, the toggle is unchecked, which runs the off branch
                // of onCheckedChanged.
                if (devicePolicyManager.isAdminActive(adminComponent)) {
                    Intent intentService = new Intent(this, SensorService.class);
                    startService(intentService);
                } else {
                    serviceToggle.setChecked(false);
                }
                break;
            default:
                // Other request codes are passed to the superclass unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; the start screen is then launched and the ad shown on top
        // only if it has already finished loading.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), StartActivity.class));
        if (interstitialAd != null && interstitialAd.isAdLoaded())
            interstitialAd.show();

    }

    /**
     * Builds the ad object and its configuration: a placement key from string resources, the
     * interstitial type, a server address, a blue background, centred text, a refresh interval of
     * 30, and a nested custom parameter map. Its listener only logs each SDK callback.
     */
    public void initInterstitialAd() {
        // init interstitial ad
        interstitialAd = new AdClientInterstitial(this);

        HashMap<ParamsType, Object> config = new HashMap<>();
        // The placement key comes from a string resource, so it can change without editing this
        // code.
        config.put(ParamsType.AD_PLACEMENT_KEY, (this.getResources().getString(R.string.adclint_interstitial)));
        config.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        config.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
        config.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        config.put(ParamsType.TEXT_ALIGN, "center");
        config.put(ParamsType.REFRESH_INTERVAL, 30);

        // Extra key-value pairs are passed as their own map under the CUSTOM key.
        Map<String, Object> customMap = new HashMap<String, Object>();
        customMap.put("param", "1234");
        config.put(ParamsType.CUSTOM, customMap);

        interstitialAd.setConfiguration(config);

        // Every callback only writes a debug log line under one tag; none of them changes state in
        // this activity.
        interstitialAd.addClientAdListener(new ClientAdListener() {
            @Override
            public void onReceivedAd(AbstractAdClientView view) {
                Log.d("TestApp", "--> Ad received callback (interstitial).");
            }

            @Override
            public void onFailedToReceiveAd(AbstractAdClientView view) {
                Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
            }

            @Override
            public void onClickedAd(AbstractAdClientView view) {
                Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
            }

            @Override
            public void onLoadingAd(AbstractAdClientView view, String url) {
                // Load progress is reported by asking the ad whether it is loaded at the moment of
                // this callback.
                if (interstitialAd.isAdLoaded()) {
                    Log.d("TestApp", "--> Ad loaded (interstitial).");
                } else {
                    Log.d("TestApp", "--> Ad not loaded (interstitial).");
                }
            }

            @Override
            public void onClosedAd(AbstractAdClientView view) {
                Log.d("TestApp", "--> Ad closed callback (interstitial).");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (interstitialAd != null) {
            // signal the SDK's interstitial ad that the activity has resumed
            interstitialAd.resume();
        }
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause, the reverse of onResume, where it resumes after
        // super.
        if (interstitialAd != null) {
            // signal the SDK's interstitial ad that the activity has paused
            interstitialAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad before the activity is torn down; nothing in this class uses it
        // afterwards.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
