/*
 * Copies the row's icon and title views into a holder's fields on bind, and sets both fields to
 * null on unbind. Each lookup carries a quoted field description.
 */
package com.beldador.quranplayer.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beldador.quranplayer.R;

public class AboutListAdapter$ViewHolder$$ViewBinder<T extends AboutListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with that quoted description if the id is missing. castView then
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.iv_about_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_about_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_about_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_about_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
  }
}
