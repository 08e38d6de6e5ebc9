/*
 * Connects MainActivity's layout views to its fields and sends their events to its methods. bind
 * looks up each required view by id inside source through the finder and casts it to the field's
 * type. For the repeat checkbox and the four buttons, it also attaches listeners that call back
 * into the target. unbind sets the same twelve fields to null but leaves the listeners on the
 * views.
 */
package com.beldador.quranplayer.ui;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beldador.quranplayer.R;

public class MainActivity$$ViewBinder<T extends com.beldador.quranplayer.ui.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mLayout is a plain View, so it needs no cast. The string names the field in the error raised
    // when the id is not found in source.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mLayout'");
    target.mLayout = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_current_position, "field 'tvCurrentPosition'");
    target.tvCurrentPosition = finder.castView(view, R.id.tv_current_position, "field 'tvCurrentPosition'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
    target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tvDuration'");
    view = finder.findRequiredView(source, R.id.tv_current_reciter, "field 'tvCurrentReciter'");
    target.tvCurrentReciter = finder.castView(view, R.id.tv_current_reciter, "field 'tvCurrentReciter'");
    view = finder.findRequiredView(source, R.id.tv_player_status, "field 'tvPlayerStatus'");
    target.tvPlayerStatus = finder.castView(view, R.id.tv_player_status, "field 'tvPlayerStatus'");
    view = finder.findRequiredView(source, R.id.player_progress, "field 'playerProgress'");
    target.playerProgress = finder.castView(view, R.id.player_progress, "field 'playerProgress'");
    view = finder.findRequiredView(source, R.id.checkbox_repeat, "field 'checkRepeat' and method 'checkChanged'");
    target.checkRepeat = finder.castView(view, R.id.checkbox_repeat, "field 'checkRepeat'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.checkChanged();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'play'");
    target.btnPlay = finder.castView(view, R.id.btn_play, "field 'btnPlay'");
    // DebouncingOnClickListener holds back further clicks until the current one has been handled,
    // so a quick double tap calls play once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.play();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'next'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_previous, "field 'btnPrevious' and method 'previous'");
    target.btnPrevious = finder.castView(view, R.id.btn_previous, "field 'btnPrevious'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.previous();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'shareSura'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareSura();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mLayout = null;
    target.toolbar = null;
    target.tvCurrentPosition = null;
    target.tvDuration = null;
    target.tvCurrentReciter = null;
    target.tvPlayerStatus = null;
    target.playerProgress = null;
    target.checkRepeat = null;
    target.btnPlay = null;
    target.btnNext = null;
    target.btnPrevious = null;
    target.btnShare = null;
  }
}
