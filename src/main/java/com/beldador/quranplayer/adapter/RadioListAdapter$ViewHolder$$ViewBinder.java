/*
 * Copies a radio row's root view, name text and favorite toggle into the holder on bind, and sets
 * all three fields to null on unbind.
 */
package com.beldador.quranplayer.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.beldador.quranplayer.R;
import com.beldador.quranplayer.ui.widgets.FavoriteTextCheck;

public class RadioListAdapter$ViewHolder$$ViewBinder<T extends RadioListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radioLayoutRoot, "field 'rootView'");
    // The root is stored as a plain View, so it needs no cast.
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.tv_radio_name, "field 'tvRadioName'");
    target.tvRadioName = finder.castView(view, R.id.tv_radio_name, "field 'tvRadioName'");
    view = finder.findRequiredView(source, R.id.fav_radio, "field 'checkFavorite'");
    // castView converts the view to FavoriteTextCheck. A different widget type under fav_radio in
    // the layout fails here.
    target.checkFavorite = finder.castView(view, R.id.fav_radio, "field 'checkFavorite'");
  }

  @Override public void unbind(T target) {
    target.rootView = null;
    target.tvRadioName = null;
    target.checkFavorite = null;
  }
}
