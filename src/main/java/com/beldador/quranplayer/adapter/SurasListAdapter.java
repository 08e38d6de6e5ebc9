/*
 * Lists tracks from an ArrayList with one row marked as selected, and reports taps on a row or its
 * download button to an ItemClickListener. The holder routes both click sources to one onClick.
 * That onClick notifies the listener, then rebinds the previously selected and newly tapped rows.
 * bindItem sets each row's selected state from selectedPosition along with its title. The list is
 * held as passed in, so changes to it need a notify call.
 */
package com.beldador.quranplayer.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beldador.quranplayer.R;
import com.beldador.quranplayer.b.ItemClickListener;
import com.beldador.quranplayer.c.Track;

import java.util.ArrayList;

public class SurasListAdapter extends RecyclerView.Adapter {
    private ItemClickListener listener;
    //#region #Properties
    private Context context;
    private ArrayList<Track> items;
    /**
     * Starts at 0, so the first track appears selected before any tap.
     */
    private int selectedPosition = 0;
    private int lastPosition = -1;
    private boolean selectionEnabled = false;
    //#endregion

    //#region #ctor
    public SurasListAdapter(Context context, ArrayList<Track> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }
    //#endregion

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_sura_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Releases the adapter's reference to the listener given to the constructor.
     */
    public void clearListener() {
        this.listener = null;
    }

    public void bindItem(ViewHolder holder, int position) {
        Track item  = items.get(position);
        // The selected state is set on rootView on every bind, so a recycled holder loses the
        // highlight of its previous row.
        holder.rootView.setSelected(selectedPosition == position);
        holder.tvName.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list and must match it whenever RecyclerView lays out.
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
        @Bind(R.id.surasLayoutRoot)
        View rootView;
        @Bind(R.id.tv_sura_name)
        AppCompatTextView tvName;
        @Bind(R.id.btn_download)
        ImageButton btnDownload;
        //#endregion

        //#region #ctor
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The download button and the row share one onClick, and the listener tells them apart
            // by the view it receives.
            btnDownload.setOnClickListener(this);
            view.setOnClickListener(this);
        }
        //#endregion

        //#region #OnClick
        @Override
        public void onClick(View view) {
            //Notify the click
            int position = getAdapterPosition();
            // NO_POSITION shows up while the row is being removed or awaits layout, and such taps
            // are dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, position);
                // Rebind the previously selected row so it loses its selected state
                notifyItemChanged(selectedPosition);
                // For example, with 0 selected and a tap on row 4, row 0 is rebound first, then
                // selectedPosition becomes 4 and row 4 rebinds as selected. A tap on the download
                // button also moves the selection.
                selectedPosition = getAdapterPosition();
                notifyItemChanged(selectedPosition);
            }
        }
        //#endregion
    }
    //#endregion

}
