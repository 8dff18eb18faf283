/*
 * Checks read and write external storage permissions and asks for them when either is missing. It
 * returns true when no request is needed, and false after starting a request or dialog. The result
 * then reaches the activity's onRequestPermissionsResult under code 123. With isFirstTime false,
 * the user first sees a message dialog that either repeats the request or finishes the activity.
 */
package conm.colorart.animecolor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.colorart.animemangacoloring.R;

public class PermissionHelper {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean requestStoragePermissions(final Context context, final Activity activity, boolean isFirstTime) {
        String permission_message = activity.getResources().getString(R.string.permission_message);
        // Below Android M, permissions are granted at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Either permission missing starts the flow; both are requested together.
            if (readCheck != PackageManager.PERMISSION_GRANTED || writeCheck != PackageManager.PERMISSION_GRANTED) {
                // A rationale is possible only after an earlier denial without "don't ask again".
                // After a denial with it, a request would be denied without showing anything, so
                // repeat requests show the dialog whatever the rationale says.
                if (!isFirstTime || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Cases: a repeat call shows the dialog; a first call asks the system
                    // directly, through this branch's else when a rationale is due, or through the
                    // outer else when none is due.
                    if (!isFirstTime) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        // The dialog can't be cancelled: No finishes the activity and Yes repeats
                        // the request.
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage(permission_message + "?");
                        alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                activity.finish();
                            }
                        });
                        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface arg0, int arg1) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                            }
                        });

                        AlertDialog dialog = alertDialog.create();
                        dialog.show();
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    }
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
