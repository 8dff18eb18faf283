/*
 * Plays back the user's coloring on a black silhouette of the chosen outline, then shows the
 * share, rate and home buttons and saves the finished picture. onWindowFocusChanged starts the
 * replay once: a Timer posts a tick to the UI thread every 50 ms, and each tick asks animeView to
 * fill the next item of ColorGroups.groups. On the last item the timer stops and revealButtons
 * runs, which calls applyOverlay and saveToGallery in turn. The work reads shared static state:
 * AnimMainActivity.selectedPosition picks the outline and file name, and ColorGroups.bitmap is
 * replaced by the overlaid result before it is written and shared.
 */
package conm.colorart.animecolor.Activites;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.colorart.animemangacoloring.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import conm.colorart.animecolor.Activites.SaveData.ColorGroups;
import conm.colorart.animecolor.AnimMainActivity;
import conm.colorart.animecolor.Dialog.AppDialogs;
import conm.colorart.animecolor.customView.AnimeAnimationView;
import conm.colorart.animecolor.data.ImageNames;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class AnimeSave_Activity extends AppCompatActivity {
    private Button rateButton;
    private Button homeButton;
    private Button shareButton;
    private ImageView backIcon;
    private LinearLayout backLayout;
    public AnimeAnimationView animeView;
    /**
     * Guards the replay setup, because onWindowFocusChanged runs on every focus gain and loss, not
     * just the first.
     */
    public boolean started = false;
    private AdRequest adRequest;
    public InterstitialAd interstitialAd;
    /**
     * Set on the UI thread once the last group item is filled; until then onKeyDown gives key
     * presses no default handling.
     */
    private boolean finished;
       /**
        * Cursor into ColorGroups.groups: rowIndex picks the group and columnIndex the item inside
        * it.
        */
       private int rowIndex = 0, columnIndex = 0;
    private Timer timer;


    public void backClick(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        AppDialogs.showBackDialog(AnimeSave_Activity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until the replay ends, key presses return false without reaching the superclass's
        // default handling.
        if(finished)
        return super.onKeyDown(keyCode, event);
        else
            return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_animesave_);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interAds));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        bindViews();
        setListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The replay cannot go on without the screen; ticks stop with it.
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The view has been laid out by the first focus change, so the silhouette is set and the
        // timer is started here rather than in onCreate.
        if (!started) {
            Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), AnimeColorImage_Activity.outlineResIds[AnimMainActivity.selectedPosition]);
            // The silhouette keeps the outline's transparent areas, and the mutable copy is what
            // animeView fills during the replay.
            Bitmap blackBitmap = darkenBitmap(sourceBitmap).copy(sourceBitmap.getConfig(), true);
            sourceBitmap.recycle();   //no more use of the source bitmap in this method so recycle now to free memory
            animeView.setBitmap(blackBitmap);
            animeView.invalidate();
            started = true;
            // Fills the color groups item by item on each timer tick until the last one is reached
            final Runnable task = new Runnable() {
                public void run() {
                    animeView.fillGroupItem(rowIndex, columnIndex);
                    // Example with groups of sizes 2 and 1: tick one fills (0,0) in the else
                    // branch and moves to column 1; tick two fills (0,1) and moves to (1,0); tick
                    // three fills (1,0), finds the last item and finishes.
                    if (ColorGroups.groups.size() - 1 == rowIndex && ColorGroups.groups.get(rowIndex).size() - 1 == columnIndex) {
                        Toast.makeText(AnimeSave_Activity.this, "Congratulations", Toast.LENGTH_SHORT).show();
                        // Cancelling inside the tick stops any further ticks from posting fills
                        // past the end of the groups.
                        timer.cancel();
                        revealButtons();
                        finished=true;
                    } else if (ColorGroups.groups.get(rowIndex).size() - 1 == columnIndex) {
                        columnIndex = 0;
                        rowIndex++;
                    } else {
                        animeView.fillGroupItem(rowIndex, columnIndex);
                        columnIndex++;
                    }
                }
            };
            timer = new Timer();
            // The first tick comes after a 300 ms delay and then every 50 ms; the timer thread
            // only posts the task, so the view is touched only on the UI thread.
            timer.schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(task);
                }
            }, 300, 50);

        }
    }
    private void bindViews() {
        backIcon = findViewById(R.id.back_icon);
        animeView = findViewById(R.id.animateView);
        shareButton = findViewById(R.id.share_Button);
        rateButton = findViewById(R.id.save_Button);
        homeButton = findViewById(R.id.home_Button);
        backLayout = findViewById(R.id.backL);
        // Every control stays hidden during the replay, and revealButtons shows them once it ends.
        backLayout.setVisibility(View.INVISIBLE);
        shareButton.setVisibility(View.INVISIBLE);
        rateButton.setVisibility(View.INVISIBLE);
        homeButton.setVisibility(View.INVISIBLE);
    }
    private void setListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing works only after a finished picture exists in ColorGroups.bitmap;
                // otherwise the tap does nothing.
                if(ColorGroups.bitmap!=null){
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // A new MediaStore image entry is created for each share, and the JPEG is
                    // written to it at quality 100.
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try {
                        OutputStream outstream = getContentResolver().openOutputStream(uri);
                        Bitmap image=ColorGroups.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                        image.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                        outstream.close();
                    } catch (Exception e) {
                        // A failed write is only logged, so the chooser still opens with the uri.
                        System.err.println(e.toString());
                    }

                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share, "Share Image"));
                }
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = getPackageName();
                try {
                    // Tries the store app's market scheme first, and falls back to the web page
                    // when no app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + packageName)));
                }
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDialogs.showHomeDialog(AnimeSave_Activity.this);
            }
        });
    }


    public Bitmap darkenBitmap(Bitmap bitmap) {
        Bitmap silhouette = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(silhouette);
        Bitmap workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas.drawBitmap(workingBitmap, 0,0, null);
        // SRC_ATOP paints black only where the drawn outline already has alpha, so transparent
        // pixels stay transparent and the shape becomes a solid silhouette.
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        return silhouette;
    }
    private void applyOverlay(){
        if(ColorGroups.bitmap!=null){
            // The filled view bitmap is copied so the outline overlay never draws into the bitmap
            // animeView shows.
            ColorGroups.bitmap = drawOverlay(animeView.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
            saveToGallery();
        }else{
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
    private Bitmap drawOverlay(Bitmap bitmap){
        Canvas tempCanvas = new Canvas(bitmap);
        Bitmap overlay= BitmapFactory.decodeResource(getResources(), AnimeColorImage_Activity.colorOutlineResIds[AnimMainActivity.selectedPosition]);
        // The colored outline is drawn at the origin on top of the filled regions, so its lines
        // cover the fill edges.
        tempCanvas.drawBitmap(overlay,  0, 0, null);
        return bitmap;
    }
    private void revealButtons(){
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        backLayout.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        rateButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.VISIBLE);
        shareButton.startAnimation(shakeAnimation);
        rateButton.startAnimation(shakeAnimation);
        homeButton.startAnimation(shakeAnimation);
        backIcon.startAnimation(shakeAnimation);
        // Runs after the buttons are shown, so the share button sees the overlaid
        // ColorGroups.bitmap.
        applyOverlay();

    }
    private void saveToGallery(){
        String folderName=getApplicationContext().getString(R.string.folder_name);
        // The name comes from ImageNames.animeNames at the selected position, so saving the same
        // picture again writes to the same file.
        final String filePath=buildImagePath(folderName, AnimMainActivity.selectedPosition, "png");
        try {
            OutputStream stream = new FileOutputStream(filePath);
            ColorGroups.bitmap.copy(Bitmap.Config.ARGB_8888, true).compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            // The media scan broadcast lets gallery apps list the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
            Toast.makeText(getApplicationContext(), "Image Saved!", Toast.LENGTH_SHORT).show();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }

    }
    public static String getStorageDir(String folderName){
        // A null folder name gives null, and no directory is created.
        if(folderName==null)
            return null;
        File sdDir = new File(Environment.getExternalStorageDirectory(), folderName);
        if(!sdDir.exists()){
            // Missing parent folders are created as well.
            sdDir.mkdirs();
        }
        return sdDir.getAbsolutePath();
    }

    public static String buildImagePath(String folderName, int imgPos, String format){
        return getStorageDir(folderName) + "/" + ImageNames.animeNames[imgPos] + "." + format;
    }

}
