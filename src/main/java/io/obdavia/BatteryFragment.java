/*
 * Shows and edits battery information for one stored authorization on an Android settings screen.
 * The lifecycle callbacks run in order: onAttach reads the type names, onCreateView binds the
 * views and registers the fragment as their click and toggle listener, onActivityCreated loads the
 * authorization from the arguments, onStart fills the charge display, and onResume draws the type
 * settings. Taps on the type buttons or the auto-detect toggle update the stored authorization
 * first and redraw the screen. They then push the new config to the device and roll back on
 * failure. Repeated taps on the refresh row request a full battery report, which is shown in the
 * report container.
 */
package io.obdavia;

import android.app.ProgressDialog;

import androidx.core.content.res.ResourcesCompat;
import android.graphics.drawable.Drawable;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.battery_detail.fragments.HiltBatteryFragment;
import io.obdavia.battery_detail.viewmodels.BatteryDetailActivityViewModel;
import io.obdavia.battery_wizard.ui.activity.BatteryWizardActivity;
import io.obdavia.core.communication.event.keyturner.BatteryReportEvent;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ImageButtonSettingView;
import io.obdavia.ui.view.settings.NarrowSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BatteryFragment extends HiltBatteryFragment implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener {
   public static final Logger logger = TaggedLogger.getLogger(BatteryFragment.class, "ui");
   /**
    * Loaded in onActivityCreated from the store by the id argument; every later callback reads it,
    * so it stays null until then.
    */
   public Authorization nuki = null;
   public NarrowSettingView voltageSetting;
   public NarrowSettingView batteryLevelSetting;
   public ImageButtonSettingView type2Button;
   public NarrowSettingView maxVoltageSetting;
   public TextView helpText;
   public TextView wizardLink;
   public NarrowSettingView currentSetting;
   public View typeSettingsContainer;
   public ToggleSettingView autoDetectToggle;
   public NarrowSettingView remainingSetting;
   public NarrowSettingView cycleSetting;
   public SettingView refreshSetting;
   /**
    * Counts refresh taps since the last report request; fetchBatteryReport resets it to 0 when it
    * triggers.
    */
   public int reportRequestCount = 0;
   public NarrowSettingView temperatureSetting;
   public NarrowSettingView minVoltageSetting;
   public ImageButtonSettingView type1Button;
   public SettingView typeSetting = null;
   public NarrowSettingView chargingSetting;
   public ImageButtonSettingView type0Button;
   /**
    * Filled in onAttach from a string array and indexed by getTypeIndex, which can return up to 3,
    * so the array must hold at least four entries.
    */
   public String[] typeNames = null;
   public View reportContainer;
   public TextView percentageText;
   public NarrowSettingView capacitySetting;
   public NarrowSettingView batteryStateSetting;
   /**
    * Pin sent with every config write; taken from the arguments when given, else from the stored
    * authorization.
    */
   public int securityPin;

   /**
    * Maps an energy mode to a typeNames index: 1, 2 and 3 keep their value and anything else,
    * including -1, falls back to 0, so mode 7 shows the first name.
    */
   private int getTypeIndex(int type) {
      switch (type) {
         case 1:
            return 1;
         case 2:
            return 2;
         case 3:
            return 3;
         default:
            return 0;
      }
   }

   // The battery report is only requested after seven taps on the refresh setting.
   private void fetchBatteryReport() {
      ++this.reportRequestCount;
      if (this.reportRequestCount >= 7) {
         // Resetting before the request means taps 7, 14, 21 and so on each start a new request.
         this.reportRequestCount = 0;
         if (logger.isInfoEnabled()) {
            logger.info("fetching battery report of nuki " + nuki.getNukiId());
         }

         // Indeterminate and not cancelable, so only the success or failure callback below can
         // close it.
         ProgressDialog progressDialog = ProgressDialog.show(this.getActivity(), null, this.getString(ResourceIds14.batteryReportProgress), true, false);
         (new AdvancedConfigUpdater(this.communicationEndpoint)).requestBatteryReport(this.nuki, new AdvancedConfigUpdater.Callback<BatteryReportEvent>() {
            public void onFailure(int detailedError, int errorCode) {
               if (BatteryFragment.logger.isInfoEnabled()) {
                  BatteryFragment.logger.info("failed to update battery report, detailedError = " + detailedError);
               }

               if (progressDialog != null) {
                  progressDialog.dismiss();
               }

               // Failure only closes the dialog and shows an error; the report container stays as
               // it was.
               BatteryFragment.onReportFailed(BatteryFragment.this, detailedError, Integer.valueOf(errorCode));
            }

            public void onSuccess(BatteryReportEvent batteryReportEvent) {
               if (BatteryFragment.logger.isInfoEnabled()) {
                  BatteryFragment.logger.info("received battery report data, event = " + batteryReportEvent);
               }

               if (progressDialog != null) {
                  progressDialog.dismiss();
               }

               // Passing true makes the report container visible once a report arrives.
               BatteryFragment.onBatteryReport(BatteryFragment.this, batteryReportEvent, true);
            }
         });
      }

   }

   /**
    * Redraws the type section entirely from the stored authorization, so it is called after every
    * local change and after every rollback to keep the screen in step with the store.
    */
   private void loadBatterySettings() {
      if (logger.isDebugEnabled()) {
         logger.debug("loading battery settings, auto detect = " + this.nuki.isBatteryTypeAutoDetect() + ", type = " + this.nuki.getBatteryType());
      }

      // All three icons are cleared first so that at most one, the stored type, is shown after the
      // switch; an unknown type leaves none lit.
      this.type0Button.setIconVisible(false);
      this.type2Button.setIconVisible(false);
      this.type1Button.setIconVisible(false);
      this.typeSetting.setSummary(this.typeNames[this.getTypeIndex(this.nuki.getEnergyMode())]);
      // An energy mode of -1 hides the type row, although its summary has still been set from
      // index 0.
      this.typeSetting.setVisibility(this.nuki.getEnergyMode() != -1 ? View.VISIBLE : View.GONE);
      switch (this.nuki.getBatteryType()) {
         case 0:
            this.autoDetectToggle.setSummary(ResourceIds14.batteryType0);
            this.type0Button.setIconVisible(true);
            break;
         case 1:
            this.autoDetectToggle.setSummary(ResourceIds14.batteryType1);
            this.type1Button.setIconVisible(true);
            break;
         case 2:
            this.autoDetectToggle.setSummary(ResourceIds14.batteryType2);
            this.type2Button.setIconVisible(true);
            break;
         default:
            this.autoDetectToggle.setSummary(ResourceIds14.batteryTypeUnknown);
      }

      // The detected type is only shown while auto-detect is on; with it off the summary is
      // blanked, overriding the switch above.
      if (!this.nuki.isBatteryTypeAutoDetect()) {
         this.autoDetectToggle.setSummary("");
      }

      this.autoDetectToggle.setToggleChecked(this.nuki.isBatteryTypeAutoDetect());
      Authorization2 wrapper = Authorization2.create(this.nuki);
      // Door sensor authorizations hide the type controls, the toggle and the help text; others
      // show the manual type buttons only while auto-detect is off.
      if (!(wrapper instanceof Authorization2.DoorSensorAuthorizationAlt) && !(wrapper instanceof Authorization2.DoorSensorAuthorization)) {
         this.typeSettingsContainer.setVisibility(this.nuki.isBatteryTypeAutoDetect() ? View.GONE : View.VISIBLE);
      } else {
         this.typeSettingsContainer.setVisibility(View.GONE);
         this.autoDetectToggle.setVisibility(View.GONE);
         this.helpText.setVisibility(View.GONE);
      }
   }

   @Override
   public CharSequence getScreenTitle() {
      return this.getString(ResourceIds14.batteryDescription);
   }

   /** The battery screen's error dialogs are connection errors, titled as the other admin screens title them. */
   @Override
   public int getDialogTitleRes() {
      // Chooses the with-pin title when the stored pin is valid.
      return this.nuki.isValidPin() ? StringIds.connection_error_title_with_pin : StringIds.connection_error_title;
   }

   @Override
   public int getSubtitleResId() {
      // Devices reporting a battery pack get their own subtitle.
      return this.nuki.hasBatteryPack() ? ResourceIds14.batteryPackSubtitle : ResourceIds14.batterySubtitle;
   }

   /**
    * The static helpers below let the anonymous callbacks reach the fragment's fields and instance
    * methods; each just forwards to its instance.
    */
   public static Authorization getNuki(BatteryFragment injectable) {
      return injectable.nuki;
   }

   public static void onBatteryReport(BatteryFragment injectable, BatteryReportEvent batteryReportEvent, boolean showContainer) {
      injectable.showBatteryReport(batteryReportEvent, showContainer);
   }

   public static void reloadBatterySettings(BatteryFragment injectable) {
      injectable.loadBatterySettings();
   }

   public static Logger getLogger() {
      return logger;
   }

   /**
    * The three failure helpers share showDialogIfValid, so report, type and auto-detect errors are
    * shown the same way.
    */
   public static void onReportFailed(BatteryFragment injectable, Integer detailedError, Integer errorCode) {
      injectable.showDialogIfValid(detailedError, errorCode);
   }

   public static void onTypeUpdateFailed(BatteryFragment injectable, Integer detailedError, Integer errorCode) {
      injectable.showDialogIfValid(detailedError, errorCode);
   }

   public static void onAutoDetectUpdateFailed(BatteryFragment injetable, Integer detailedError, Integer errorCode) {
      injetable.showDialogIfValid(detailedError, errorCode);
   }

   /**
    * Shows the charging hint under refresh while charging and clears it otherwise;
    * updateChargeLevel may overwrite it right after.
    */
   public final void updateRefreshSummary(Boolean charging) {
      if (charging) {
         this.refreshSetting.setSummary(this.getString(ResourceIds14.batteryChargingHint));
      } else {
         this.refreshSetting.setSummary(null);
      }

   }

   /**
    * Fills every report row from one event; -1 marks a missing value for percent, maximum turn
    * current and battery resistance, and hides the matching row.
    */
   public final void showBatteryReport(BatteryReportEvent batteryReportEvent, boolean showContainer) {
      this.voltageSetting.setSummary(String.valueOf(batteryReportEvent.getVoltage()));
      this.batteryLevelSetting.setSummary(batteryReportEvent.isCritical() ? ResourceIds14.batteryCritical : ResourceIds14.batteryOk);
      if (batteryReportEvent.getPercent() != -1) {
         // Appends the percent to the critical or OK text set just above, so a report with 54
         // percent that is not critical reads as the OK text followed by (54%).
         this.batteryLevelSetting.setSummary(this.batteryLevelSetting.getSummary() + " (" + batteryReportEvent.getPercent() + "%)");
         // The charging row is only shown when a percent is known.
         this.chargingSetting.setVisibility(View.VISIBLE);
         this.chargingSetting.setSummary(batteryReportEvent.isCharging() ? ResourceIds14.batteryCharging : ResourceIds14.batteryNotCharging);
      } else {
         this.chargingSetting.setVisibility(View.GONE);
      }

      this.updateChargeLevel(batteryReportEvent.getPercent(), batteryReportEvent.isCritical(), batteryReportEvent.isCharging());
      this.cycleSetting.setSummary(String.valueOf(batteryReportEvent.getStartVoltage()));
      this.capacitySetting.setSummary(String.valueOf(batteryReportEvent.getLowestVoltage()));
      this.maxVoltageSetting.setSummary(String.valueOf(batteryReportEvent.getDrain()));
      this.minVoltageSetting.setSummary(String.valueOf(batteryReportEvent.getLockDistance()));
      this.temperatureSetting.setSummary(String.valueOf(batteryReportEvent.getStartTemperature()));
      this.currentSetting.setSummary(String.valueOf(batteryReportEvent.getMaxTurnCurrent()));
      this.remainingSetting.setSummary(String.valueOf(batteryReportEvent.getBatteryResistance()));
      this.currentSetting.setVisibility(batteryReportEvent.getMaxTurnCurrent() == -1 ? View.GONE : View.VISIBLE);
      ((View) this.remainingSetting).setVisibility(batteryReportEvent.getBatteryResistance() == -1 ? View.GONE : View.VISIBLE);
      // Actions 4 and 5 share one text, and any value outside 1 to 5 gets the fallback text.
      switch(batteryReportEvent.getLastLockAction()) {
         case 1:
            this.batteryStateSetting.setSummary(ResourceIds14.lastActionOne);
            break;
         case 2:
            this.batteryStateSetting.setSummary(ResourceIds14.lastActionTwo);
            break;
         case 3:
            this.batteryStateSetting.setSummary(ResourceIds14.lastActionThree);
            break;
         case 4:
         case 5:
            this.batteryStateSetting.setSummary(ResourceIds14.lastActionFourOrFive);
            break;
         default:
            this.batteryStateSetting.setSummary(ResourceIds14.lastActionOther);
      }

      // Passing false leaves the container's visibility as it was instead of hiding it.
      if (showContainer) {
         this.reportContainer.setVisibility(View.VISIBLE);
      }

   }

   public final void updateWizardLinkVisibility(Authorization nuki) {
      Authorization2 authorization = Authorization2.create(nuki);
      // The wizard link is only shown for a modern authorization that requires a pin; every other
      // kind hides it.
      if (authorization instanceof Authorization2.ModernAuthorization && ((Authorization2.ModernAuthorization) authorization).isPinRequired()) {
         this.wizardLink.setVisibility(View.VISIBLE);
      } else {
         this.wizardLink.setVisibility(View.GONE);
      }

   }

   /**
    * Applies the flag optimistically: it is stored and drawn before the device confirms it.
    */
   public final void saveAutoDetect(boolean autoDetect) {
      if (logger.isInfoEnabled()) {
         logger.info("saving new auto detect flag, autoDetect = " + autoDetect);
      }

      CancelableProgressDialog dialog = new CancelableProgressDialog(this.getActivity());
      dialog.showCancelable(0, ResourceIds14.savingAutoDetect, this.communicationEndpoint, this.nuki.getNukiId());
      this.nuki.setBatteryTypeAutoDetect(autoDetect);
      // Saving and redrawing before the write means the toggle already shows the new state while
      // the dialog is up.
      AuthorizationStore.save(this.nuki);
      this.loadBatterySettings();
      (new AdvancedConfigUpdater(this.communicationEndpoint)).setAdvancedConfig(this.nuki, this.securityPin, new AdvancedConfigUpdater.Callback<Void>() {
         public void onSuccess(Void result) {
            if (BatteryFragment.logger.isInfoEnabled()) {
               BatteryFragment.logger.info("updated advanced config (battery auto detect)");
            }

            dialog.dismiss();
            Toast.makeText(BatteryFragment.this.requireActivity(), ResourceIds14.settingsSaved, Toast.LENGTH_SHORT).show();
         }

         public void onFailure(int detailedError, int errorCode) {
            BatteryFragment.getLogger().error("failed to update advanced config (battery auto detect), detailedError = " + detailedError);
            dialog.dismiss();
            BatteryFragment.onAutoDetectUpdateFailed(BatteryFragment.this, detailedError, errorCode);
            // Rolls back by storing the inverse of the requested flag, which is the value the
            // toggle had before the change, then saves and redraws.
            BatteryFragment.getNuki(BatteryFragment.this).setBatteryTypeAutoDetect(!autoDetect);
            AuthorizationStore.save(BatteryFragment.getNuki(BatteryFragment.this));
            BatteryFragment.reloadBatterySettings(BatteryFragment.this);
         }

         public void onTimeout() {
            // A timeout goes through the failure path with detailedError 500 and errorCode 0, so
            // it rolls back and reports like any other failure.
            this.onFailure(500, 0);
         }
      });
   }

   /**
    * Sets the large percentage text and the refresh summary; charging takes precedence over
    * critical, and critical over the normal display.
    */
   public final void updateChargeLevel(int percent, boolean critical, boolean charging) {
      // Sets the charging hint first; the critical and normal branches then replace it, so only
      // the charging branch keeps it.
      this.updateRefreshSummary(charging);
      if (charging) {
         this.percentageText.setText(ResourceIds14.chargingLabel);
         this.percentageText.setTextColor(this.getResources().getColor(ResourceIds13.highlightColor));
      } else if (critical) {
         if (percent == -1) {
            this.percentageText.setText(ResourceIds14.criticalLabel);
            this.refreshSetting.setSummary(ResourceIds14.criticalSummary);
         } else if ((float)percent / 100.0F < 0.11F) {
            this.percentageText.setText(ResourceIds14.criticalLabel);
            this.refreshSetting.setSummary(ResourceIds14.criticalSummary);
         } else {
            this.percentageText.setText(String.format(Locale.getDefault(), "%d%%", percent));
            this.refreshSetting.setSummary(ResourceIds14.lowSummary);
         }

         this.percentageText.setTextColor(this.getResources().getColor(ResourceIds13.criticalColor));
         // Only the critical branch sets a summary color.
         this.refreshSetting.setSummaryColor(ResourceIds13.criticalColor);
      } else {
         if (percent == -1) {
            this.percentageText.setText(ResourceIds14.unknownLevelLabel);
         } else {
            this.percentageText.setText(String.format(Locale.getDefault(), "%d%%", percent));
         }

         this.percentageText.setTextColor(this.getResources().getColor(ResourceIds13.defaultColor));
         this.refreshSetting.setSummary(null);
      }

   }

   /**
    * Does nothing when the requested type is already stored, so tapping the highlighted button
    * sends no write.
    */
   public final void saveBatteryType(byte type) {
      if ((int)type != this.nuki.getBatteryType()) {
         if (logger.isInfoEnabled()) {
            logger.info("saving new battery type, type = " + (int)type);
         }

         CancelableProgressDialog dialog = new CancelableProgressDialog(this.getActivity());
         dialog.showCancelable(0, ResourceIds14.savingBatteryType, this.communicationEndpoint, this.nuki.getNukiId());
         // Captured before the change so a failure can restore the exact previous type, for
         // example back to 1 after an attempt to set 2.
         final int previousType = this.nuki.getBatteryType();
         this.nuki.setBatteryType(type);
         AuthorizationStore.save(this.nuki);
         this.loadBatterySettings();
         (new AdvancedConfigUpdater(this.communicationEndpoint)).setAdvancedConfig(this.nuki, this.securityPin, new AdvancedConfigUpdater.Callback<Void>() {
            public void onSuccess(Void result) {
               if (BatteryFragment.logger.isInfoEnabled()) {
                  BatteryFragment.logger.info("updated advanced config (battery type)");
               }

               dialog.dismiss();
               Toast.makeText(BatteryFragment.this.requireActivity(), ResourceIds14.settingsSaved, Toast.LENGTH_SHORT).show();
            }

            public void onFailure(int detailedError, int errorCode) {
               BatteryFragment.getLogger().error("failed to update advanced config (battery type), detailedError = " + detailedError);
               dialog.dismiss();
               BatteryFragment.onTypeUpdateFailed(BatteryFragment.this, detailedError, errorCode);
               BatteryFragment.getNuki(BatteryFragment.this).setBatteryType(previousType);
               AuthorizationStore.save(BatteryFragment.getNuki(BatteryFragment.this));
               BatteryFragment.reloadBatterySettings(BatteryFragment.this);
            }

            public void onTimeout() {
               // Same failure path as an explicit error, with detailedError 500 and errorCode 0.
               this.onFailure(500, 0);
            }
         });
      }
   }

   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      Bundle bundle = this.getArguments();
      // The id argument must name a stored authorization, since every later callback reads this
      // field.
      this.nuki = AuthorizationStore.getById(bundle.getInt("nukiId"));
      // Copies the id into the inherited field that the wizard link passes to the wizard activity.
      this.nukiId = this.nuki.getNukiId();
      // A securityPin argument overrides the stored pin; without one, the stored pin is used.
      this.securityPin = bundle.getInt("securityPin", this.nuki.getSecurityPin());
   }

   public void onAttach(Context context) {
      super.onAttach(context);
      // Loaded here, before loadBatterySettings first runs in onResume, so the type summary can
      // index it.
      this.typeNames = context.getResources().getStringArray(ArrayIds.batteryTypeNames);
   }

   /**
    * Dispatches on which bound view was tapped; the byte passed for each type button matches the
    * case that lights its icon in loadBatterySettings.
    */
   public void onClick(View view) {
      if (view.equals(this.helpText)) {
         ZendeskHelpCenterActivity.Companion.start(this.requireContext(), this.getString(ResourceIds14.helpCenterSection), this.getString(ResourceIds14.batteryHelpArticle), false);
      } else if (view.equals(this.type0Button)) {
         this.saveBatteryType((byte)0);
      } else if (view.equals(this.type2Button)) {
         this.saveBatteryType((byte)2);
      } else if (view.equals(this.type1Button)) {
         this.saveBatteryType((byte)1);
      } else if (view.equals(this.wizardLink)) {
         BatteryWizardActivity.Companion.start(this.getContext(), this.nukiId, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT);
      } else if (view.equals(this.refreshSetting)) {
         this.fetchBatteryReport();
      } else if (view.equals(this.typeSetting)) {
         (new ViewModelProvider(this.requireActivity())).get(BatteryDetailActivityViewModel.class).showEnergyMode();
      }
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Binds every view once per view creation; all view fields used by the other methods come
      // from here, so none of them work before this runs.
      View view = inflater.inflate(LayoutIds.batterySettingsFragment, container, false);
      this.autoDetectToggle = (ToggleSettingView) view.findViewById(ResourceIds9.autoDetectToggle);
      this.typeSettingsContainer = view.findViewById(ResourceIds9.typeSettingsContainer);
      // The type buttons are looked up as the small button variant and stored in fields of the
      // wider button type.
      this.type0Button = (SmallImageButtonSettingView) view.findViewById(ResourceIds9.type0Button);
      this.type2Button = (SmallImageButtonSettingView) view.findViewById(ResourceIds9.type2Button);
      this.type1Button = (SmallImageButtonSettingView) view.findViewById(ResourceIds9.type1Button);
      this.helpText = (TextView) view.findViewById(ResourceIds9.helpText);
      this.reportContainer = view.findViewById(ResourceIds9.reportContainer);
      this.voltageSetting = (NarrowSettingView) view.findViewById(ResourceIds9.voltageSetting);
      this.batteryLevelSetting = (NarrowSettingView) view.findViewById(ResourceIds9.batteryLevelSetting);
      this.chargingSetting = (NarrowSettingView) view.findViewById(ResourceIds9.chargingSetting);
      this.batteryStateSetting = (NarrowSettingView) view.findViewById(ResourceIds9.batteryStateSetting);
      this.cycleSetting = (NarrowSettingView) view.findViewById(ResourceIds9.cycleSetting);
      this.capacitySetting = (NarrowSettingView) view.findViewById(ResourceIds9.capacitySetting);
      this.maxVoltageSetting = (NarrowSettingView) view.findViewById(ResourceIds9.maxVoltageSetting);
      this.minVoltageSetting = (NarrowSettingView) view.findViewById(ResourceIds9.minVoltageSetting);
      this.temperatureSetting = (NarrowSettingView) view.findViewById(ResourceIds9.temperatureSetting);
      this.currentSetting = (NarrowSettingView) view.findViewById(ResourceIds9.currentSetting);
      this.remainingSetting = (NarrowSettingView) view.findViewById(ResourceIds9.remainingSetting);
      this.percentageText = (TextView) view.findViewById(ResourceIds9.percentageText);
      this.wizardLink = (TextView) view.findViewById(ResourceIds9.wizardLink);
      this.refreshSetting = (SettingView) view.findViewById(ResourceIds9.refreshSetting);
      this.typeSetting = (SettingView) view.findViewById(ResourceIds9.typeSetting);
      // The fragment is the single click and toggle listener; onClick and onToggleChecked tell the
      // sources apart by comparing views.
      this.autoDetectToggle.setOnToggleCheckedListener(this);
      this.type0Button.setOnClickListener(this);
      this.type2Button.setOnClickListener(this);
      this.type1Button.setOnClickListener(this);
      this.helpText.setOnClickListener(this);
      this.wizardLink.setOnClickListener(this);
      this.refreshSetting.setOnClickListener(this);
      this.typeSetting.setOnClickListener(this);
      // Both texts come from HTML strings and are rendered as styled text.
      this.helpText.setText(Html.fromHtml(this.getString(ResourceIds14.batteryHelpHtml)));
      this.wizardLink.setText(Html.fromHtml(this.getString(ResourceIds14.batteryWizardLinkHtml)));
      this.typeSetting.setTitle(this.getString(ResourceIds14.typeSettingTitle));
      return view;
   }

   public void onResume() {
      super.onResume();
      // Redrawn on every resume, so stored changes made while the screen was away show up on
      // return.
      this.loadBatterySettings();
   }

   public void onStart() {
      super.onStart();
      this.updateWizardLinkVisibility(this.nuki);
      this.updateRefreshSummary(this.nuki.isBatteryCharging());
      // Draws the charge display from the values stored in the authorization until a fresh report
      // replaces them.
      this.updateChargeLevel(this.nuki.getBatteryChargeState(), this.nuki.isLowBattery(), this.nuki.isBatteryCharging());
      // Same -1 rule as in showBatteryReport: the charging row only appears with a known charge
      // state.
      if (this.nuki.getBatteryChargeState() != -1) {
         this.chargingSetting.setVisibility(View.VISIBLE);
      } else {
         this.chargingSetting.setVisibility(View.GONE);
      }

      // One tinted drawable instance is shared by all three type buttons.
      Drawable notificationDrawable = ResourcesCompat.getDrawable(this.getResources(), ResourceIds3.notificationDot, null);
      androidx.core.graphics.drawable.DrawableCompat.setTint(notificationDrawable, this.getResources().getColor(ResourceIds13.highlightColor));
      this.type0Button.setNotificationDrawable(notificationDrawable);
      this.type2Button.setNotificationDrawable(notificationDrawable);
      this.type1Button.setNotificationDrawable(notificationDrawable);
   }

   public void onToggleChecked(ToggleSettingView toggleSettingView, boolean checked) {
      // Only the auto-detect toggle is handled; any other toggle is ignored.
      if (toggleSettingView.equals(this.autoDetectToggle)) {
         if (logger.isDebugEnabled()) {
            logger.debug("user changed automatic type detection setting");
         }

         this.saveAutoDetect(checked);
      }

   }
}
