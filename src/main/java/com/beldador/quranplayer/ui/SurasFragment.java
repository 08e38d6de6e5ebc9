/*
 * Shows the tracks of one reciter, passed as a Parcelable argument, as a list or a four-column
 * grid. onCreate opens a Realm, loads the reciter's tracks through it and builds the adapter,
 * which onViewCreated attaches to the RecyclerView. A click on an ImageButton in a row asks for
 * confirmation and then posts a DownloadEvent. Any other click posts a SuraClickEvent with the
 * track and its position. The EventBus registration lasts only while the fragment is resumed.
 */
package com.beldador.quranplayer.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.beldador.quranplayer.R;
import com.beldador.quranplayer.adapter.SurasListAdapter;
import com.beldador.quranplayer.events.DownloadEvent;
import com.beldador.quranplayer.events.ReciterSelectedEvent;
import com.beldador.quranplayer.events.SuraClickEvent;
import com.beldador.quranplayer.b.ItemClickListener;
import com.beldador.quranplayer.c.Reciter;
import com.beldador.quranplayer.c.Track;
import com.beldador.quranplayer.ui.widgets.ListItemDecoration;
import com.beldador.quranplayer.utils.ConnectionUtils;

import io.realm.Realm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SurasFragment extends Fragment implements ItemClickListener {

    @Bind(R.id.suras_rv)
    RecyclerView recyclerView;
    private ArrayList<Track> suras;
    private SurasListAdapter adapter;
    private Reciter reciter;
    private boolean isTablet;
    private FirebaseAnalytics analytics;
    /**
     * Opened in onCreate for loading tracks and closed in onDestroy.
     */
    Realm realm;

    /**
     * When isTablet is set, each item takes one of four spans, so rows hold four tracks; otherwise
     * it is a single-column list.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        RecyclerView.LayoutManager lm;
        if (!isTablet) {
            lm = new LinearLayoutManager(getActivity());
        } else {
            GridLayoutManager glm = new GridLayoutManager(getActivity(), 4);
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            lm = glm;
        }

        return lm;
    }

    public static SurasFragment newInstance(Reciter reciter) {

        Bundle args = new Bundle();
        // onCreate reads the reciter back under the same key.
        args.putParcelable("reciter", reciter);

        SurasFragment fragment = new SurasFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(View view, final int position) {

        // Declared final so the dialog callback below can capture it.
        final Track track = suras.get(position);

        if (view instanceof ImageButton) {

            // ask before downloading the sura
            new MaterialDialog.Builder(getActivity()).title(R.string.app_name).content(R.string.download_sura).positiveText(R.string.yes).negativeText(R.string.no).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Posted only when the positive button is pressed; choosing No or dismissing
                    // the dialog posts nothing. The reciter's subtitle goes with the track as the
                    // first event value.
                    EventBus.getDefault().post(new DownloadEvent(reciter.getSubtitle(), track, DownloadEvent.DownloadAction.DOWNLOAD));
                }
            }).build().show();
        } else {
            // The position is sent along with the track, indexing the same list the adapter shows.
            EventBus.getDefault().post(new SuraClickEvent(track, position));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();

        if (getArguments() != null) {
            reciter = getArguments().getParcelable("reciter");

            // Without a reciter no tracks are loaded and no adapter is built.
            if (reciter != null) {

                // Loaded once, here; the suras field is not reassigned later in this fragment.
                suras = reciter.loadTracks(realm);

                // Created before any view exists, so the same adapter is reattached when the view
                // is recreated on return from the back stack.
                adapter = new SurasListAdapter(getActivity(), suras, SurasFragment.this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suras, container, false);

        ButterKnife.bind(this, view);

        isTablet = ConnectionUtils.isScreenWidthAtLeast(600);

        analytics = FirebaseAnalytics.getInstance(getActivity());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter listener is cleared before the Realm it drew tracks from is closed.
        adapter.clearListener();
        realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReciterSelectedEvent event) {

        if (event.getName() == null || event.getName().equals(""))
            return;

    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each created view brings a new RecyclerView, so the decoration and layout manager are
        // applied afresh while the adapter from onCreate is reused.
        recyclerView.addItemDecoration(new ListItemDecoration(getActivity()));
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
}
