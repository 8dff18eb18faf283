/*
 * Builds the gallery of coloring pages, pairing each built-in thumbnail with the user's saved PNG
 * of that page when one exists in the app's folder on external storage. The constructor scans the
 * folder once and fills files and bitmaps so that index i in both matches thumbIds[i] and
 * ImageNames.animeNames[i], with null where nothing was saved. Binding shows the saved bitmap and
 * a share button for saved pages, and the thumbnail otherwise. Tapping a page records its index in
 * AnimMainActivity and opens the coloring screen, while sharing sends the saved file through a
 * FileProvider.
 */
package conm.colorart.animecolor.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.colorart.animemangacoloring.R;

import conm.colorart.animecolor.Activites.AnimeColorImage_Activity;
import conm.colorart.animecolor.AnimMainActivity;
import conm.colorart.animecolor.data.ImageNames;

import java.io.File;
import java.util.ArrayList;

public class ColoredImageAdapter extends RecyclerView.Adapter {

    /**
     * The order here is the display order, and each entry's index is also used to look up its page
     * name in ImageNames.animeNames, so both arrays must stay in the same order and animeNames
     * needs at least as many entries.
     */
    private final int[] thumbIds = {
            R.drawable.thumb12, R.drawable.thumb1,
            R.drawable.thumb14, R.drawable.thumb15,
            R.drawable.thumb2, R.drawable.thumb16,
            R.drawable.thumb17, R.drawable.thumb18,
            R.drawable.thumb19, R.drawable.thumb20,
            R.drawable.thumb21, R.drawable.thumb3,
            R.drawable.thumb22, R.drawable.thumb28,
            R.drawable.thumb4, R.drawable.thumb29,
            R.drawable.thumb31, R.drawable.thumb32,
            R.drawable.thumb33, R.drawable.thumb34,
            R.drawable.thumb35, R.drawable.thumb5,
            R.drawable.thumb36, R.drawable.thumb37,
            R.drawable.thumb6, R.drawable.thumb38,
            R.drawable.thumb39, R.drawable.thumb40,
            R.drawable.thumb41, R.drawable.thumb42,
            R.drawable.thumb43, R.drawable.thumb7,
            R.drawable.thumb44, R.drawable.thumb45,
            R.drawable.thumb8, R.drawable.thumb46,
            R.drawable.thumb47, R.drawable.thumb48,
            R.drawable.thumb49, R.drawable.thumb50,
            R.drawable.thumb51, R.drawable.thumb9,
            R.drawable.thumb52, R.drawable.thumb53,
            R.drawable.thumb10, R.drawable.thumb54,
            R.drawable.thumb55, R.drawable.thumb56,
            R.drawable.thumb57, R.drawable.thumb11,
            R.drawable.thumb23, R.drawable.thumb24,
            R.drawable.thumb25, R.drawable.thumb26,
            R.drawable.thumb27, R.drawable.thumb30,
            R.drawable.thumb13
    };
    /**
     * Parallel to thumbIds: null at an index means no saved file for that page.
     */
    public ArrayList<File> files = new ArrayList<>();
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private Context context;
    private String folderPath;
    private File[] folderFiles;
    /**
     * Reset for each thumbnail in the constructor loop; records whether that page had a match.
     */
    private boolean found = false;
    private int screenWidth;

    public ColoredImageAdapter(Context context) {
        this.context = context;
        folderPath = Environment.getExternalStorageDirectory()
                + File.separator + context.getResources().getString(R.string.folder_name) ;

        File file = new File(folderPath);
        Log.e("gifPathFile",":"+file.getAbsolutePath());
        // listFiles gives null when the folder is missing or unreadable, which leaves every page
        // unsaved.
        folderFiles = file.listFiles();
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        for (int i = 0; i < thumbIds.length; i++) {
            found = false;
            if (folderFiles != null) {
                for (int j = 0; j < folderFiles.length; j++) {
                    // Matches when the file's full path contains the page name followed by ".png".
                    if (folderFiles[j].toString().contains(ImageNames.animeNames[i] + ".png")) {
                        files.add(folderFiles[j]);
                        // A file that fails to decode still adds its File but a null bitmap, so
                        // the row shows as not saved.
                        bitmaps.add(loadScaledBitmap(folderFiles[j]));
                        found = true;
                        // stop at the first matching file
                        j = folderFiles.length;
                    }
                }
            }
            // Placeholders keep both lists the same length as thumbIds so positions stay aligned.
            if (!found) {
                files.add(null);
                bitmaps.add(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return thumbIds.length;
    }

    /**
     * Decodes the full file, then shrinks each side by 1.4 with truncation. For example, 1400x700
     * becomes 1000x500. Gives null when the file does not decode.
     */
    public Bitmap loadScaledBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A file that does not decode shows as not saved.
        if (image == null) {
            return null;
        }
        int imageHeight = image.getHeight();
        int imageWidth = image.getWidth();
        image = Bitmap.createScaledBitmap(image, (int) (imageWidth / 1.4f), (int) (imageHeight / 1.4f), true);
        return image;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ColoredImageHolder) holder, position);
    }

    public void bindHolder(ColoredImageHolder holder, final int position) {
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page index travels through this static field, not through the intent, which
                // carries no extras.
                AnimMainActivity.selectedPosition = position;
                Intent intent = new Intent(context, AnimeColorImage_Activity.class);
                ((AnimMainActivity) context).startActivityForResult(intent, 400); //wait activity to get result
                // The ad is shown after the coloring screen is started, and only when one has
                // finished loading.
                if (((AnimMainActivity) context).interstitialAd != null && ((AnimMainActivity) context).interstitialAd.isLoaded()) {
                    ((AnimMainActivity) context).interstitialAd.show();   //show ad(if available)
                }
            }
        });
        // Rows are never reused, so each keeps the listeners bound for its own position.
        holder.setIsRecyclable(false);
        // A non-null bitmap implies a matched file, so the share button only appears where
        // files.get(position) is non-null.
        if (bitmaps.get(position) != null) {
            holder.shareButton.setVisibility(View.VISIBLE);
            if (bitmaps != null)
                holder.image.setImageBitmap(bitmaps.get(position));
            else
                holder.image.setImageResource(thumbIds[position]);
        } else {
            holder.shareButton.setVisibility(View.INVISIBLE);
            holder.image.setImageResource(thumbIds[position]);
        }
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Sharing, Please Wait..." , Toast.LENGTH_LONG).show();

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // The shared text names the app and its store page, built from the package name.
                String message = "I love " + context.getString(R.string.app_name) + " App. Try it \n https://play.google.com/store/apps/details?id=" + context.getPackageName();
                intent.putExtra(Intent.EXTRA_TEXT, message);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // The file is exposed through the FileProvider authority read from resources;
                // getUriForFile throws IllegalArgumentException if the file lies outside the
                // provider's configured paths.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), files.get(position)));
                // A chooser lets the user pick the target app each time.
                context.startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }

    public ColoredImageHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.animrecycleviewlayout, parent, false);
        return new ColoredImageHolder(view);
    }

    public class ColoredImageHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private LinearLayout shareButton;

        public ColoredImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image1);
            shareButton = itemView.findViewById(R.id.sharecolored_image);
        }
    }
}
