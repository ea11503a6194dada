/*
 * Routes security PIN prompts for settings screens through the host activity. Every prompt uses
 * activity request code 1991 and a caller-chosen request id, and an optional tag waits in a
 * SparseArray until the result arrives. onActivityResult reads the PIN and the id from the result,
 * takes the tag out and passes everything to onSecurityPinResult, which subclasses override. The
 * base also sets the host title on each resume, skips the enter animation after the view was
 * destroyed, and shows error dialogs.
 */
package io.obdavia.ui.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.TitleHost;
import io.obdavia.Authorization;
import io.obdavia.ErrorDialog;
import io.obdavia.StringIds;

public abstract class BaseSettingsFragment extends BaseNukiServiceFragment implements TitleHost.FirmwareDownloadListener {

   private static final Logger LOG = TaggedLogger.getLogger(BaseSettingsFragment.class, "ui");

   /**
    * Set by onDestroyView; afterwards onCreateAnimator returns no enter animation.
    */
   boolean destroyed = false;

   /**
    * Subclasses set this; getRequestId exposes it.
    */
   protected int requestId = 0;

   private SettingsCallback callback;

   // tags handed back with the security PIN result, keyed by request identifier
   private SparseArray<Object> pendingRequests = new SparseArray<>(1);

   public abstract CharSequence getTitle();

   /**
    * requestCodeResult is always 1991 here, and requestId is echoed back in the result intent.
    */
   public abstract interface SettingsCallback {

      void askNewSecurityPin(Authorization nuki, int requestCodeResult, int requestId);

      void askSecurityPin(Authorization nuki, int requestCodeResult, int requestId);
   }

   /**
    * Only tagged requests are remembered, so reusing an id throws only while its tag waits: two
    * calls with id 2000 and a null tag both pass.
    */
   protected final void requestSecurityPin(Authorization nuki, int requestId, Object tag) {
      if (LOG.isDebugEnabled()) {
         LOG.debug("asking for security pin");
      }
      if (pendingRequests.indexOfKey(requestId) >= 0) {
         throw new IllegalStateException("request identifier has reused without receiving a result first!");
      }
      if (tag != null) {
         pendingRequests.put(requestId, tag);
      }
      callback.askSecurityPin(nuki, 1991, requestId);
   }

   /**
    * Same bookkeeping as requestSecurityPin, for asking a new PIN.
    */
   protected final void requestNewSecurityPin(Authorization nuki, int requestId, Object tag) {
      if (LOG.isDebugEnabled()) {
         LOG.debug("asking for new security pin");
      }
      if (pendingRequests.indexOfKey(requestId) >= 0) {
         throw new IllegalStateException("request identifier has reused without receiving a result first!");
      }
      if (tag != null) {
         pendingRequests.put(requestId, tag);
      }
      callback.askNewSecurityPin(nuki, 1991, requestId);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      if (requestCode == 1991) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("received result for security pin");
         }
         boolean success = resultCode == Activity.RESULT_OK;
         // The PIN and the request id are read from the result even when the user cancelled.
         int pin = AskSecurityPinDialogFragment.getEnteredPin(data);
         int requestId = AskSecurityPinDialogFragment.getRequestIdentifier(data);
         // The tag is delivered once and then dropped, so its id can be used again; untagged
         // requests get null.
         Object tag = pendingRequests.get(requestId);
         if (tag != null) {
            pendingRequests.remove(requestId);
         }
         onSecurityPinResult(success, pin, requestId, tag);
      }
   }

   /**
    * Ignores results by default.
    */
   protected void onSecurityPinResult(boolean success, int pin, int requestId, Object tag) {

   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // The host activity must implement SettingsCallback, or attaching fails.
      if (context instanceof BaseSettingsFragment.SettingsCallback) {
         callback = (BaseSettingsFragment.SettingsCallback) context;
      } else {
         throw new IllegalStateException(requireContext() + " must implement interface");
      }
   }

   @Override
   public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
      if (enter && destroyed) {
         return null;
      }
      return super.onCreateAnimator(transit, enter, nextAnim);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      destroyed = true;
   }

   @Override
   public void onResume() {
      super.onResume();
      ((TitleHost) requireActivity()).updateTitle(getTitle());
   }

   public int getRequestId() {
      return requestId;
   }

   /** The device the screen shows, set by the screen once it has loaded it. */
   protected int nukiId;

   public int getNukiId() {
      return nukiId;
   }

   /** The title of the screen's error dialogs, 0 for none. */
   public int getTitleResId() {
      return 0;
   }

   /** The string that names the device on the screen; models sold under another name override it. */
   public int getDeviceLabelResId() {
      return StringIds.settings_device_label;
   }

   /** An error dialog under the screen's error title, with the codes behind the failure. */
   public void showError(Integer detailedError, Integer subError) {
      // Returns silently without a live activity. The error title is set only when getTitleResId
      // is non-zero. Both codes use setErrorCodes, the detailed code alone uses setErrorCode, and
      // with none the dialog shows only its button.
      Activity activity = getActivity();
      if (activity == null || activity.isFinishing()) {
         return;
      }
      ErrorDialog dialog = new ErrorDialog(activity);
      if (getTitleResId() != 0) {
         dialog.setTitle(getTitleResId());
      }
      if (detailedError != null) {
         if (subError != null) {
            dialog.setErrorCodes(detailedError, subError);
         } else {
            dialog.setErrorCode(detailedError);
         }
      }
      dialog.setPositiveButton(android.R.string.ok, null).show();
   }

   /** The error dialog for a setting the device did not take. */
   public void showUpdateError(Integer detailedError, Integer status) {
      showError(detailedError, status);
   }

   @Override
   public int getType() {
      // Overrides the 0 returned by BaseNukiServiceFragment.
      return 2;
   }
}
