/*
 * Callback contract that receives the clicked view and an integer position.
 */
package com.beldador.quranplayer.b;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
