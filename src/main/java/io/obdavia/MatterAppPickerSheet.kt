/*
 * Shows a bottom sheet of home-automation apps in two three-column grids: apps with a launcher
 * entry on the device, and the rest. The mode read from the arguments in onCreateView decides what
 * choosing an app does. OPEN_APPS launches the app or opens its store page. MATTER_COMMISSIONING
 * follows each app's AppAction. Each item's action calls handleAppClick and then finishes the host
 * activity, after which onItemClicked dismisses the sheet, which also dismisses itself whenever it
 * is paused.
 */
package io.obdavia

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MatterAppPickerSheet : BottomSheetDialogFragment() {
  private lateinit var binding: SheetPickerBinding
  /**
   * Both adapters share onItemClicked, so the two grids differ only in the items populateApps
   * gives them.
   */
  private val matterAdapter = AppListAdapter { onItemClicked(it) }
  private val openAppsAdapter = AppListAdapter { onItemClicked(it) }
  /**
   * Stays MATTER_COMMISSIONING unless onCreateView finds a valid mode in the arguments.
   */
  private var mode: Mode = Mode.MATTER_COMMISSIONING

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = SheetPickerBinding.inflate(inflater, container, false)
    // Missing arguments, a missing key or a value of another type all fall back to
    // MATTER_COMMISSIONING. API 33 and later use the typed overload; older levels use as?, which
    // yields null instead of throwing on a wrong type.
    mode = arguments?.let { args ->
      val serializable = if (Build.VERSION.SDK_INT >= 33) {
        args.getSerializable("mode", Mode::class.java)
      } else {
        args.getSerializable("mode") as? Mode
      }
      serializable ?: Mode.MATTER_COMMISSIONING
    } ?: Mode.MATTER_COMMISSIONING
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The adapters are fields that outlive the view, so detaching them here stops them from
    // keeping the destroyed RecyclerViews attached.
    binding.installedAppsRecyclerView.adapter = null
    binding.otherAppsRecyclerView.adapter = null
  }

  override fun onPause() {
    super.onPause()
    // Any pause, such as leaving for a launched app, closes the sheet, so it is not still showing
    // when the user returns.
    dismiss()
  }

  override fun onStart() {
    super.onStart()
    // The sheet container is the parent of the fragment's view; making it transparent leaves the
    // inflated layout as the only painted background.
    val bottomSheet = requireView().parent as View
    bottomSheet.setBackgroundColor(Color.TRANSPARENT)
    val behavior = BottomSheetBehavior.from(bottomSheet)
    // Opens fully expanded at content height but can still be swiped away.
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
    behavior.isHideable = true
    behavior.isFitToContents = true
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Layout managers and adapters are attached before populateApps sets the items.
    setupRecyclerViews()
    populateApps()
  }

  private fun setupRecyclerViews() {
    binding.installedAppsRecyclerView.apply {
      layoutManager = GridLayoutManager(activity, 3)
      // With nested scrolling off, the grid takes no part in the sheet's nested-scroll handling.
      isNestedScrollingEnabled = false
    }
    binding.otherAppsRecyclerView.apply {
      layoutManager = GridLayoutManager(activity, 3)
      isNestedScrollingEnabled = false
    }
    binding.installedAppsRecyclerView.adapter = matterAdapter
    binding.otherAppsRecyclerView.adapter = openAppsAdapter
  }

  private fun populateApps() {
    val installedApps = mutableListOf<AppItem>()
    val otherApps = mutableListOf<AppItem>()

    // Each app goes into exactly one list, keeping its SUPPORTED_APPS order, based on the
    // installed check made now.
    SUPPORTED_APPS.forEach { app ->
      val item = AppItem(resources.getString(app.nameResource), app.appIconResource) {
        handleAppClick(app)
        // The activity is finished right after the chosen intent or link is started.
        requireActivity().finish()
      }
      if (isAppInstalled(app.packageName)) {
        installedApps.add(item)
      } else {
        otherApps.add(item)
      }
    }

    matterAdapter.setItems(installedApps)
    openAppsAdapter.setItems(otherApps)

    // Visibility logic
    binding.installedAppsTitle.visibility = if (installedApps.isNotEmpty()) View.VISIBLE else View.GONE
    binding.installedAppsRecyclerView.visibility = if (installedApps.isNotEmpty()) View.VISIBLE else View.GONE
    // The divider needs both groups: with all five apps installed, the other-apps title, grid and
    // divider are all hidden.
    binding.installedAppsDivider.visibility = if (installedApps.isNotEmpty() && otherApps.isNotEmpty()) View.VISIBLE else View.GONE
    binding.otherAppsTitle.visibility = if (otherApps.isNotEmpty()) View.VISIBLE else View.GONE
    binding.otherAppsRecyclerView.visibility = if (otherApps.isNotEmpty()) View.VISIBLE else View.GONE
  }

  private fun handleAppClick(app: SupportedApp) {
    // In OPEN_APPS mode the app's action is ignored, and every app is launched or sent to its
    // store link.
    if (mode == Mode.OPEN_APPS) {
      openAppOrStore(app.packageName, app.playStoreLink)
      return
    }
    when (app.action) {
      AppAction.SMART_THINGS_DEEP_LINK -> {
        // The installed check is repeated at click time, so the deep link opens only when the
        // package still has a launcher entry; otherwise the store link opens.
        if (isAppInstalled(app.packageName)) {
          openLink("https://www.smartthings.com/applink?action=add_device_scan_qr&brandType=all&qrPageType=matter")
        } else {
          openLink(app.playStoreLink)
        }
      }
      AppAction.GOOGLE_COMMISSIONING -> {
        // When commissioning is disabled, this app behaves as DEFAULT_OPEN_OR_STORE.
        if (App.isMatterCommissioningDisabled()) openAppOrStore(app.packageName, app.playStoreLink) else startMatterCommissioning()
      }
      AppAction.DEFAULT_OPEN_OR_STORE -> openAppOrStore(app.packageName, app.playStoreLink)
    }
  }

  /**
   * A package counts as installed only if it has a launch intent, so one without a launcher entry
   * is treated as missing.
   */
  private fun isAppInstalled(packageName: String): Boolean =
    requireActivity().packageManager.getLaunchIntentForPackage(packageName) != null

  /**
   * The item's action runs before the dismissal; that action already finishes the activity.
   */
  private fun onItemClicked(itemEntity: AppItem) {
    itemEntity.action()
    dismiss()
  }

  /**
   * Launches the app's own launcher intent when one exists, otherwise opens the store link with
   * ACTION_VIEW.
   */
  private fun openAppOrStore(packageName: String, playStoreLink: String) {
    val launchIntent = requireActivity().packageManager.getLaunchIntentForPackage(packageName)
    if (launchIntent != null) {
      ContextCompat.startActivity(requireActivity(), launchIntent, null)
    } else {
      // App not installed, send to Play Store
      startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(playStoreLink)))
    }
  }

  private fun openLink(link: String) {
    val uri = link.toUri()
    val intent = Intent(Intent.ACTION_VIEW, uri)
    startActivity(intent)
  }

  private fun startMatterCommissioning() {
    val intent = Intent("com.google.android.gms.home.matter.ACTION_START_COMMISSIONING")
    // Setting the package limits resolution to that package, so if nothing there handles the
    // action, startActivity throws and the catch opens a store page instead.
    intent.setPackage("com.google.android.gms")
    try {
      startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      // If the gms service is not installed, redirect to the market page
      startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.google.android.apps.chromecast.app".toUri()))
    }
  }

  enum class Mode { MATTER_COMMISSIONING, OPEN_APPS }
  companion object {
    /**
     * Stores the mode as a Serializable under "mode", the key onCreateView reads back.
     */
    fun newInstance(mode: Mode) = MatterAppPickerSheet().apply {
      arguments = Bundle().apply {
        putSerializable("mode", mode)
      }
    }
    /**
     * List order is the display order within each group; entries without an explicit action use
     * DEFAULT_OPEN_OR_STORE.
     */
    private val SUPPORTED_APPS = listOf(
      SupportedApp(R.string.google_home_label, R.drawable.ic_appicon_google,
        "com.google.android.apps.chromecast.app", "https://play.google.com/store/apps/details?id=com.google.android.apps.chromecast.app",
        AppAction.GOOGLE_COMMISSIONING),
      SupportedApp(R.string.samsung_smartthings_label, R.drawable.ic_appicon_smartthings,
        "com.samsung.android.oneconnect", "https://play.google.com/store/apps/details?id=com.samsung.android.oneconnect",
        AppAction.SMART_THINGS_DEEP_LINK),
      SupportedApp(R.string.amazon_alexa_label, R.drawable.ic_appicon_alexa,
        "com.amazon.dee.app", "https://play.google.com/store/apps/details?id=com.amazon.dee.app"),
      SupportedApp(R.string.home_assistant_label, R.drawable.ic_appicon_homeassistant,
        "io.homeassistant.companion.android", "https://play.google.com/store/apps/details?id=io.homeassistant.companion.android"),
      SupportedApp(R.string.homey_label, R.drawable.ic_appicon_homey,
        "app.homey", "https://play.google.com/store/apps/details?id=app.homey")
    )
  }
  /**
   * Picks the click behavior only in MATTER_COMMISSIONING mode.
   */
  enum class AppAction {
    DEFAULT_OPEN_OR_STORE,
    SMART_THINGS_DEEP_LINK,
    GOOGLE_COMMISSIONING
  }
  /**
   * packageName drives both the installed check and the launch, while playStoreLink is the
   * fallback when no launch intent exists.
   */
  data class SupportedApp(
    @param:StringRes val nameResource: Int,
    @param:DrawableRes val appIconResource: Int,
    val packageName: String,
    val playStoreLink: String,
    val action: AppAction = AppAction.DEFAULT_OPEN_OR_STORE
  )
}
