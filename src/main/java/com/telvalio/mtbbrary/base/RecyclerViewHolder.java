/*
 * A RecyclerView holder that caches child views by id in a SparseArray and offers chainable
 * setters for background, click listener, image and text. Each setter finds its view through that
 * cache.
 */
package com.telvalio.mtbbrary.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvalio.mtbbrary.utils.ImageLoader;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private SparseArray<View> mViews;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mViews = new SparseArray<>();
    }

    /**
     * The first lookup searches itemView and caches the view; later calls for the same id reuse
     * it. The cast to T is unchecked, so a wrong type fails at the caller.
     */
    public <T extends View> T findViewById(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T)view;
    }

    public View getItemView(){
        return itemView;
    }

    public RecyclerViewHolder setBackground(int id, int resourceId) {
        findViewById(id).setBackgroundResource(resourceId);
        return this;
    }

    public RecyclerViewHolder setClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }

    /**
     * The placeholder resource goes to ImageLoader along with the url, unlike the two-argument
     * overload.
     */
    public RecyclerViewHolder setImageRes(int id, String imageUrl,int defaultResId) {
        ImageLoader.loadWithPlaceholder(findViewById(id), imageUrl,defaultResId);
        return this;
    }

    public RecyclerViewHolder setImageRes(int id, String imageUrl) {
        ImageLoader.load(findViewById(id), imageUrl);
        return this;
    }

    /**
     * This throws ClassCastException when the view with this id is not a TextView.
     */
    public RecyclerViewHolder setText(int id, String str) {
        ((TextView)findViewById(id)).setText(str);
        return this;
    }
}
