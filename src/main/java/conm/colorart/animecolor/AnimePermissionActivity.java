/*
 * Storage permission gate: once read and write are granted, it opens AnimMainActivity and finishes
 * itself. Until then it waits on the system's permission result.
 */
package conm.colorart.animecolor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.colorart.animemangacoloring.R;

public class AnimePermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_nimepermission);
        // True means nothing needs asking (already granted, or below Android M), so the main
        // screen opens at once.
        if (PermissionHelper.requestStoragePermissions(this, this, true)) {
            startActivity(new Intent(this, AnimMainActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // 123 is the request code that PermissionHelper uses for every request.
        if (requestCode == 123) {
            // Index 0 is the read permission and index 1 the write permission, in the order they
            // were requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, AnimMainActivity.class));
                finish();
            } else {
                // On denial, ask again with isFirstTime false, which shows the rationale dialog.
                PermissionHelper.requestStoragePermissions(getApplicationContext(), this, false);
            }
        }
    }
}
