package com.telvalio.mtbbrary.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from a URL into an ImageView with Glide.
 */
public abstract class ImageLoader {

    public static void load(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    /** The placeholder shows while loading and stays when the picture can't be had. */
    public static void loadWithPlaceholder(ImageView view, String url, int placeholderRes) {
        Glide.with(view.getContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }
}
