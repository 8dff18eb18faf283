/*
 * Runs the color-by-number screen for the picture chosen at AnimMainActivity.selectedPosition. It
 * reads that picture's asset, splits it into color groups of cell coordinates, and shows the
 * colors in a horizontal palette. Once the window first gets focus, it hands a blackened outline
 * bitmap to AnimeColoringView. Picking a palette entry selects and marks that group in the view,
 * and a finished picture comes back through onGroupComplete, which clears saved progress and shows
 * a congratulations dialog. Progress lives in filledCells and filledCounts, which are written to
 * and read from a Room table on background threads, keyed by the picture's name, while the
 * finished bitmap and its groups pass to AnimeSave_Activity through static fields of ColorGroups.
 */
package conm.colorart.animecolor.Activites;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.colorart.animemangacoloring.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import conm.colorart.animecolor.Activites.SaveData.ColorGroups;
import conm.colorart.animecolor.AnimMainActivity;
import conm.colorart.animecolor.Dialog.AppDialogs;
import conm.colorart.animecolor.RoomData.PBNDatabase;
import conm.colorart.animecolor.RoomData.Pbn;
import conm.colorart.animecolor.adapters.ColorPaletteAdapter;
import conm.colorart.animecolor.customView.AnimeColoringView;
import conm.colorart.animecolor.data.ImageNames;
import conm.colorart.animecolor.data.ProgressData;
import conm.colorart.animecolor.model.ColorLists;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as both the palette's click listener and the coloring view's completion listener, so both
 * callbacks arrive here.
 */
public class AnimeColorImage_Activity extends AppCompatActivity implements ColorPaletteAdapter.ColorListener, AnimeColoringView.GroupCompleteListener {

    /**
     * Opens the save screen when clicked; showCongratulations makes it visible.
     */
    public LinearLayout forwardLayout;
    private LinearLayout backLayout, musicLayout;
    AdView adView;
    private ImageView musicImage, hintView,zoomHintView;
    /**
     * Flipped together with its icon by the hint button; it starts false, while zoomHintShown
     * starts true.
     */
    public boolean hintShown;
    MediaPlayer mediaPlayer;
    SharedPreferences prefs;
    private RecyclerView colorRecyclerView;
    public ColorPaletteAdapter colorAdapter;
    public ProgressDialog progressDialog;
    private AnimeColoringView coloringView;
    /**
     * Holds one Boolean per cell, nested per color group in the same order as colorData's groups.
     * onCreate builds it all false, and loadProgressFromDb replaces it with stored progress.
     */
    public ArrayList<ArrayList<Boolean>> filledCells = new ArrayList<>();
    /**
     * Holds one int per group, sized from the tags list; it is saved and restored together with
     * filledCells.
     */
    public int filledCounts[];
    public ColorLists colorData;
    private PBNDatabase pbnDatabase;
    /**
     * Made invisible once loadProgressFromDb is done, whether or not any progress was stored.
     */
    private View hideLayer;

    /**
     * Asset names of the picture data, indexed by AnimMainActivity.selectedPosition. outlineResIds
     * and colorOutlineResIds list the same numbers in the same order, so one index picks matching
     * data and drawables. Reordering one of the three arrays means reordering all of them.
     */
    private String[] pictureFileNames = new String[]{
            "mid12.txt",
            "mid1.txt",
            "mid14.txt",
            "mid15.txt",
            "mid2.txt",
            "mid16.txt",
            "mid17.txt",
            "mid18.txt",
            "mid19.txt",
            "mid20.txt",
            "mid21.txt",
            "mid3.txt",
            "mid22.txt",
            "mid28.txt",
            "mid4.txt",
            "mid29.txt",
            "mid31.txt",
            "mid32.txt",
            "mid33.txt",
            "mid34.txt",
            "mid35.txt",
            "mid5.txt",
            "mid36.txt",
            "mid37.txt",
            "mid6.txt",
            "mid38.txt",
            "mid39.txt",
            "mid40.txt",
            "mid41.txt",
            "mid42.txt",
            "mid43.txt",
            "mid7.txt",
            "mid44.txt",
            "mid45.txt",
            "mid8.txt",
            "mid46.txt",
            "mid47.txt",
            "mid48.txt",
            "mid49.txt",
            "mid50.txt",
            "mid51.txt",
            "mid9.txt",
            "mid52.txt",
            "mid53.txt",
            "mid10.txt",
            "mid54.txt",
            "mid55.txt",
            "mid56.txt",
            "mid57.txt",
            "mid11.txt",
            "mid23.txt",
            "mid24.txt",
            "mid25.txt",
            "mid26.txt",
            "mid27.txt",
            "mid30.txt",
            "mid13.txt"
    };

