package com.beldador.quranplayer.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

/**
 * The favourite star of a list row: a checkable text view whose check mark drawable shows the
 * checked state.
 */
public class FavoriteTextCheck extends AppCompatCheckedTextView {

    public FavoriteTextCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
