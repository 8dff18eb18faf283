/*
 * Shows a palette as numbered color swatches, one row per color string, and reports taps to the
 * hosting activity. The context passed in plays three roles: it is cast to ColorListener for taps
 * and to AnimeColorImage_Activity for fill progress. Each bind tints the swatch, numbers it from 1
 * and picks its mark: a done icon when the region is complete, otherwise the selection mark for
 * the selected position.
 */
package conm.colorart.animecolor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.colorart.animemangacoloring.R;

import conm.colorart.animecolor.Activites.AnimeColorImage_Activity;

import java.util.ArrayList;

public class ColorPaletteAdapter extends RecyclerView.Adapter {

    public ArrayList<String> colors;
    private ColorListener listener;
    /**
     * -1 means no row is marked selected.
     */
    private int selectedPosition = -1;
    private Context context;
    /**
     * Passed back unchanged with every tap, so the listener can tell which palette the tap came
     * from.
     */
    private int from;

    public ColorPaletteAdapter(Context context,int from, ArrayList<String> colors) {
        // Throws ClassCastException at construction if the context does not implement
        // ColorListener.
        listener = (ColorListener) context;
        this.context = context;
        this.from = from;
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindColor((ColorHolder) holder, position);
    }

    public void bindColor(ColorHolder holder, final int position) {
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for one it does not know, so every entry must parse.
        holder.colorView.setColorFilter(Color.parseColor(colors.get(position)), PorterDuff.Mode.SRC_ATOP);
        // Rows are never reused, so the click listener and mark set here stay with this position.
        holder.setIsRecyclable(false);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorClick(position, from);

            }
        });
        holder.numberText.setText("" + (position + 1));
        holder.setIsRecyclable(false);
        //check if a region for this color position has been already filled
        if (((AnimeColorImage_Activity) context).filledCounts != null
                && ((AnimeColorImage_Activity) context).filledCounts[position] == Integer.parseInt(((AnimeColorImage_Activity) context).colorData.getTags().get(position))) {
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.selectedMark.setImageResource(R.drawable.icon_filling_done);
        } else if (selectedPosition == position) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }
    }


    public ColorHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_animecolor, parent, false);
        return new ColorHolder(view);
    }

    /**
     * Only stores the index; the mark changes when a row is bound again, so the adapter must be
     * refreshed to show it.
     */
    public void setSelectedPosition(int i) {
        selectedPosition = i;
    }

    public interface ColorListener {
        public void onColorClick(int position, int from);
    }

    class ColorHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private ImageView colorView;
        private ImageView selectedMark;
        private TextView numberText;

        ColorHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_color);
            colorView = itemView.findViewById(R.id.iv_color);
            selectedMark = itemView.findViewById(R.id.iv_color_selected);
            numberText = itemView.findViewById(R.id.tv_text);
        }

    }
}
