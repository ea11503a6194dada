/*
 * Shows two lists read from the fencing database: states recorded for one device, and fence
 * states. Two buttons switch which list is visible. The fragment is retained, and onCreate loads
 * the device and the database. onResume subscribes to both streams, and each emission replaces the
 * adapter of its list. onPause drops the subscriptions, and onCreateView reattaches whatever
 * adapters are already held, so a recreated view shows the last data until the next emission.
 */
package io.obdavia.autounlock.smart_action_center.fragment.au_v2_info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.App;
import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.DateAdapter;
import io.obdavia.BaseFragment;
import io.obdavia.InfoAdapter;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.fencing_v2.data.FencingDB;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Shows the recorded auto unlock data of a device in two lists that can be switched.
 */
public class AUV2InfoFragment extends BaseFragment {
	
	public static final Logger logger = TaggedLogger.getLogger(AUV2InfoFragment.class, "ui");
	
	/**
	 * Loaded in onCreate from the "nukiId" argument; its id keys the first stream.
	 */
	public Authorization device;
	
	public FencingDB fencingDb;
	
	public InfoAdapter infoAdapter;
	
	public DateAdapter secondInfoAdapter;
	
	public RecyclerView firstRecycler;
	
	public RecyclerView secondRecycler;
	
	public Button firstTabButton;
	
	public Button secondTabButton;
	
	/**
	 * Holds both stream subscriptions between onResume and onPause.
	 */
	private final CompositeDisposable subscriptions = new CompositeDisposable();
	
	/**
	 * Declared with throws Exception so it can serve as the RxJava consumer in loadData. Every
	 * emission builds a fresh adapter instead of updating the old one.
	 */
	public final void setFirstAdapter(List first) throws Exception {
		infoAdapter = new InfoAdapter(first);
		firstRecycler.setAdapter(infoAdapter);
	}
	
	public final void setSecondAdapter(List second) throws Exception {
		secondInfoAdapter = new DateAdapter(second);
		secondRecycler.setAdapter(secondInfoAdapter);
	}
	
	/**
	 * Wired to firstTabButton in onCreateView; hides the first list with GONE so it takes no
	 * space.
	 */
	public final void showSecondPanel(View v) {
		firstRecycler.setVisibility(View.GONE);
		secondRecycler.setVisibility(View.VISIBLE);
	}
	
	public final void showFirstPanel(View v) {
		firstRecycler.setVisibility(View.VISIBLE);
		secondRecycler.setVisibility(View.GONE);
	}
	
	public final void loadData() {
		// Work runs on the io scheduler and results arrive on the main thread, because the
		// adapters are set on views there. Only this first query is filtered by the device id.
		subscriptions.add(fencingDb.arStateDao().observeStates(device.getNukiId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> setFirstAdapter(list)));
		// Both observers are created on every resume and kept until the next pause, when they
		// are disposed.
		subscriptions.add(fencingDb.fenceStateDao().observeStates().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> setSecondAdapter(list)));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps device and both adapters across a configuration change, and
		// onCreateView reattaches those adapters.
		setRetainInstance(true);
		if (getActivity() != null) {
			getActivity().setTitle(getString(LabelRes.auv2_info_title));
		}
		// Requires an arguments bundle; a missing "nukiId" key reads as 0.
		device = AuthorizationStore.getById(getArguments().getInt("nukiId"));
		fencingDb = App.getFencingDb();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(LayoutIds.fragment_auv2_info, container, false);
		firstRecycler = (RecyclerView) v.findViewById(ResourceIds9.first_list);
		secondRecycler = (RecyclerView) v.findViewById(ResourceIds9.second_list);
		firstTabButton = (Button) v.findViewById(ResourceIds9.first_button);
		// Button-to-panel wiring is crossed here: firstTabButton shows the second list and
		// secondTabButton shows the first.
		firstTabButton.setOnClickListener(this::showSecondPanel);
		
		secondTabButton = (Button) v.findViewById(ResourceIds9.second_button);
		secondTabButton.setOnClickListener(this::showFirstPanel);
		
		// Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
		// attached to two RecyclerViews.
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		firstRecycler.setLayoutManager(layoutManager);
		firstRecycler.setItemAnimator(new DefaultItemAnimator());
		firstRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		// This is null on first creation, when the list stays empty until the first emission
		// arrives.
		firstRecycler.setAdapter(infoAdapter);
		
		final LinearLayoutManager secondLayoutManager = new LinearLayoutManager(getActivity());
		secondRecycler.setLayoutManager(secondLayoutManager);
		secondRecycler.setItemAnimator(new DefaultItemAnimator());
		secondRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		secondRecycler.setAdapter(secondInfoAdapter);
		return v;
	}
	
	/**
	 * Reloads the displayed data.
	 *
	 * @see androidx.fragment.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		logger.info("user displays auto unlock explanation");
		loadData();
	}
	
	@Override
	public void onPause() {
		// clear() disposes the current subscriptions but keeps the container usable, so the next
		// onResume can add new ones; dispose() would make later additions be disposed at once.
		subscriptions.clear();
		super.onPause();
	}
}
