/*
 * Lists reciters, either all of them or only favorites, as chosen by a boolean argument. onCreate
 * opens a Realm and queries the reciters, onCreateView inflates and binds the views, and
 * onViewCreated either shows the empty message or attaches an adapter over the results. A click on
 * the favorite check flips the stored flag. Any other click posts a ReciterClickEvent and replaces
 * the main container with a SurasFragment for that reciter, added to the back stack. While
 * resumed, a ReciterSelectedEvent with a name swaps the list for a query by that name.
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
import com.beldador.quranplayer.adapter.RecitersListAdapter;
import com.beldador.quranplayer.events.ReciterClickEvent;
import com.beldador.quranplayer.events.ReciterSelectedEvent;
import com.beldador.quranplayer.b.ItemClickListener;
import com.beldador.quranplayer.c.Reciter;
import com.beldador.quranplayer.c.ReciterQueries;
import com.beldador.quranplayer.ui.widgets.FavoriteTextCheck;
import com.beldador.quranplayer.ui.widgets.ListItemDecoration;
import com.beldador.quranplayer.utils.ConnectionUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecitersFragment extends Fragment implements ItemClickListener {

    @Bind(R.id.reciters_rv)
    RecyclerView recyclerView;
    @Bind(R.id.tv_empty)
    AppCompatTextView tvEmpty;
    private RecitersListAdapter adapter;
    private boolean isTablet;
    private FirebaseAnalytics analytics;
    /**
     * Opened in onCreate and closed in onDestroy, spanning the whole time the fragment uses the
     * query results.
     */
    private Realm realm;
    private RealmResults<Reciter> reciters;
    private boolean favoriteOnly = false;

    /**
     * Uses one column normally. When isTablet is set it uses a two-column grid, with each item
     * taking one span, so items sit two per row.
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

    public static RecitersFragment newInstance(boolean favoriteOnly) {

        Bundle args = new Bundle();
        // Stored under the key favorite, which onCreate reads back; the platform keeps arguments
        // when it re-creates the fragment.
        args.putBoolean("favorite", favoriteOnly);

        RecitersFragment fragment = new RecitersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current items, which change after a
        // ReciterSelectedEvent.
        Reciter reciter = adapter.getItem(position);
        if (view instanceof FavoriteTextCheck) {
            ((FavoriteTextCheck)view).setChecked(!reciter.isFavorite());
            // This argument and setChecked above both read isFavorite() before the update runs, so
            // the checkbox and storage agree on the new value.
            ReciterQueries.updateFavorite(reciter, !reciter.isFavorite());
        } else {

            EventBus.getDefault().post(new ReciterClickEvent(reciter));

            // The replaced fragment goes onto the back stack, so pressing back returns to this
            // list.
            SurasFragment fragment = SurasFragment.newInstance(reciter);
            getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.main_container, fragment)
                    .addToBackStack(null)
                    .commit();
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
            // Without arguments favoriteOnly stays false, and all reciters are listed.
            favoriteOnly = getArguments().getBoolean("favorite");
        }

        if (favoriteOnly)
            reciters = ReciterQueries.queryByFavorite(true);
        else
            reciters = ReciterQueries.queryAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reciters, container, false);

        ButterKnife.bind(this, view);

        // Evaluated on each view creation, before onViewCreated picks the layout manager from it.
        isTablet = ConnectionUtils.isScreenWidthAtLeast(600);

        analytics = FirebaseAnalytics.getInstance(getActivity());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // adapter is null when the favorites list was empty at view creation.
        if (adapter != null) {
            adapter.clearListener();
        }

        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields once the view hierarchy is gone.
        ButterKnife.unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReciterSelectedEvent event) {

        // The adapter does not exist when the favorites list was empty on creation; then only the
        // empty message shows and the event is ignored.
        if (event.getName() != null && adapter != null) {

            // The field is reassigned too, so later clicks index the name results rather than the
            // original query.
            reciters = ReciterQueries.queryByName(event.getName());
            adapter.setItems(reciters);
        }

    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume. Events posted while the
        // fragment is paused, or sits in the back stack under a SurasFragment, are not delivered.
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
        // Only the favorites list with no results shows the empty message; the full list gets an
        // adapter even when empty.
        if (favoriteOnly && reciters.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new RecitersListAdapter(getActivity(), reciters, this);
            recyclerView.addItemDecoration(new ListItemDecoration(getActivity()));
            recyclerView.setLayoutManager(createLayoutManager());
            // Tells RecyclerView that item changes do not alter its own size, so it can skip
            // measuring itself again.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
    }
}
