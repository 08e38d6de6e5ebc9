/*
 * Looks up the radios list and the empty-message view of a RadiosFragment by resource id and
 * stores them in its fields; unbind sets both back to null. findRequiredView fails, naming the
 * quoted field, when the layout lacks either id.
 */
package com.beldador.quranplayer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.beldador.quranplayer.R;

public class RadiosFragment$$ViewBinder<T extends RadiosFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radios_rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.radios_rv, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.tvEmpty = null;
  }
}
