/*
 * Feeds a RecyclerView grid of square ImageViews, gridItemSize pixels on a side, one per asset
 * name under the wallpaper/ folder. Each bind decodes the image straight from assets through
 * image(), which the wallpaper actions screen also uses. A tap reports the holder's view type and
 * current adapter position to the VideoViewShouldClose callback. The caller turns that position
 * back into a name with getModelAt.
 */
package com.raldeza.sirenhead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldeza.sirenhead.callback.VideoViewShouldClose;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class WallpaperslistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final String FOLDER = "wallpaper/";
    private final Context context;
    private final int gridItemSize;
    private final ArrayList<String> names;
    private VideoViewShouldClose videoTapCallback;

    public WallpaperslistAdapter(Context context, int gridItemSize, ArrayList<String> names) {
        this.context = context;
        this.gridItemSize = gridItemSize;
        this.names = names;
    }

    static Drawable image(Context context, String name) {
        try (InputStream in = context.getAssets().open(FOLDER + name)) {
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            // An asset that can't be opened gives null, which leaves the ImageView blank instead
            // of failing the bind.
            return null;
        }
    }

    public String getModelAt(int position) {
        return names.get(position);
    }

    public void setVideoTapCallback(VideoViewShouldClose videoTapCallback) {
        this.videoTapCallback = videoTapCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(gridItemSize, gridItemSize));
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract and this
        // holder needs nothing beyond itemView.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(image(context, names.get(position)));
        holder.itemView.setOnClickListener(v -> videoTapCallback.ClickOnThumbShouldCloseVideo(
                holder.getItemViewType(), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
