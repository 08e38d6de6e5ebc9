/*
 * Shows reciters from a Realm query result, keeps one row marked as selected and reports taps on a
 * row or its favorite toggle to an ItemClickListener. The holder sends clicks from both sources to
 * one onClick. That onClick informs the listener, then rebinds the old and new selected rows so
 * the selection moves. bindItem sets the selected state, the favorite flag and the two text fields
 * from the Reciter at each position. setItems replaces the results and redraws every row.
 */
package com.beldador.quranplayer.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beldador.quranplayer.R;
import com.beldador.quranplayer.b.ItemClickListener;
import com.beldador.quranplayer.c.Reciter;
import com.beldador.quranplayer.ui.widgets.FavoriteTextCheck;

import io.realm.RealmResults;

public class RecitersListAdapter extends RecyclerView.Adapter {
    private ItemClickListener listener;
    //#region #Properties
    private Context context;
    private RealmResults<Reciter> items;
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private int selectedPosition = 0;
    //#endregion

    //#region #ctor
    public RecitersListAdapter(Context context, RealmResults<Reciter> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }
    //#endregion

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_reciter_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Gives callers the Reciter behind a position the listener reported. The position must be
     * inside the current results.
     */
    public Reciter getItem(int position) {
        return items.get(position);
    }

    public void clearListener() {
        this.listener = null;
    }

    public void bindItem(ViewHolder holder, int position) {
        Reciter item = items.get(position);

        // Set on every bind, true for just the selected position, so a recycled holder drops a
        // selection left from its previous row.
        holder.itemView.setSelected(selectedPosition == position);

        holder.checkFavorite.setChecked(item.isFavorite());
        // The name line shows getSubtitle() and the second line shows getPhoto(), as the Reciter
        // getters return them.
        holder.tvReciterName.setText(item.getSubtitle());
        holder.tvReciterRewaya.setText(item.getPhoto());
    }

    public void setItems(RealmResults<Reciter> items) {
        this.items = items;
        // selectedPosition is not reset here, so the same index stays selected in the new results.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //#region #OnBindViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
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
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        //#region #Binding
        @Bind(R.id.reciterLayoutRoot)
        View rootView;
        @Bind(R.id.tv_reciter_name)
        AppCompatTextView tvReciterName;
        @Bind(R.id.tv_reciter_rewaya)
        AppCompatTextView tvReciterRewaya;
        @Bind(R.id.fav_reciter)
        FavoriteTextCheck checkFavorite;
        //#endregion

        //#region #ctor
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            checkFavorite.setOnClickListener(this);
            view.setOnClickListener(this);
        }
        //#endregion

        //#region #OnClick
        @Override
        public void onClick(View view) {
            //Notify the click
            int position = getAdapterPosition();
            // Ignores taps on rows in flux and taps after clearListener has set the listener to
            // null.
            if (position == RecyclerView.NO_POSITION || listener == null) return;

            listener.onItemClick(view, position);
            // The old row is rebound before selectedPosition moves. For example, with 2 selected
            // and a tap on 5, row 2 rebinds unselected, selectedPosition becomes 5, and row 5
            // rebinds selected. A tap on the toggle moves the selection too.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
        }
        //#endregion
    }
    //#endregion
}
