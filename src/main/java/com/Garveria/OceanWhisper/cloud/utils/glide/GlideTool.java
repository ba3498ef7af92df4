package com.Garveria.OceanWhisper.cloud.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the app's pictures through Glide.
 */
public class GlideTool {

    private static GlideTool instance;

    public static synchronized GlideTool getInstance() {
        if (instance == null) {
            instance = new GlideTool();
        }
        return instance;
    }

    /** Loads a drawable (a GIF plays) into the view; skipMemoryCache keeps it out of the memory cache. */
    public void loadCommonPicture(Context context, int resId, ImageView imageView, boolean skipMemoryCache) {
        Glide.with(context).load(resId)
                .apply(new RequestOptions().skipMemoryCache(skipMemoryCache).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }
}
