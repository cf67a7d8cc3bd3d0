package com.app.bopsee.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.app.bopsee.R;
import com.app.bopsee.notification.MyFirebaseInstanceIDService;
import com.app.bopsee.utils.PreferenceHelper;
import com.app.bopsee.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Splash screen that sets up Firebase and requests storage, camera and audio permissions. It moves
 * on only when every permission is granted.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        FirebaseMessaging.getInstance().subscribeToTopic("bopsee_android");
        startService(new Intent(SplashActivity.this, MyFirebaseInstanceIDService.class));
        // Only whether a token exists is logged, never its value. The token can still be null
        // right after install.
        String token = FirebaseInstanceId.getInstance().getToken();
        Utils.log("Firebase", "token: " + (token != null ? "present" : "null"));

        // All four permissions must be granted. Any denial shows the settings dialog, and no next
        // screen is started.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.RECORD_AUDIO)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // This waits 2000 ms before routing. finish() then removes the splash
                            // from the back stack, so Back does not return to it.
                            new Handler().postDelayed(() -> {
                                // Back during the wait closed the splash: no screen follows it.
                                if (isFinishing()) {
                                    return;
                                }
                                PreferenceHelper preferenceHelper = new PreferenceHelper(
                                        SplashActivity.this, "BopseeConfigs");
                                // "login" defaults to false, so without a stored login the user
                                // goes to GettingStartActivity.
                                if (preferenceHelper.getBoolean("login", false)) {
                                    startActivity(new Intent(
                                            SplashActivity.this, DashboardActivity.class));
                                } else {
                                    startActivity(new Intent(
                                            SplashActivity.this, GettingStartActivity.class));
                                }
                                finish();
                            }, 2000);
                        } else // permission denied, show alert dialog
                        {
                            showPermissionsDialog();
                            Utils.log("SplashActivity", "onPermissionsChecked: Denied");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown; the request goes straight on to the system
                        // prompt.
                        token.continuePermissionRequest();
                        Utils.log("SplashActivity", "onPermissionsChecked: Denieddd");
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // On a permission error, the splash closes without starting any screen.
                Utils.log("SplashActivity", "onPermissionsChecked: Denied");
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                finish();
            }
        }).check();
    }

    /**
     * Cancel finishes this activity. The settings button leaves it open behind the system settings
     * screen, to check again on return.
     */
    private void showPermissionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openAppSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
            finish();
        });
        builder.show();
    }

    // navigating user to app settings
    private void openAppSettings() {
        // Opens this app's own details page in system settings. Request code 101 is the value a
        // returned result would carry.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Back from the settings screen, whatever it answers: the splash starts again and checks the
     * permissions anew.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            recreate();
        }
    }
}
