/*
 * Looks up the suras list of a SurasFragment by resource id and stores it in its field; unbind
 * sets it back to null. findRequiredView fails, naming the quoted field, when the id is absent.
 */
package com.beldador.quranplayer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.beldador.quranplayer.R;

public class SurasFragment$$ViewBinder<T extends SurasFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.suras_rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.suras_rv, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
