/*
 * Shows two lists of stored fencing states for one authorization, and two buttons switch which
 * list is visible. onCreate looks up the authorization from the "nukiId" argument and gets the
 * fencing database. onCreateView wires both lists, whose adapters stay null until the first query
 * result arrives. Each onResume starts two observing queries through loadEvents, and every result
 * replaces the adapter of one list. onPause clears those subscriptions, so the queries only
 * deliver while the screen is resumed.
 */
package io.obdavia.autounlock.fragment.au_v2_info;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.App;
import io.obdavia.R;
import io.obdavia.DateAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import io.obdavia.AuthorizationStore;
import io.obdavia.InfoAdapter;
import io.obdavia.ListDividerDecoration;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.TitleHost;
import io.obdavia.autounlock.fragment.BaseFragment;
import io.obdavia.fencing_v2.data.FencingDB;

public class AUV2InfoFragment extends BaseFragment {

	public static final Logger log = TaggedLogger.getLogger(AUV2InfoFragment.class, "ui");

	/**
	 * Looked up in onCreate from the "nukiId" argument; loadEvents reads its id to filter the
	 * first query.
	 */
	public Authorization nuki;

	public FencingDB fencingDb;

	/**
	 * Holds both subscriptions made by loadEvents. It is cleared rather than disposed in onPause,
	 * so the same container can take new subscriptions on the next onResume.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();

	public RecyclerView eventList;
	public RecyclerView arEventList;
	public Button showArButton;
	public Button showEventsButton;
	public InfoAdapter eventAdapter;
	public DateAdapter arEventAdapter;

	/**
	 * The id goes into the argument Bundle so it survives re-creation of the fragment; onCreate
	 * reads it back under the same "nukiId" key.
	 */
	public static AUV2InfoFragment newInstance(int nukiId) {
		AUV2InfoFragment au_v2_info_fragment = new AUV2InfoFragment();
		Bundle args = new Bundle();
		args.putInt("nukiId", nukiId);
		au_v2_info_fragment.setArguments(args);
		return au_v2_info_fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps nuki, fencingDb and both adapters across configuration
		// changes, while onCreateView still inflates and binds fresh views.
		setRetainInstance(true);
		// Assumes the fragment was created with arguments, as newInstance does; without them
		// getArguments() returns null and this call throws.
		nuki = AuthorizationStore.getById(
				getArguments()
						.getInt("nukiId"));

		fencingDb = App.getFencingDb();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_auto_unlock_v2_info, container, false);
		TextView title = view.findViewById(R.id.title);

		eventList = view.findViewById(R.id.event_list);
		arEventList = view.findViewById(R.id.ar_event_list);

		showArButton = view.findViewById(R.id.btn_show_ar);
		// The two buttons are mirror images, so after either click exactly one of the lists is
		// visible.
		showArButton.setOnClickListener(v -> {
			eventList.setVisibility(View.GONE);
			arEventList.setVisibility(View.VISIBLE);
		});

		showEventsButton = view.findViewById(R.id.btn_show_events);
		showEventsButton.setOnClickListener(v -> {
			eventList.setVisibility(View.VISIBLE);
			arEventList.setVisibility(View.GONE);
		});

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		eventList.setLayoutManager(layoutManager);
		eventList.setItemAnimator(new DefaultItemAnimator());
		eventList.addItemDecoration(new ListDividerDecoration(getActivity(), 1));
		// On first creation eventAdapter is still null, so the list stays empty until loadEvents
		// delivers. If the view is rebuilt on a retained instance, the previous adapter is
		// attached again.
		eventList.setAdapter(eventAdapter);

		LinearLayoutManager arLayoutManager = new LinearLayoutManager(getActivity());
		arEventList.setLayoutManager(arLayoutManager);
		arEventList.setItemAnimator(new DefaultItemAnimator());
		arEventList.addItemDecoration(new ListDividerDecoration(getActivity(), 1));
		arEventList.setAdapter(arEventAdapter);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((TitleHost) getActivity()).setToolbarTitle(getString(R.string.auto_unlock_settings_title));

		if (log.isInfoEnabled()) {
			log.info("user displays auto unlock explanation");
		}
		// Runs on every resume and is undone in onPause, so results only reach the views while the
		// screen is in the foreground.
		loadEvents();
	}

	@Override
	public void onPause() {
		// Clearing before super.onPause keeps pending results from touching the views once the
		// fragment is paused.
		disposables.clear();
		super.onPause();
	}

	public int getTitleResId() {
		return 0;
	}

	public boolean isDrawerEnabled() {
		return false;
	}

	// Fragment.hasOptionsMenu() is final; this screen states that it has no options menu.
	public boolean isOptionsMenuShown() {
		return false;
	}



	/**
	 * Both queries run on the IO scheduler and deliver on the main thread, because the callbacks
	 * touch the RecyclerViews. The subscriptions are kept and cleared in onPause.
	 */
	public final void loadEvents(){
		// Filtered by this authorization's id. Each emitted list builds a new InfoAdapter and sets
		// it, rather than updating the old adapter.
		disposables.add(fencingDb.arStateDao().observeStates(nuki.getNukiId())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(events -> {
					eventAdapter = new InfoAdapter(events);
					eventList.setAdapter(eventAdapter);
				}));


		// Unlike the first query, this one is given no id; each emission likewise replaces the
		// adapter of the second list.
		disposables.add(fencingDb.fenceStateDao().observeStates()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(events -> {
					arEventAdapter = new DateAdapter(events);
					arEventList.setAdapter(arEventAdapter);
				}));
	}
}
