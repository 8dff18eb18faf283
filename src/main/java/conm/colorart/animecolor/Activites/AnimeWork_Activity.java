/*
 * Lists the saved pictures in a two-column staggered grid through SavedFilesAdapter and lets the
 * user share or delete them. A tap shares the tapped file through a FileProvider uri, but only
 * outside selection mode. A long press enters selection mode and shows a delete button bound to
 * that item's position. Deleting removes the file from the storage folder, rebuilds the grid and
 * leaves selection mode, and back leaves selection mode before it leaves the screen.
 */
package conm.colorart.animecolor.Activites;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.colorart.animemangacoloring.R;

import conm.colorart.animecolor.adapters.SavedFilesAdapter;

import java.io.File;

public class AnimeWork_Activity extends AppCompatActivity implements SavedFilesAdapter.ItemListener{

    private RecyclerView recyclerView;
    private SavedFilesAdapter adapter;
    private FloatingActionButton deleteButton;
    /**
     * When true, taps on grid items are ignored, so deleting does not also start a share.
     */
    boolean selectionMode = false;
    private File[] imageFiles;

    /**
     * Installs a fresh adapter so the grid lists the folder as it is after a deletion.
     */
    private void setupGrid() {
        StaggeredGridLayoutManager grid = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(grid);
        adapter = new SavedFilesAdapter(this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(SavedFilesAdapter savedAdapter, View view, int position) {
        // Taken from the adapter on each tap, so position indexes the same array the grid shows.
        imageFiles=savedAdapter.getFiles();
        if (!selectionMode) {
            Toast.makeText(AnimeWork_Activity.this, "Sharing, Please Wait...", Toast.LENGTH_LONG).show();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_TEXT, "I love " + getApplicationContext().getString(R.string.app_name) + " App. Try it \n https://play.google.com/store/apps/details?id=" + getPackageName());

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // A FileProvider uri is used because the file lies in the app's storage folder, and
            // the chooser lets the receiving app read it through this uri.
            Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), imageFiles[position]);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Image"));
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onItemLongClick(SavedFilesAdapter savedAdapter, View view, final int position) {
        // The listener is bound only when the button is hidden, so a second long press while it
        // shows keeps the first position.
        if (deleteButton.getVisibility() == View.INVISIBLE) {
            deleteButton.setVisibility(View.VISIBLE);
            selectionMode = true;
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteImage(position);
                }
            });
        }
    }
    public void deleteImage(int position){
        String folName=getResources().getString(R.string.folder_name);
        String path= Environment.getExternalStorageDirectory()+ File.separator+folName;
        File folder= new File(path);
        // The position comes from the adapter, and here it indexes a new listing of the folder, so
        // it deletes the tapped file only when both list the files in the same order.
        File[] files=folder.listFiles();
        files[position].delete();
        selectionMode = false;
        setupGrid();
        deleteButton.setVisibility(View.INVISIBLE);
    }
    public void headerClick(View view){
        if(view.getId()==R.id.backLL){
            onBackPressed();
        }
    }
    @Override
    public void onBackPressed() {
        // Back first cancels selection mode; only a second press, with the delete button hidden,
        // leaves the screen.
        if (deleteButton.getVisibility() == View.VISIBLE) {
            deleteButton.setVisibility(View.INVISIBLE);
            selectionMode = false;
        }else{
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_anime_work_);
        recyclerView = findViewById(R.id.savedgalleryrecyclerview);
        StaggeredGridLayoutManager grid = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(grid);
        adapter = new SavedFilesAdapter(this);
        recyclerView.setAdapter(adapter);
        deleteButton = findViewById(R.id.fabdelete);
    }
}
