/*
 * Copies a reciter row's root view, its two text views and its favorite toggle into the holder on
 * bind, and sets all four fields to null on unbind. A missing id makes findRequiredView fail with
 * the quoted field description.
 */
package com.beldador.quranplayer.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.beldador.quranplayer.R;
import com.beldador.quranplayer.ui.widgets.FavoriteTextCheck;

public class RecitersListAdapter$ViewHolder$$ViewBinder<T extends RecitersListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reciterLayoutRoot, "field 'rootView'");
    // The root needs no cast and is stored as a plain View.
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.tv_reciter_name, "field 'tvReciterName'");
    target.tvReciterName = finder.castView(view, R.id.tv_reciter_name, "field 'tvReciterName'");
    view = finder.findRequiredView(source, R.id.tv_reciter_rewaya, "field 'tvReciterRewaya'");
    // Both text lookups go through castView to the fields' AppCompatTextView type, so a different
    // widget under these ids fails at bind time.
    target.tvReciterRewaya = finder.castView(view, R.id.tv_reciter_rewaya, "field 'tvReciterRewaya'");
    view = finder.findRequiredView(source, R.id.fav_reciter, "field 'checkFavorite'");
    // The toggle is cast to FavoriteTextCheck, the type the adapter uses for setChecked.
    target.checkFavorite = finder.castView(view, R.id.fav_reciter, "field 'checkFavorite'");
  }

  @Override public void unbind(T target) {
    target.rootView = null;
    target.tvReciterName = null;
    target.tvReciterRewaya = null;
    target.checkFavorite = null;
  }
}