    /**
     * Black-and-white outlines that onWindowFocusChanged turns into the base bitmap of the
     * coloring view.
     */
    public static final Integer[] outlineResIds = {
            R.drawable.outline12,
            R.drawable.outline1,
            R.drawable.outline14,
            R.drawable.outline15,
            R.drawable.outline2,
            R.drawable.outline16,
            R.drawable.outline17,
            R.drawable.outline18,
            R.drawable.outline19,
            R.drawable.outline20,
            R.drawable.outline21,
            R.drawable.outline3,
            R.drawable.outline22,
            R.drawable.outline28,
            R.drawable.outline4,
            R.drawable.outline29,
            R.drawable.outline31,
            R.drawable.outline32,
            R.drawable.outline33,
            R.drawable.outline34,
            R.drawable.outline35,
            R.drawable.outline5,
            R.drawable.outline36,
            R.drawable.outline37,
            R.drawable.outline6,
            R.drawable.outline38,
            R.drawable.outline39,
            R.drawable.outline40,
            R.drawable.outline41,
            R.drawable.outline42,
            R.drawable.outline43,
            R.drawable.outline7,
            R.drawable.outline44,
            R.drawable.outline45,
            R.drawable.outline8,
            R.drawable.outline46,
            R.drawable.outline47,
            R.drawable.outline48,
            R.drawable.outline49,
            R.drawable.outline50,
            R.drawable.outline51,
            R.drawable.outline9,
            R.drawable.outline52,
            R.drawable.outline53,
            R.drawable.outline10,
            R.drawable.outline54,
            R.drawable.outline55,
            R.drawable.outline56,
            R.drawable.outline57,
            R.drawable.outline11,
            R.drawable.outline23,
            R.drawable.outline24,
            R.drawable.outline25,
            R.drawable.outline26,
            R.drawable.outline27,
            R.drawable.outline30,
            R.drawable.outline13
    };

    /**
     * Outlines that overlayColorOutline draws over the finished picture before it is written to a
     * file.
     */
    public static final Integer[] colorOutlineResIds = {
            R.drawable.color_outline12,
            R.drawable.color_outline1,
            R.drawable.color_outline14,
            R.drawable.color_outline15,
            R.drawable.color_outline2,
            R.drawable.color_outline16,
            R.drawable.color_outline17,
            R.drawable.color_outline18,
            R.drawable.color_outline19,
            R.drawable.color_outline20,
            R.drawable.color_outline21,
            R.drawable.color_outline3,
            R.drawable.color_outline22,
            R.drawable.color_outline28,
            R.drawable.color_outline4,
            R.drawable.color_outline29,
            R.drawable.color_outline31,
            R.drawable.color_outline32,
            R.drawable.color_outline33,
            R.drawable.color_outline34,
            R.drawable.color_outline35,
            R.drawable.color_outline5,
            R.drawable.color_outline36,
            R.drawable.color_outline37,
            R.drawable.color_outline6,
            R.drawable.color_outline38,
            R.drawable.color_outline39,
            R.drawable.color_outline40,
            R.drawable.color_outline41,
            R.drawable.color_outline42,
            R.drawable.color_outline43,
            R.drawable.color_outline7,
            R.drawable.color_outline44,
            R.drawable.color_outline45,
            R.drawable.color_outline8,
            R.drawable.color_outline46,
            R.drawable.color_outline47,
            R.drawable.color_outline48,
            R.drawable.color_outline49,
            R.drawable.color_outline50,
            R.drawable.color_outline51,
            R.drawable.color_outline9,
            R.drawable.color_outline52,
            R.drawable.color_outline53,
            R.drawable.color_outline10,
            R.drawable.color_outline54,
            R.drawable.color_outline55,
            R.drawable.color_outline56,
            R.drawable.color_outline57,
            R.drawable.color_outline11,
            R.drawable.color_outline23,
            R.drawable.color_outline24,
            R.drawable.color_outline25,
            R.drawable.color_outline26,
            R.drawable.color_outline27,
            R.drawable.color_outline30,
            R.drawable.color_outline13
    };

