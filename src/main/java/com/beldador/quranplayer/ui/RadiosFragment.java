/*
 * Lists radio entries stored as Favorite records, either all of them or only those marked
 * favorite, as chosen by a boolean argument. onCreate opens a Realm and runs the query,
 * onCreateView inflates and binds the views, and onViewCreated either shows the empty message or
 * builds the adapter over the results. A click on the favorite check flips the stored flag, and
 * any other click posts a RadioClickEvent on the EventBus. While resumed, the fragment also takes
 * ReciterSelectedEvent and replaces the list with a query by name.
 */
package com.beldador.quranplayer.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.beldador.quranplayer.R;
import com.beldador.quranplayer.adapter.RadioListAdapter;
import com.beldador.quranplayer.events.RadioClickEvent;
import com.beldador.quranplayer.events.ReciterSelectedEvent;
import com.beldador.quranplayer.b.ItemClickListener;
import com.beldador.quranplayer.c.Favorite;
import com.beldador.quranplayer.c.FavoriteQueries;
import com.beldador.quranplayer.ui.widgets.FavoriteTextCheck;
import com.beldador.quranplayer.ui.widgets.ListItemDecoration;
import com.beldador.quranplayer.utils.ConnectionUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadiosFragment extends Fragment implements ItemClickListener {

    @Bind(R.id.radios_rv)
    RecyclerView recyclerView;
    @Bind(R.id.tv_empty)
    AppCompatTextView tvEmpty;
    private RadioListAdapter adapter;
    private boolean isTablet;
    private FirebaseAnalytics analytics;
    /**
     * Opened in onCreate and closed in onDestroy, spanning the whole time the fragment uses query
     * results.
     */
    private Realm realm;
    private RealmResults<Favorite> radios;
    private boolean favoriteOnly = false;

    /**
     * Uses one column on narrow screens. When isTablet is set it uses two columns, and each item
     * takes a single span, so rows hold two items.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        RecyclerView.LayoutManager lm;
        if (!isTablet) {
            lm = new LinearLayoutManager(getActivity());
        } else {
            GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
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

    public static RadiosFragment newInstance(boolean favoriteOnly) {

        Bundle args = new Bundle();
        // The flag travels in the arguments bundle under favorite_radios, which the platform keeps
        // when it re-creates the fragment.
        args.putBoolean("favorite_radios", favoriteOnly);

        RadiosFragment fragment = new RadiosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current items, which after a ReciterSelectedEvent are
        // the results of the name query.
        Favorite radio = adapter.getItem(position);
        if (view instanceof FavoriteTextCheck) {
            ((FavoriteTextCheck)view).setChecked(!radio.isFavorite());
            // This argument and the setChecked call above both read isFavorite() before the update
            // runs, so the checkbox and storage get the same new value.
            FavoriteQueries.updateFavorite(radio, !radio.isFavorite());
        } else {
            // Any other view in the row counts as a plain selection, handled by whatever
            // subscribes to RadioClickEvent.
            EventBus.getDefault().post(new RadioClickEvent(radio));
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

        // Without arguments favoriteOnly keeps its false default, and all radios are listed.
        if (getArguments() != null) {
            favoriteOnly = getArguments().getBoolean("favorite_radios");
        }

        if (favoriteOnly)
            radios = FavoriteQueries.queryByFavorite(true);
        else
            radios = FavoriteQueries.queryAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radios, container, false);

        ButterKnife.bind(this, view);

        // Evaluated each time a view is created, before onViewCreated uses it to pick the layout
        // manager.
        isTablet = ConnectionUtils.isScreenWidthAtLeast(600);

        analytics = FirebaseAnalytics.getInstance(getActivity());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // adapter stays null when onViewCreated took the empty-favorites branch.
        if (adapter != null)
            adapter.clearListener();

        if (realm != null)
            realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields once the view hierarchy is gone.
        ButterKnife.unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReciterSelectedEvent event) {

        // A null name keeps the current list. Without the list branch of onViewCreated there is
        // no adapter, and the event is ignored.
        if (event.getName() != null && adapter != null) {

            // The field is replaced as well, so later clicks index the new results.
            radios = FavoriteQueries.queryByName(event.getName());
            adapter.setItems(radios);
        }

    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registration lasts only while resumed, so events posted while the fragment is paused or
        // in the back stack do not reach it.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the favorites list with no results shows the empty message. A full list that is
        // empty still gets an adapter.
        if (favoriteOnly && radios.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new RadioListAdapter(getActivity(), radios, this);
            recyclerView.addItemDecoration(new ListItemDecoration(getActivity()));
            recyclerView.setLayoutManager(createLayoutManager());
            // Tells RecyclerView that item changes do not alter its own size, so it can skip
            // measuring itself again.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
    }
}
