/*
 * Lists every file in the app's save folder on external storage as a thumbnail card and forwards
 * taps and long presses to the hosting context. The folder is read once in the constructor, so
 * files saved later appear only in a new adapter. Positions index that array, and getFiles returns
 * the same array so positions passed to the listener can be mapped back to files.
 */
package conm.colorart.animecolor.adapters;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.colorart.animemangacoloring.R;

import java.io.File;

public class SavedFilesAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null when the folder is missing or unreadable; the order comes from listFiles and is not
     * sorted.
     */
    private File[] files;
    private String folderPath;
    public ItemListener listener;

    public SavedFilesAdapter(Context context) {
        this.context = context;
        folderPath = Environment.getExternalStorageDirectory()
                + File.separator + context.getResources().getString(R.string.folder_name);
        File file = new File(folderPath);
        Log.e("gifPathFile", ":" + file.getAbsolutePath());
        files = file.listFiles();
        // The context must implement ItemListener, or construction fails with ClassCastException.
        listener = (ItemListener) this.context;

    }

    @Override
    public int getItemCount() {
        // Shows the toast on each call while there is nothing to list, and reports zero rows
        // instead of failing on a null array.
        if (files == null || files.length == 0) {
            Toast.makeText(context, " No Saved Files! ", Toast.LENGTH_SHORT ).show();
            return 0;
        }
        return files.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SavedFileHolder) holder, position);
    }

    public void bindItem(SavedFileHolder holder, final int position) {
        // Glide loads and decodes the file off the main thread into the card's image.
        Glide.with(context)
                .load(files[position]).into(holder.thumbnail);
        holder.setIsRecyclable(false);
        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemClick(SavedFilesAdapter.this, v, position);
            }
        });
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
               listener.onItemLongClick(SavedFilesAdapter.this, v, position);
                // Returning false leaves the long press unconsumed, so the view's click handling
                // can still run when the press ends.
                return false;
            }
        });
    }

    public SavedFileHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.adapter_animework, parent, false);
        return new SavedFileHolder(view);
    }

    public interface ItemListener {
        public void onItemLongClick(SavedFilesAdapter adapter, View view, int position);

        public void onItemClick(SavedFilesAdapter adapter, View view, int position);
    }

    public class SavedFileHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView thumbnail;

        public SavedFileHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.parentLayout);
            thumbnail = itemView.findViewById(R.id.iv_file_id);
        }
    }

    /**
     * Returns the adapter's own array, not a copy, so changes to it alter what the rows show.
     */
    public File[] getFiles() {
        return files;
    }
}