    /**
     * Makes onWindowFocusChanged set up the bitmap and load progress only once per activity
     * instance.
     */
    private boolean bitmapLoaded = false;
    /**
     * Read from the isMusic preference in onCreate and written back in onPause.
     */
    boolean musicOn = true;
    /**
     * Once this is set, shareImage stops saving progress, because the picture is finished and its
     * stored row has been deleted.
     */
    private boolean congratsShown = false;
    public boolean zoomHintShown = true;


    /**
     * Turns every non-transparent pixel of bm black while keeping its alpha. SRC_ATOP paints black
     * only where the drawn copy already has coverage, scaled by that pixel's alpha. So a
     * half-transparent gray line becomes half-transparent black, and fully transparent pixels stay
     * clear. The result is a new bitmap.
     */
    private Bitmap withBlackBackground(Bitmap bm) {
        Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Bitmap mutableBitmap = bm.copy(Bitmap.Config.ARGB_8888, true);

        canvas.drawBitmap(mutableBitmap, 0, 0, null);
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        return output;
    }

    /**
     * Builds the color groups from three sections: data[0] holds comma-separated cell coordinates
     * in x:y form, data[1] holds one color string per group, and data[2] holds how many cells each
     * group has. For example, coordinates 10:20,30:40,50:60 with colors #FF0000,#00FF00 and counts
     * 2,1 give group 0 the cells 10:20 and 30:40 under #FF0000 with tag 2, and give group 1 the
     * cell 50:60. With null data every section is empty, and an empty ColorLists comes back.
     */
    private ColorLists parseColorData(String[] data) {
        String[] coordinate = new String[0];
        if (data != null && data[0] != null) {
            coordinate = data[0].split(",");
        }
        Log.e("Length", "Coordinate length is: " + coordinate.length);

        List<String> coordinateList = new LinkedList<>(Arrays.asList(coordinate));
        // A missing section keeps the values of the previous one
        String[] colorCodes = coordinate;
        if (data != null && data[1] != null) {
            colorCodes = data[1].split(",");
        }
        Log.e("Length", "Color Code length is: " + colorCodes.length);

        List<String> colorCodeList = new LinkedList<>(Arrays.asList(colorCodes));

        String[] blockNumber = colorCodes;
        if (data != null && data[2] != null) {
            blockNumber = data[2].split(",");
        }
        Log.e("Length", "Block Number length is: " + blockNumber.length);

        List<String> blockNumberList = new LinkedList<>(Arrays.asList(blockNumber));
        ColorLists colorData = new ColorLists();
        // The number of groups is the number of colors. data[2] needs at least that many entries,
        // and the counts must not add up to more than the coordinates, or get or parseInt throws.
        for (int i = 0; i < colorCodeList.size(); i++) {
            ArrayList<String> groupCoordinates = new ArrayList<>();
            for (int j = 0; j < Integer.parseInt(blockNumberList.get(i)); j++) {
                // Taking and then removing index 0 uses the list as a queue, so each group starts
                // where the previous one stopped; a LinkedList keeps these front removals cheap.
                groupCoordinates.add(coordinateList.get(0));
                coordinateList.remove(0);
            }
            colorData.addGroup(groupCoordinates);
            // The color string becomes the group's title and is later passed to Color.parseColor,
            // so it must be in a form that method accepts, such as #RRGGBB.
            colorData.addTitle(colorCodeList.get(i));
            // The tag is the cell count as text; onCreate uses the size of the tag list to size
            // filledCounts.
            colorData.addTag(blockNumberList.get(i));
        }

        // Logs each group's color, count and coordinates, for checking how an asset was parsed.
        for (int k = 0; k < colorData.getTitles().size(); k++) {
            Log.e("Color Code", colorData.getTitles().get(k));
            Log.e("Color Code", colorData.getTags().get(k));
            Log.e("Color Code", "" + colorData.getGroups().get(k));
        }

        return colorData;
    }

