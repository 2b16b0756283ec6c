/*
 * Shows one swatch per Drawable in a RecyclerView and marks a single checked position with a check
 * view. The checked index is set from a PageStyle's ordinal or by a tap. A tap moves the mark
 * before the listener is told, so the listener only has to apply the chosen style.
 */
package com.telvalio.books.reader.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvalio.books.R;
import com.telvalio.books.reader.page.PageStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The page background swatches of the settings panel; the checked one is marked.
 */
public class PageStyleAdapter extends RecyclerView.Adapter<PageStyleAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<Drawable> items = new ArrayList<>();
    /**
     * Index of the marked swatch, compared with adapter positions, so swatches must be supplied in
     * PageStyle's constant order.
     */
    private int checked;
    private OnItemClickListener listener;

    public void refreshItems(List<Drawable> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setPageStyleChecked(PageStyle style) {
        // The ordinal is used as the position, so BG_2 marks the third swatch.
        checked = style.ordinal();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bg.setBackground(items.get(position));
        holder.check.setVisibility(position == checked ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind, so it stays right if items
            // shift; NO_POSITION means the holder is being removed, and the tap is dropped.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            checked = pos;
            // A full rebind hides the old check mark and shows the new one.
            notifyDataSetChanged();
            if (listener != null) listener.onItemClick(v, pos);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final View bg;
        final View check;

        Holder(View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.read_bg_view);
            check = itemView.findViewById(R.id.read_bg_iv_checked);
        }
    }
}
