/*
 * Shows an about screen as a list of four icon rows: the version label, the reciter count, the
 * favorite count under the radio label, and an about-developer entry. The rows are built in
 * onCreate before any view exists. onCreateView then chooses between a one-column list and a
 * three-column grid from the screen width, and onViewCreated wires up the adapter and layout. A
 * Realm instance is opened in onAttach and closed in onDestroy.
 */
package com.beldador.quranplayer.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beldador.quranplayer.R;
import com.beldador.quranplayer.adapter.AboutListAdapter;
import com.beldador.quranplayer.c.FavoriteQueries;
import com.beldador.quranplayer.c.LabeledIcon;
import com.beldador.quranplayer.c.ReciterQueries;
import com.beldador.quranplayer.b.ItemClickListener;
import com.beldador.quranplayer.ui.widgets.ListDividerDecoration;
import com.beldador.quranplayer.utils.ConnectionUtils;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import io.realm.Realm;

import java.util.ArrayList;

public class AboutFragment extends Fragment implements ItemClickListener {
	@Bind(R.id.about_rv)
	RecyclerView recyclerView;

	/**
	 * Set in onCreateView, which runs before onViewCreated calls createLayoutManager, so the
	 * layout choice always reflects a measured width.
	 */
	private boolean isGridLayout;
	private Realm realm;
	private ArrayList<LabeledIcon> items;
	private com.google.firebase.analytics.FirebaseAnalytics analytics;
	private AboutListAdapter adapter;

	private RecyclerView.LayoutManager createLayoutManager() {
		RecyclerView.LayoutManager layoutManager;

		if (!isGridLayout) {
			layoutManager = new LinearLayoutManager(getActivity());
		} else {
			// Every position takes one of the three spans, so the four rows fill as three on the
			// first line and one on the second.
			layoutManager = new GridLayoutManager(getActivity(), 3);
			((GridLayoutManager) layoutManager).setSpanSizeLookup(
					new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							return 1;
						}
					});
		}

		return layoutManager;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		realm = Realm.getDefaultInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		items = new ArrayList<>();
		items.add(new LabeledIcon(getString(R.string.version), CommunityMaterial.Icon.cmd_cellphone_android));
		// The counts are queried once here and formatted into fixed strings, so the rows keep
		// these numbers while the fragment lives even if the data changes.
		items.add(new LabeledIcon(String.format(getString(R.string.reciters_numbers),
				ReciterQueries.countReciters()), CommunityMaterial.Icon.cmd_folder_outline));
		items.add(new LabeledIcon(String.format(getString(R.string.radio_numbers),
				FavoriteQueries.countFavorites()), CommunityMaterial.Icon.cmd_radio));
		items.add(new LabeledIcon(getString(R.string.about_developer), CommunityMaterial.Icon.cmd_information_outline));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_about, container, false);
		ButterKnife.bind(this, view);
		// When isScreenWidthAtLeast(600) is true the list switches to the three-column grid.
		isGridLayout = ConnectionUtils.isScreenWidthAtLeast(600);
		analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(getActivity());
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter.clearListener();
		// Pairs with the Realm instance obtained in onAttach.
		realm.close();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears recyclerView through the generated binder once the view is gone, which happens
		// before onDestroy.
		ButterKnife.unbind(this);
	}

	@Override
	public void onItemClick(View view, int position) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The fragment itself is passed as the click listener, and onDestroy detaches it again
		// with clearListener.
		adapter = new AboutListAdapter(getActivity(), items, this);
		// The divider drawable is loaded from a color resource.
		recyclerView.addItemDecoration(new ListDividerDecoration(getResources().getDrawable(R.color.md_grey_700)));
		recyclerView.setLayoutManager(createLayoutManager());
		// Fixed size is declared because items never changes after onCreate, so the row count
		// stays the same.
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		recyclerView.smoothScrollToPosition(0);
	}
}
