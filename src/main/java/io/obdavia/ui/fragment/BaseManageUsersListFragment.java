/*
 * Shows a paged list of a device's authorization entries with an invite button, loading pages of
 * 25 through the subclass's requestEntries, which answers through setTotalCount, addEntry,
 * onEntriesLoaded or onRequestError. Loading starts only when the fragment is both visible and
 * resumed, so onResume and setUserVisibleHint both go through loadIfVisible. The entries, the
 * total count and the loading flag are saved with the instance state, and a restored non-empty
 * list is pushed into the adapter instead of being fetched again. Results from the entry screen
 * (request 146) update or remove one row. Results from the security PIN screen (request 147) clear
 * the list and leave the reload to the next visible resume.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.R;
import androidx.recyclerview.widget.SimpleItemAnimator;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ListFetchListener;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.PinHelper;
import io.obdavia.DividerDecoration;
import io.obdavia.ErrorHandler;
import androidx.recyclerview.widget.DefaultItemAnimator;
import io.obdavia.ErrorDialog;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.Authorization;
import io.obdavia.BackPressHandler;
import io.obdavia.EntryAdapter;
import io.obdavia.AuthorizationStore;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseManageUsersListFragment extends ExtendedSettingsFragment implements View.OnClickListener,
      EntryAdapter.EntryAdapterListener, ListFetchListener, BackPressHandler {

   private static final Logger LOG = TaggedLogger.getLogger(BaseManageUsersListFragment.class, "ui");

   private ButtonSettingView inviteButton = null;

   /**
    * Holds the rows on screen and derives the next offset id; entries mirrors it so the rows can
    * be saved as a parcelable list.
    */
   private EntryAdapter adapter = null;
   private RecyclerView.LayoutManager layoutManager;
   private Authorization nuki = null;

   private ManageUsersCallback callback;

   /**
    * PIN sent with each request; it becomes -1 after error 804.
    */
   private int securityPin;

   private LoadingStateListener listener;

   private byte origin;

   /**
    * True until the first fetch starts or a saved list is restored.
    */
   private boolean initialLoadPending = true;
   /**
    * Set by resetList and consumed by loadIfVisible, which then refetches from offset 0 with
    * reloadFirstPage set.
    */
   private boolean reloadPending = false;
   private boolean stateRestored = false;
   /**
    * True while the first page of a fresh list is being fetched; fetchEntries resets totalCount
    * only in that case.
    */
   private boolean atStart = true;
   /**
    * Offset id of the next page as reported by the adapter; 0 means the list starts from the
    * beginning.
    */
   private short nextOffset = 0;
   /**
    * -1 means the device has not reported a count yet.
    */
   private int totalCount = -1;
   private boolean hasMore = true;
   private boolean currentlyLoading = false;

   private ArrayList<AuthEntry> entries;

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      restoreState(savedInstanceState);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 146 is the request code onEntrySelected passes to startEntryActivity; the result carries a
      // mode string and the edited entry.
      if (requestCode == 146 && resultCode == Activity.RESULT_OK
            && data != null) {
         String mode = data.getStringExtra("mode");
         if (LOG.isDebugEnabled()) {
            LOG.debug("received result from other fragment, mode = " + mode);
         }

         AuthEntry entry = data.getParcelableExtra("entry");
         if (entry == null) {
            LOG.error("received empty entry data!");
            return;
         }
         // Any mode other than these two is ignored.
         if ("updated".equals(mode)) {
            updateEntry(entry);
         } else if ("deleted".equals(mode)) {
            removeEntry(entry);
         }
      } else if (requestCode == 147 && resultCode == Activity.RESULT_OK) {
         resetList();
      }
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      try {
         // The host activity must implement ManageUsersCallback; a failed cast is rethrown with a
         // message naming the context.
         callback = (ManageUsersCallback) context;
      } catch (ClassCastException e) {
         throw new ClassCastException(context.toString() + " must implement callback");
      }
   }

   @Override
   public void onClick(View v) {
      if (v.equals(inviteButton)) {
         verifyPinAndInvite(false, false);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      Bundle args = getArguments();
      // Arguments built by createArguments are required; without them the device cannot be looked
      // up.
      if (args == null) {
         throw new IllegalStateException();
      }

      nuki = AuthorizationStore.getById(args.getInt("nukiId"));

      // The stored PIN of the device is used only when the arguments carry no PIN.
      securityPin = args.getInt("securityPin", nuki.getSecurityPin());
      requestId = args.getInt("nukiId");
      origin = args.getByte("origin");
      entries = new ArrayList<>();

      // Loads the saved list into entries; onViewStateRestored later hands it to the adapter.
      restoreState(savedInstanceState);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_manage_users_list, container, false);
   }

   @Override
   public void onResume() {
      super.onResume();
      if (LOG.isDebugEnabled()) {
         LOG.debug("resuming fragment");
      }
      loadIfVisible();
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);

      // Saved so a restored list can work out whether more pages remain.
      outState.putInt("totalCount", totalCount);
      outState.putParcelableArrayList("entries", entries);
      outState.putBoolean("currentlyLoading", currentlyLoading);
   }

   @Override
   public final void onViewCreated(View v, Bundle savedInstanceState) {
      super.onViewCreated(v, savedInstanceState);

      inviteButton = (ButtonSettingView) v.findViewById(R.id.invite_user);
      inviteButton.setOnClickListener(this);

      RecyclerView listView = (RecyclerView) v.findViewById(R.id.list);

      SimpleItemAnimator animator = new DefaultItemAnimator();
      // Rows replaced by updateEntry redraw without a change animation.
      animator.setSupportsChangeAnimations(false);
      layoutManager = new LinearLayoutManager(getActivity());
      // The fragment is the adapter's listener for row selection and load-more requests.
      adapter = new EntryAdapter(this, getAdapterLayout());

      listView.setLayoutManager(layoutManager);
      listView.setAdapter(adapter);
      listView.setItemAnimator(animator);
      listView.setHasFixedSize(true);

      listView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.divider));
   }

   @Override
   public void onViewStateRestored(Bundle savedInstanceState) {
      super.onViewStateRestored(savedInstanceState);

      // Only a non-empty saved list counts as restored; an empty one leaves initialLoadPending
      // set, so the first visible resume fetches.
      if (entries != null && !entries.isEmpty()) {
         stateRestored = true;
         initialLoadPending = false;

         adapter.setEntries(entries);
         nextOffset = (short) adapter.getNextOffsetId();
         atStart = nextOffset == 0;
         // More pages remain while the count is unknown or not reached: 25 entries of 40 gives
         // true, 40 of 40 gives false.
         hasMore = entries.size() < totalCount || totalCount == -1;
         adapter.setHasMore(hasMore, false);
         updateNextOffset();

         // A load that was running when the state was saved shows its loading row again.
         if (currentlyLoading) {
            adapter.showLoading();
         }

         if (listener != null) {
            listener.onLoadingStateChanged(this, currentlyLoading);
         }

         if (LOG.isDebugEnabled()) {
            LOG.debug("restored view state");
         }
      }
   }

   /**
    * Unlike setSecurityPinAndNotify, this does not inform the listener.
    */
   public void setSecurityPinValue(int securityPin) {
      this.securityPin = securityPin;
   }

   private void setSecurityPinAndNotify(int securityPin) {
      this.securityPin = securityPin;
      if (listener != null) {
         listener.onSecurityPinChanged(securityPin);
      }
   }

   @Override
   public CharSequence getTitle() {
      return getString(R.string.title_manage_users);
   }

   @Override
   public int getMessageId() {
      // Message shown by showErrorDialog; the text depends on whether the device has a bridge.
      return nuki.hasBridge() ? R.string.text_manage_users_no_connection_bridge : R.string.text_manage_users_no_connection;
   }

   @Override
   public void setUserVisibleHint(boolean visible) {
      super.setUserVisibleHint(visible);
      if (LOG.isDebugEnabled()) {
         LOG.debug("setUserVisibleHint, visible = " + visible);
      }
      // A pager making the fragment visible can start the pending initial load or reload.
      loadIfVisible();
   }

   protected final Authorization getNuki() {
      return nuki;
   }

   @Override
   public final void onEntrySelected(AuthEntry selectedEntry) {
      if (LOG.isTraceEnabled()) {
         LOG.trace("selected auth, entry = " + selectedEntry);
      }
      // Every entry is treated as a DeviceAuthEntry; the entry screen gets a copy, and its result
      // returns under request code 146.
      AuthEntry entry = ((DeviceAuthEntry) selectedEntry).copy();
      callback.startEntryActivity(nuki, securityPin, entry, 146);
   }

   public final void setListener(LoadingStateListener listener) {
      this.listener = listener;
   }

   @Override
   public byte getOrigin() {
      return origin;
   }

   @Override
   public final void onLoadMoreRequested() {
      if (LOG.isDebugEnabled()) {
         LOG.debug("fetch more requested");
      }
      fetchEntries(false);
   }

   /**
    * Without saved state the defaults stay; the keys match those written in onSaveInstanceState.
    */
   protected void restoreState(Bundle savedInstanceState) {
      if (savedInstanceState == null) {
         return;
      }
      totalCount = savedInstanceState.getInt("totalCount");
      entries = savedInstanceState.getParcelableArrayList("entries");
      currentlyLoading = savedInstanceState.getBoolean("currentlyLoading");
   }

   @Override
   protected void onSecurityPinResult(boolean success, int pin, int requestId, Object data) {
      if (success) {
         setSecurityPinAndNotify(pin);
      }
      // 2000 is the request id used by handleRefreshFinished; a correct PIN continues fetching.
      if (requestId == 2000) {
         if (success) {
            fetchEntries(false);
         }
      } else if (requestId == 3000) {
         if (success) {
            setSecurityPinWithProgress(pin);
         } else {
            callback.startSecurityPinActivity(nuki, securityPin,
                  false, 147);
         }
      }
   }

   protected abstract int getAdapterLayout();

   /**
    * Called by the subclass after a page arrives. With 50 rows of 60 reported, hasMore is true and
    * nextOffset moves to the adapter's next id; while totalCount is still -1, hasMore becomes
    * false.
    */
   protected final void onEntriesLoaded() {
      if (atStart) {
         atStart = false;
      }
      currentlyLoading = false;
      hasMore = adapter.getEntryCount() < totalCount;
      adapter.setHasMore(hasMore, false);
      updateNextOffset();
      if (listener != null) {
         listener.onLoadingStateChanged(this, false);
      }
   }

   /**
    * Ends the load, then asks for the security PIN under request id 2000, whose success fetches
    * the next page.
    */
   protected final void handleRefreshFinished() {
      currentlyLoading = false;
      onEntriesLoaded();
      requestSecurityPin(getNuki(), 2000, null);
   }

   /**
    * Stores and announces the new PIN before the subclass sends it, behind a progress dialog that
    * cannot be cancelled. On success the PIN screen opens with the new PIN, on failure the
    * verification runs again. On an error, codes ErrorHandler knows go to it, the rest to a result
    * dialog.
    */
   protected final void setSecurityPinWithProgress(int newPin) {
      setSecurityPinAndNotify(newPin);
      final ProgressDialog progress = ProgressDialog.show(getActivity(), null,
            getString(R.string.progress_setting_pin), true, false);
      Runnable successRunnable = () -> {
         progress.dismiss();
         callback.startSecurityPinActivity(nuki, securityPin,
               false, 147);
      };
      Runnable failureRunnable = () -> {
         progress.dismiss();
         verifyPinAndInvite(false, false);
      };
      PinResultCallback errorCallback = (errorCode, commandId) -> {
         progress.dismiss();
         if (ErrorHandler.canHandle(errorCode)) {
            ErrorHandler.handle(getActivity(), nuki, errorCode);
            return;
         }
         showResultDialog(errorCode, commandId);
      };
      updateDefaultPin(newPin, successRunnable, failureRunnable, errorCallback);
   }

   /**
    * The subclass sends the PIN to the device and must call exactly one of the three callbacks,
    * each of which dismisses the progress dialog.
    */
   protected abstract void updateDefaultPin(int newPin, Runnable successRunnable, Runnable failureRunnable,
         PinResultCallback errorCallback);

   private void fetchEntries(boolean reloadFirstPage) {
      // A reload starts at offset 0 but keeps atStart false, so the known totalCount is not reset
      // to -1.
      atStart = nextOffset == 0 && !reloadFirstPage;
      currentlyLoading = true;
      if (atStart) {
         totalCount = -1;
      }
      // The loading row is shown before the request is sent.
      adapter.showLoading();
      if (listener != null) {
         listener.onLoadingStateChanged(this, true);
      }

      // pages of 25 entries, starting at the next offset id
      requestEntries(nuki, nextOffset, 25, securityPin);
   }

   /**
    * The subclass sends the request and answers through setTotalCount, addEntry, onEntriesLoaded
    * or onRequestError.
    */
   protected abstract void requestEntries(Authorization nuki, short offset, int count, int pin);

   protected final void onRequestError(int errorCode, int commandId) {
      if (atStart) {
         atStart = false;
      }
      // error 804 invalidates the stored security PIN
      if (errorCode == 804) {
         // The cleared PIN is stored on the device object as well, and the listener is told.
         securityPin = -1;
         nuki.setSecurityPin(securityPin);
         if (listener != null) {
            listener.onSecurityPinChanged(securityPin);
         }
      }
      // Only the branch with the error dialog calls onEntriesLoaded, which clears the loading flag
      // and the loading row.
      if (ErrorHandler.canHandle(errorCode)) {
         ErrorHandler.handle(getActivity(), nuki, errorCode);
      } else {
         showErrorDialog(errorCode, commandId);
         onEntriesLoaded();
      }
   }

   private void showErrorDialog(int errorCode, int commandId) {
      // No dialog once the fragment has no activity or the activity is finishing.
      if (getActivity() == null || getActivity().isFinishing()) {
         return;
      }
      ErrorDialog dialog = new ErrorDialog(getActivity());
      dialog.setMessageResource(getMessageId());
      dialog.setError(errorCode, commandId);
      // Retry continues from the current nextOffset.
      dialog.setPositiveButtonResource(R.string.text_dialog_retry, (clickedDialog, which) -> fetchEntries(false));
      dialog.setNeutralButtonResource(android.R.string.ok, null);
      dialog.show();
   }

   protected final void setTotalCount(int totalCount) {
      if (LOG.isInfoEnabled()) {
         LOG.info("total count received, count = " + totalCount);
      }
      this.totalCount = totalCount;
   }

   /**
    * Needs both the visible hint and the resumed state; the initial load takes precedence over a
    * reload, and a restored list fetches nothing.
    */
   private void loadIfVisible() {
      if (!getUserVisibleHint()) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("fragment is not visible");
         }
         return;
      }
      if (!isResumed()) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("fragment is not resumed");
         }
         return;
      }
      if (initialLoadPending) {
         initialLoadPending = false;
         fetchEntries(false);
      } else if (reloadPending) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("reloading all entries");
         }
         reloadPending = false;
         fetchEntries(true);
      } else if (stateRestored) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("state has been restored, not fetching any auths initially");
         }
      }
   }

   /**
    * Matches by auth id. A changed name resets the whole list. Otherwise, for auth id 7 with an
    * unchanged name, the row at that index is replaced and the list scrolls to it.
    */
   private void updateEntry(AuthEntry updatedEntry) {
      int position = -1;
      boolean nameChanged = false;
      for (int i = 0; i < entries.size(); i++) {
         if (((DeviceAuthEntry) entries.get(i)).getAuthId() == ((DeviceAuthEntry) updatedEntry).getAuthId()) {
            position = i;
            nameChanged = !updatedEntry.getName().equals(entries.get(i).getName());
            break;
         }
      }

      if (nameChanged) {
         resetList();
      } else {
         if (position != -1) {
            entries.set(position, updatedEntry);
         } else {
            LOG.error("failed to find entry in list!");
         }
         adapter.updateEntry(updatedEntry);
         layoutManager.scrollToPosition(adapter.getPosition(updatedEntry));
      }
   }

   /**
    * Removes the first entry with the same auth id from the mirror and the adapter, then lowers
    * the total.
    */
   private void removeEntry(AuthEntry removedEntry) {
      for (Iterator<AuthEntry> iter = entries.iterator(); iter.hasNext(); ) {
         AuthEntry entry = iter.next();
         if (((DeviceAuthEntry) entry).getAuthId() == ((DeviceAuthEntry) removedEntry).getAuthId()) {
            iter.remove();
            break;
         }
      }
      adapter.removeEntry(removedEntry);
      // The total never goes below 0: an unknown count of -1 becomes 0.
      if (--totalCount < 0) {
         totalCount = 0;
      }
      updateNextOffset();
   }

   /**
    * Fetches nothing itself; reloadPending lets loadIfVisible refetch the first page.
    */
   private void resetList() {
      nextOffset = 0;
      entries.clear();
      adapter.clear();
      reloadPending = true;
   }

   private void updateNextOffset() {
      // The adapter's int offset is narrowed to a short for requestEntries.
      nextOffset = (short) adapter.getNextOffsetId();
      if (LOG.isDebugEnabled()) {
         LOG.debug("next offset id is " + nextOffset);
      }
   }

   /**
    * Keeps the adapter and the saved mirror list in step.
    */
   protected final void addEntry(AuthEntry entry) {
      adapter.addEntry(entry);
      entries.add(entry);
   }

   /**
    * Builds the arguments onCreate requires, under the keys it reads.
    */
   public static Bundle createArguments(int nukiId, int securityPin, byte origin) {
      Bundle bundle = new Bundle();
      bundle.putInt("nukiId", nukiId);
      bundle.putInt("securityPin", securityPin);
      bundle.putByte("origin", origin);
      return bundle;
   }

   protected abstract int getAdminPinMessage();

   /**
    * Checks the PIN behind a progress dialog. On success, a PIN equal to getAdminPinMode offers to
    * change it (request 3000) or to go on with it. Any other PIN opens the PIN screen under
    * request 147 with the verified PIN.
    */
   private void verifyPinAndInvite(boolean showResultDialog, boolean silent) {
      ProgressDialog progress = ProgressDialog.show(getActivity(), null,
            getResources().getString(R.string.progress_please_wait), true, false);
      PinHelper.checkSecurityPin(getActivity(), communicationEndpoint, nuki, securityPin, silent,
            new PinHelper.SecurityPinCallback() {
         @Override
         public void onSuccess(int verifiedPin) {
            progress.dismiss();
            if (securityPin == getAdminPinMode()) {
               new AlertDialog.Builder(getActivity()).setMessage(getAdminPinMessage()).setNegativeButton(android.R.string.no, (dialog, which) -> callback.startSecurityPinActivity(getNuki(), securityPin, false, 147)).setPositiveButton(R.string.text_dialog_default_admin_pin_change_button, (dialog, which) -> requestNewSecurityPin(getNuki(), 3000, null)).show();
            } else {
               callback.startSecurityPinActivity(getNuki(), verifiedPin,
                     false, 147);
            }
         }

         @Override
         public void onPinEntered(boolean finished) {
            // Verification restarts, and silent is set once PIN entry has finished.
            verifyPinAndInvite(false, finished);
         }

         @Override
         public void onPinChanged(int changedPin) {
            setSecurityPinAndNotify(changedPin);
         }

         @Override
         public void onFailure(int errorCode, int commandId) {
            if (showResultDialog) {
               showResultDialog(errorCode, commandId);
            } else {
               // The first error retries once with showResultDialog set, and that retry reports
               // its error in a dialog. The first progress dialog is dismissed by onRetry before the retry.
               verifyPinAndInvite(true, false);
            }
         }

         @Override
         public void onCanceled() {
            progress.dismiss();
         }

         @Override
         public void onRetry() {
            progress.dismiss();
         }
      });
   }

   /**
    * PIN value that, when equal to the current PIN, makes verifyPinAndInvite offer a PIN change
    * first.
    */
   protected abstract int getAdminPinMode();

   /**
    * Error path of updateDefaultPin, with the error code and the command that failed.
    */
   public interface PinResultCallback {
      void onPinEntered(int errorCode, int commandId);
   }

   /**
    * Implemented by the host activity; resultRequestId comes back in onActivityResult as 146 or
    * 147.
    */
   public interface ManageUsersCallback {
      void startSecurityPinActivity(Authorization nuki, int securityPin, boolean allowSkip, int resultRequestId);
      void startEntryActivity(Authorization loadedNuki, int securityPin, AuthEntry entry, int resultRequestId);
   }
}
