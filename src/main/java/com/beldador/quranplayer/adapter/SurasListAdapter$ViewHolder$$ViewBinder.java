/*
 * Copies a sura row's root view, title text and download button into the holder on bind, and sets
 * all three fields to null on unbind.
 */
package com.beldador.quranplayer.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.beldador.quranplayer.R;

public class SurasListAdapter$ViewHolder$$ViewBinder<T extends SurasListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.surasLayoutRoot, "field 'rootView'");
    // The root is kept uncast as a plain View.
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.tv_sura_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_sura_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.btn_download, "field 'btnDownload'");
    // castView converts to ImageButton, so a different widget type under btn_download fails at
    // bind time.
    target.btnDownload = finder.castView(view, R.id.btn_download, "field 'btnDownload'");
  }

  @Override public void unbind(T target) {
    target.rootView = null;
    target.tvName = null;
    target.btnDownload = null;
  }
}
