package io.obdavia.ui.fragment.box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationRequester;
import io.obdavia.AuthorizationStore;
import io.obdavia.R;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.ServerAuthEntry;
import io.obdavia.core.communication.result.box.BoxAuthEntry;
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment;
import io.obdavia.ui.fragment.DeviceAuthListFragment;
import io.obdavia.ui.fragment.PinRequestFragment;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * The users of a box: the entries the box reports through AuthorizationRequester (its count first,
 * then each entry), listed by name. Tapping one opens its basic data through the host.
 */
public class BoxManageUsersListFragment extends BoxUsersBaseFragment implements AdapterView.OnItemClickListener {
    public static final Logger logger = TaggedLogger.getLogger(BoxManageUsersListFragment.class, "ui");

    public Authorization nuki;
    public int securityPin;
    public byte invitationType;

    public final List<BoxAuthEntry> entries = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public TextView countView;

    public Listener listener;
    public ManageUsersListCallback callback;

    public static BoxManageUsersListFragment newInstance(int nukiId, int securityPin, byte invitationType) {
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putInt("securityPin", securityPin);
        args.putByte("invitationType", invitationType);
        BoxManageUsersListFragment fragment = new BoxManageUsersListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.title_manage_users);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The main screen shows the basic data itself; the authorizations screen navigates to it.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
        if (context instanceof ManageUsersListCallback) {
            callback = (ManageUsersListCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException("arguments missing");
        }
        nuki = AuthorizationStore.getById(args.getInt("nukiId"));
        // the settings' users row hands on the authorization's id (0); the web asks the PIN the box holds (device.getSecurityPin())
        securityPin = args.getInt("securityPin") != 0 ? args.getInt("securityPin") : nuki.getSecurityPin();
        invitationType = args.getByte("invitationType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_box_manage_users_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        countView = view.findViewById(R.id.count);
        ListView listView = view.findViewById(R.id.list);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // the authorizations screen's add: its graph leads from this list to the box invite page
        if (requireActivity() instanceof DeviceAuthListFragment.AuthListCallback) {
            view.findViewById(R.id.invite_user).setOnClickListener(v -> ((DeviceAuthListFragment.AuthListCallback) requireActivity()).onAddAuthorization(nuki, securityPin, false, 147));
        }

        reload();
    }

    /** Fetches all entries again from the first one. */
    public void reload() {
        entries.clear();
        showEntries();
        fetchEntries(securityPin);
    }

    /** The box lists its users over the web API, which asks for the security PIN. */
    private void fetchEntries(int securityPin) {
        new AuthorizationRequester(requireContext(), communicationEndpoint).requestAuthorizationEntries(nuki, securityPin, new AuthorizationRequester.AuthorizationEntriesListener() {
            @Override
            public void onCount(int count) {
                if (logger.isDebugEnabled()) {
                    logger.debug("box reports " + count + " authorizations");
                }
            }

            @Override
            public void onEntry(BoxAuthEntry entry) {
                entries.add(entry);
                showEntries();
            }

            @Override
            public void onError() {
                logger.warn("fetching the box authorizations failed");
                // the web's refusal of the PIN (none entered yet, or a wrong one) ends here: it is asked for, as the other users lists ask it
                if (getActivity() instanceof PinRequestFragment.SecurityPinRequester) {
                    ((PinRequestFragment.SecurityPinRequester) getActivity()).startSecurityPin(nuki, 1991, 2000);
                }
            }

            @Override
            public void onResult(Result result) {
                logger.warn("fetching the box authorizations ended with result " + result);
            }

            @Override
            public void onComplete() {
                showEntries();
            }
        });
    }

    /** The PIN dialog's answer: the users are asked for again with the PIN entered. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1991 && resultCode == Activity.RESULT_OK) {
            securityPin = AskSecurityPinDialogFragment.getEnteredPin(data);
            reload();
        }
    }

    /** An entry changed on its basic data screen replaces the one with the same id. */
    public void onAuthorizationUpdated(BoxAuthEntry authorization) {
        int index = indexOf(authorization);
        if (index >= 0) {
            entries.set(index, authorization);
        } else {
            entries.add(authorization);
        }
        showEntries();
    }

    public void onAuthorizationDeleted(BoxAuthEntry authorization) {
        int index = indexOf(authorization);
        if (index >= 0) {
            entries.remove(index);
        }
        showEntries();
    }

    private int indexOf(BoxAuthEntry authorization) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getId().equals(authorization.getId())) {
                return i;
            }
        }
        return -1;
    }

    private void showEntries() {
        // Entries may arrive before the view exists or after it is gone.
        if (adapter == null || getView() == null) {
            return;
        }
        adapter.clear();
        for (BoxAuthEntry entry : entries) {
            adapter.add(entry.getName());
        }
        countView.setText(getResources().getQuantityString(R.plurals.box_users_count, entries.size(), entries.size()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BoxAuthEntry entry = entries.get(position);
        if (callback != null) {
            callback.openAuthEntry(nuki, securityPin, entry);
        } else if (listener != null) {
            listener.onShowBoxUserBasicData(nuki, securityPin, entry);
        }
    }

    /** The main screen's part: it shows an entry's basic data itself. */
    public interface Listener {
        void onShowBoxUserBasicData(Authorization device, int securityPin, BoxAuthEntry entry);
    }

    /** The authorizations screen's part: it navigates to the entry's screen. */
    public interface ManageUsersListCallback {
        void openAuthEntry(Authorization auth, int securityPin, ServerAuthEntry entry);
    }
}
