/*
 * Shows a list of labeled icons in a RecyclerView and reports row taps to an ItemClickListener.
 * onCreateViewHolder inflates a row through inflateViewHolder, and the ViewHolder constructor
 * binds its views and registers itself as the row's click handler. onBindViewHolder goes through
 * bindItem, which draws the icon and sets the label from the item at that position. A tap passes
 * the view and adapter position to the listener, records that position and asks for that row to be
 * rebound. The list is kept as passed in, so any change to it needs a matching notify call.
 */
package com.beldador.quranplayer.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beldador.quranplayer.R;
import com.beldador.quranplayer.b.ItemClickListener;
import com.beldador.quranplayer.c.LabeledIcon;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;

public class AboutListAdapter extends RecyclerView.Adapter {
    private ItemClickListener listener;
    //#region #Properties
    private Context context;
    private ArrayList<LabeledIcon> items;
    /**
     * Position of the last tapped row. It starts at the first row and is updated in the holder's
     * onClick.
     */
    private int selectedPosition = 0;
    //#endregion

    //#region #ctor
    public AboutListAdapter(Context context, ArrayList<LabeledIcon> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }
    //#endregion

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_about_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Releases the adapter's reference to the listener given to the constructor.
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * position must lie in 0..items.size()-1. RecyclerView keeps it there as long as getItemCount
     * matches the list.
     */
    public void bindItem(ViewHolder holder, int position) {
        LabeledIcon item = items.get(position);
        // The icon is drawn with the sizeDp(48) and colorRes(R.color.md_grey_800) settings from the Iconics
        // builder.
        holder.ivIcon.setImageDrawable(new IconicsDrawable(context, item.getIcon()).sizeDp(48).colorRes(R.color.md_grey_800));
        holder.tvTitle.setText(item.getLabel());
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the list, so adding or removing items needs a notify
        // call before the next layout pass.
        return items.size();
    }

    //#region #OnBindViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns the ViewHolder built by
        // inflateViewHolder.
        bindItem((ViewHolder) holder, position);
    }
    //#endregion

    //#region #OnCreateViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    //#endregion

    //#region #ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //#region #Binding
        @Bind(R.id.iv_about_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_about_title)
        AppCompatTextView tvTitle;
        //#endregion

        //#region #ctor
        public ViewHolder(View view) {
            super(view);
            // Must run before any use of ivIcon or tvTitle, which stay null until the binder fills
            // them from this row.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }
        //#endregion

        //#region #OnClick
        @Override
        public void onClick(View view) {
            //Notify the click
            int position = getAdapterPosition();
            // getAdapterPosition gives NO_POSITION while the row is being removed or an adapter
            // change awaits layout, so such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, position);
                selectedPosition = getAdapterPosition();
                // notifyItemChanged makes RecyclerView call bindItem again for the tapped row.
                notifyItemChanged(selectedPosition);
            }
        }
        //#endregion
    }
    //#endregion

}