    /**
     * Draws the current picture's color outline drawable at the top-left corner of bitmap, in
     * place and at its decoded size, and returns the same object. The bitmap must be mutable,
     * which shareImage ensures by copying it first.
     */
    private Bitmap overlayColorOutline(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), colorOutlineResIds[AnimMainActivity.selectedPosition]);
        canvas.drawBitmap(bm, 0, 0, null);
        return bitmap;
    }

    /**
     * Reads a whole asset as UTF-8 and joins its lines with no separator, so line breaks vanish.
     * It then splits the text at each semicolon into the sections parseColorData expects. Returns
     * null if the asset cannot be opened or read; the reader is closed in every case, and a
     * failure to close is ignored.
     */
    private String[] readAssetLines(String assetName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open(assetName), "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString().split(";");
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Wires the three header layouts; bindViews must have run first so that these fields are set.
     */
    private void setClickListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands a copy of the current bitmap, plus the groups and titles, to
                // AnimeSave_Activity through ColorGroups' static fields. These must be set before
                // the activity starts.
                ColorGroups.bitmap = coloringView.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                ColorGroups.groups = colorData.getGroups();
                ColorGroups.titles = colorData.getTitles();
                Intent intent = new Intent(AnimeColorImage_Activity.this, AnimeSave_Activity.class);
                startActivity(intent);
            }
        });
        musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The music_hover icon means playing and the music icon means paused, the same
                // pairing onCreate uses.
                if (musicOn) {
                    mediaPlayer.pause();
                    musicOn = false;
                    musicImage.setImageResource(R.drawable.music);
                } else {
                    mediaPlayer.start();
                    musicOn = true;
                    musicImage.setImageResource(R.drawable.music_hover);
                }
            }
        });
    }

    /**
     * Must run after setContentView. It also creates the loading dialog that onColorClick shows.
     */
    private void bindViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading!");
        coloringView = findViewById(R.id.coloringView);
        colorRecyclerView = findViewById(R.id.colorRecyclerView);
        backLayout = findViewById(R.id.back_Image);
        forwardLayout = findViewById(R.id.forward_Image);
        musicLayout = findViewById(R.id.musicParent);
        musicImage = findViewById(R.id.music_Image);
        hintView = findViewById(R.id.iv_hint);
        zoomHintView = findViewById(R.id.iv_zoomHint);
    }

    /**
     * Snapshots filledCells and filledCounts into a ProgressData on the calling thread, then
     * inserts a Pbn row with status 1, keyed by the picture's name, on a new thread. The work goes
     * to a background thread because Room refuses queries on the main thread unless the builder
     * allows them, and onCreate does not allow them.
     */
    private void saveProgressToDb() {
        final ProgressData progressData = new ProgressData();
        progressData.setFlags(filledCells, false);
        progressData.setGroupCheck(filledCounts, false);
        Thread addThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Pbn pbn = new Pbn();
                pbn.setPbnId(ImageNames.animeNames[AnimMainActivity.selectedPosition]);
                pbn.setPbnFlag(progressData.flags);
                pbn.setPbnBlock(progressData.groupCheck);
                pbn.setPbnStatus("1");
                pbnDatabase.pbnDao().insert(pbn);
                Log.e("PBN", "Data Filling Done!");
            }
        });
        addThread.start();
    }

    private void loadProgressFromDb() {
        Thread loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread and looks up the row by the same name saveProgressToDb
                // uses as its key.
                final Pbn pbn = pbnDatabase.pbnDao().findById(ImageNames.animeNames[AnimMainActivity.selectedPosition]);
                Log.e("PBN", "PBN value is:" + pbn);
                // When no progress is stored, it only reveals the view on the UI thread and stops.
                if (pbn == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLayer.setVisibility(View.INVISIBLE);
                        }
                    });
                    return;
                }
                ProgressData progressData = new ProgressData();
                progressData.flags = pbn.getPbnFlag();
                progressData.groupCheck = pbn.getPbnBlock();
                // Stored progress replaces the all-false lists built in onCreate, so its groups
                // and cells must line up with the current colorData.
                filledCells = progressData.getFlags();
                filledCounts = progressData.getGroupCheck();
                // The row is removed as soon as it is read; shareImage writes it again while the
                // picture is unfinished.
                pbnDatabase.pbnDao().deleteById(ImageNames.animeNames[AnimMainActivity.selectedPosition]);
                if (colorData != null) {
                    // Repaints each cell marked filled with its group's color, at the x:y
                    // coordinate stored for that cell. For example, cell 120:45 in a group titled
                    // #00FF00 becomes fillAt(120, 45, green).
                    for (int k = 0; k < colorData.getGroups().size(); k++) {
                        for (int l = 0; l < colorData.getGroups().get(k).size(); l++) {
                            if (filledCells.get(k).get(l)) {
                                String strCoordinate = colorData.getGroups().get(k).get(l);
                                String[] splitCoordinate = strCoordinate.split(":");
                                coloringView.fillAt(Integer.parseInt(splitCoordinate[0]), Integer.parseInt(splitCoordinate[1]), Color.parseColor(colorData.getTitles().get(k)));
                            }
                        }
                    }
                }
                // Views may only be changed on the UI thread, so the reveal is posted there after
                // all cells are repainted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLayer.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
        loadThread.start();
    }

    /**
     * Writes ColorGroups.bitmap as a PNG to the path from buildImagePath, replacing any earlier
     * file for this picture. It then broadcasts a media-scan request so the file shows up in
     * gallery apps. The quality value of 100 has no effect, because PNG is lossless. On a file or
     * write error the stack trace is printed and no toast appears.
     */
    private void saveImageToFile() {

        String path = buildImagePath(getApplicationContext().getString(R.string.folder_name), AnimMainActivity.selectedPosition, "png");

        OutputStream outStream = null;
        File file = new File(path);

        try {
            outStream = new FileOutputStream(path);
            Bitmap mutableBitmap = ColorGroups.bitmap.copy(Bitmap.Config.ARGB_8888, true);
            mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            outStream.flush();
            outStream.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Data Saved!", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the absolute path of albumName under external storage, creating any missing
     * directories first; a null name gives null.
     */
    public String getFolderPath(String albumName) {
        if (albumName == null)
            return null;
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory(), albumName);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        return mediaStorageDir.getAbsolutePath();
    }

    /**
     * Joins the folder, the picture's name at sourceIndex and the extension. For example, album
     * Art, index 0 and type png give the external storage path, then /Art/, then animeNames[0]
     * followed by .png.
     */
    public String buildImagePath(String albumName, int sourceIndex, String typeParam) {

        String ret = getFolderPath(albumName) + "/";
        ret = ret + ImageNames.animeNames[sourceIndex] + "." + typeParam;
        return ret;
    }

    /**
     * Only clicks tagged 11, the value this activity passes to its ColorPaletteAdapter, are
     * handled; others are ignored. Selecting shows the loading dialog, tells the view the color
     * and index of the active group, marks that group's cells in its color, and highlights the
     * entry in the palette.
     */
    @Override
    public void onColorClick(int position, int from) {
        if (from == 11) {
            progressDialog.show();
            coloringView.selectGroup(Color.parseColor(colorData.getTitles().get(position)), position);
            coloringView.markGroup(colorData.getGroups().get(position), Color.parseColor(colorData.getTitles().get(position)));
            colorAdapter.setSelectedPosition(position);
            colorAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Makes the same selection as onColorClick but without the loading dialog, and scrolls the
     * palette to the entry; it does nothing until colorData is set.
     */
    public void selectColor(int index) {
        if (colorData != null) {
            coloringView.selectGroup(Color.parseColor(colorData.getTitles().get(index)), index);
            coloringView.markGroup(colorData.getGroups().get(index), Color.parseColor(colorData.getTitles().get(index)));
            colorAdapter.setSelectedPosition(index);
            colorAdapter.notifyDataSetChanged();
            colorRecyclerView.scrollToPosition(index);
        }
    }

    /**
     * Dispatches on the clicked view's id. The two toggles flip their flag and icon, then reach
     * invalidate so the coloring view redraws. The help and default branches return early and skip
     * that redraw.
     */
    public void headerButtonClick(View view) {
        switch (view.getId()) {

            case R.id.iv_hint:
                if (hintShown) {
                    hintView.setImageResource(R.drawable.hint);
                    hintShown = false;
                } else {
                    hintView.setImageResource(R.drawable.hint_hover);
                    hintShown = true;
                }
                break;
            case R.id.iv_help:
                // Any touch on the tutorial page, or a click on the dialog's root layout,
                // dismisses the dialog.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.animedialog_help);
                WebView browser = dialog.findViewById(R.id.help2_webView);
                browser.loadUrl("file:///android_asset/responsive/tutorial.html");
                browser.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dialog.dismiss();
                        return true;
                    }
                });
                dialog.findViewById(R.id.main_ralative).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                // A transparent window background leaves only the dialog layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                lp.copyFrom(window.getAttributes());
                window.setAttributes(lp);
                dialog.show();
                return;

            case R.id.zoomHintParent:
                if (zoomHintShown) {
                    zoomHintView.setImageResource(R.drawable.zoom_hint);
                    zoomHintShown = false;
                } else {
                    zoomHintView.setImageResource(R.drawable.zoom_hint_hover);
                    zoomHintShown = true;
                }
                break;
            default:
                return;
        }
        coloringView.invalidate();
    }

    /**
     * Called by the coloring view when the picture is complete.
     */
    @Override
    public void onGroupComplete() {

        showCongratulations();
    }

    /**
     * Marks the picture finished and deletes its stored progress on a background thread, for the
     * same Room threading reason as saving. It reveals the forward button and shows a full-screen
     * dialog that cannot be cancelled, so only Done or Share closes it.
     */
    public void showCongratulations() {
        congratsShown = true;
        Thread deleteThread = new Thread(new Runnable() {
            @Override
            public void run() {
                pbnDatabase.pbnDao().deleteById(ImageNames.animeNames[AnimMainActivity.selectedPosition]);
            }
        });
        deleteThread.start();
        forwardLayout.setVisibility(View.VISIBLE);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.animecongratulationdialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.black);

        dialog.setCancelable(false);

        Button dialogButtonDONE = dialog.findViewById(R.id.dialogButtonDONE);
        dialogButtonDONE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button dialogButtonShare = dialog.findViewById(R.id.dialogButtonShare);

        dialogButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same ColorGroups handoff as the forward button, then closes the dialog.
                ColorGroups.bitmap = coloringView.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                ColorGroups.groups = colorData.getGroups();
                ColorGroups.titles = colorData.getTitles();
                Intent intent = new Intent(AnimeColorImage_Activity.this, AnimeSave_Activity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Saves progress first unless the picture is finished. It then copies the coloring view's
     * bitmap, draws the color outline on that copy and writes it to external storage. Working on a
     * copy keeps the outline off the view's own bitmap, and ColorGroups.bitmap ends up holding the
     * outlined copy.
     */
    public void shareImage() {

        if (!congratsShown) {
            saveProgressToDb();
        }
        ColorGroups.bitmap = coloringView.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        ColorGroups.bitmap = overlayColorOutline(ColorGroups.bitmap);
        saveImageToFile();
    }

    /**
     * Leaves through the exit prompt from AppDialogs rather than finishing straight away.
     */
    @Override
    public void onBackPressed() {
        AppDialogs.showExitPrompt(this);
    }

    /**
     * Order matters here: views are bound before the palette and listeners use them, and colorData
     * is parsed before filledCells and filledCounts are sized from it. The coloring bitmap itself
     * is set later, in onWindowFocusChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_animecolor_image_);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        musicOn = prefs.getBoolean("isMusic", true);
        mediaPlayer = MediaPlayer.create(this, R.raw.music);
        mediaPlayer.setLooping(true);
        bindViews();
        colorData = parseColorData(readAssetLines(pictureFileNames[AnimMainActivity.selectedPosition]));
        if (colorData != null) {
            filledCounts = new int[colorData.getTags().size()];
            // Adds one false per cell, group by group, to match colorData's shape.
            for (int i = 0; i < colorData.getGroups().size(); i++) {
                ArrayList<Boolean> groupCells = new ArrayList<>();
                for (int j = 0; j < colorData.getGroups().get(i).size(); j++) {
                    groupCells.add(false);
                }
                filledCells.add(groupCells);
            }
            for (int i = 0; i < colorData.getTags().size(); i++) {
                filledCounts[i] = 0;
            }
        }
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The 11 passed here is the source value that onColorClick checks for.
        colorRecyclerView.setAdapter(colorAdapter = new ColorPaletteAdapter(this, 11, colorData.getTitles()));
        setClickListeners();
        if (musicOn) {
            musicImage.setImageResource(R.drawable.music_hover);
        } else {
            musicImage.setImageResource(R.drawable.music);
        }
        // onWindowFocusChanged uses the database through loadProgressFromDb, and that callback
        // comes after onCreate. With fallbackToDestructiveMigration, Room drops and recreates the
        // tables when the schema version changes without a migration, and saved progress is lost.
        pbnDatabase = Room.databaseBuilder(getApplicationContext(), PBNDatabase.class, "pbn_db").fallbackToDestructiveMigration().build();
        hideLayer = findViewById(R.id.hideLayer);
    }

    /**
     * Pauses the ad and the music, then stores the music choice; commit writes the preference
     * synchronously before the activity pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        prefs.edit().putBoolean("isMusic", musicOn).commit();
    }

    /**
     * Restarts the music only if the user left it on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
        if (musicOn) {
            mediaPlayer.start();
        }
    }

    /**
     * Releases the player, which cannot be used again after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    /**
     * Sets up the picture on the first focus change, whether focus is gained or lost, when the
     * views exist. The outline is blackened, copied into a mutable bitmap for the view to paint
     * on, and the decoded original is recycled. Group 0 is selected by default, stored progress is
     * then loaded in the background, and half a second later the palette is refreshed once more.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!bitmapLoaded) {
            final Bitmap outline = BitmapFactory.decodeResource(getResources(), outlineResIds[AnimMainActivity.selectedPosition]);
            Bitmap output = withBlackBackground(outline);
            // The copy is mutable, so the coloring view can paint fills onto it.
            Bitmap mutableBackWashed = output.copy(outline.getConfig(), true);
            outline.recycle();
            coloringView.setBitmap(mutableBackWashed);
            coloringView.invalidate();
            // Set right after the bitmap is installed, so later focus changes skip all of this
            // setup.
            bitmapLoaded = true;
            if (colorData != null) {
                coloringView.selectGroup(Color.parseColor(colorData.getTitles().get(0)), 0);
                coloringView.markGroup(colorData.getGroups().get(0), Color.parseColor(colorData.getTitles().get(0)));
                colorAdapter.setSelectedPosition(0);
                colorAdapter.notifyDataSetChanged();
            }
            loadProgressFromDb();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    colorAdapter.notifyDataSetChanged();
                }
            }, 500);
        }
    }
}
