/*
 * Lists favorite radio entries from a Realm query result and reports taps on a row or on its
 * favorite toggle to an ItemClickListener. The holder registers itself for both the row and the
 * toggle, so the listener tells them apart by the view it receives. bindItem sets the toggle and
 * name from the Favorite at each position. When selectedPosition is set, bindItem also gives the
 * matching row white text and the selected background. setItems swaps in a new result set and
 * redraws every row.
 */
package com.beldador.quranplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beldador.quranplayer.R;
import com.beldador.quranplayer.b.ItemClickListener;
import com.beldador.quranplayer.c.Favorite;
import com.beldador.quranplayer.ui.widgets.FavoriteTextCheck;

import io.realm.RealmResults;

public class RadioListAdapter extends RecyclerView.Adapter {
    private ItemClickListener listener;
    //#region #Properties
    private Context context;
    private RealmResults<Favorite> items;
    /**
     * A value of -1 means no row is highlighted, and bindItem then stops after the toggle and
     * name.
     */
    private int selectedPosition = -1;
    private int lastPosition = -1;
    private boolean selectionEnabled = false;
    //#endregion

    //#region #ctor
    public RadioListAdapter(Context context, RealmResults<Favorite> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }
    //#endregion

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_radio_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns the Favorite at an index, such as the position the listener receives. The index must
     * lie within the current results.
     */
    public Favorite getItem(int position) {
        return items.get(position);
    }

    public void clearListener() {
        this.listener = null;
    }

    public void bindItem(ViewHolder holder, int position) {
        Favorite item = items.get(position);
        // Set on every bind, since a recycled holder keeps the checked state of the row it showed
        // last.
        holder.checkFavorite.setChecked(item.isFavorite());
        holder.tvRadioName.setText(item.getName());

        // With no selection, the text colour and background are left as they are.
        if (selectedPosition == -1) return;
        if (position == selectedPosition) {
            // For example, with selectedPosition 3, only the row bound at position 3 gets white
            // text and the list_item_selected background.
            holder.tvRadioName.setTextColor(Color.parseColor("#FFFFFF"));
            holder.rootView.setBackgroundResource(R.drawable.list_item_selected);
        }
    }

    public void setItems(RealmResults<Favorite> items) {
        this.items = items;
        // Every visible row is rebound, because the new results can differ in size and order from
        // the old ones.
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
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //#region #Binding
        @Bind(R.id.radioLayoutRoot)
        View rootView;
        @Bind(R.id.tv_radio_name)
        AppCompatTextView tvRadioName;
        @Bind(R.id.fav_radio)
        FavoriteTextCheck checkFavorite;
        //#endregion

        //#region #ctor
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The toggle and the whole row share one onClick, which hands the clicked view to the
            // listener.
            checkFavorite.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        //#endregion

        //#region #OnClick
        @Override
        public void onClick(View view) {
            //Notify the click
            int position = getAdapterPosition();
            // Taps on a row that is being removed or awaiting layout give NO_POSITION and are
            // ignored.
            if (position != RecyclerView.NO_POSITION) {
                // The view passed is either the toggle or the row itself, depending on which was
                // tapped.
                listener.onItemClick(view, position);
            }
        }
        //#endregion
    }
    //#endregion

}
