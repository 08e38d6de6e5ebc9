/*
 * Copies the view with id about_rv into the fragment's recyclerView field, failing with the given
 * field description if the layout lacks it, and unbind sets the field back to null.
 */
package com.beldador.quranplayer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beldador.quranplayer.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.about_rv, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
