package io.obdavia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import io.obdavia.main.views.DevicesListSwitch;
import io.obdavia.ui.fragment.NukisFragment;

/**
 * The device list pages of the main screen: page 1 lists the favourites, page 2 all devices.
 * Tapping the toolbar expands the devices list switch, where the user picks one; the host shows
 * the picked page through {@link Listener#onShowPage}.
 */
public class NukisPagerController implements ViewCallback {

    /** The host of the device list pages and of what the device pages ask for. */
    public interface Listener {
        /** Shows a page of the main screen; the "page" extra names it (1 favourites, 2 all devices). */
        void onShowPage(Intent intent);

        /** Back to the device list at the root of the back stack. */
        void onPopToRoot();

        /** The screen shown changed; the warnings icon belongs to the device list only. */
        void updateWarningsIcon();

        /** Every device's state has been read once. */
        void onAllStatesLoaded();

        /** A device was made or unmade a favourite; the count of favourites before that. */
        void onFavouriteToggled(int previousFavouriteCount);

        void onShowAdminSettings(Authorization device, int securityPin);

        void onShowActivityLog(Authorization device, int securityPin);

        void onShowManageUsers(Authorization device, int securityPin, byte invitationType, boolean showCodesPage);

        void onAddWidget(int nukiId);

        void onStartSetupForDevice(int nukiId);
    }

    public static final int PAGE_FAVOURITES = 1;
    public static final int PAGE_ALL_DEVICES = 2;

    private final Listener listener;
    private DevicesListSwitch devicesSwitch;
    private int currentPage = 0;
    private int pageType = 0;
    /** Set while the switch is updated from here, so its change is not taken for the user's pick. */
    private boolean updating = false;

    public NukisPagerController(Listener listener) {
        this.listener = listener;
    }

    /** Puts the (collapsed) switch into the toolbar; a saved page index is taken over. */
    public void attach(Toolbar toolbar, Bundle savedInstanceState) {
        devicesSwitch = new DevicesListSwitch(toolbar.getContext());
        devicesSwitch.setVisibility(View.GONE);
        devicesSwitch.setCallback(this);
        toolbar.addView(devicesSwitch);
        toolbar.setOnClickListener(v -> expand());
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("firstNukiPageIndex", currentPage);
        }
    }

    /** Opens the switch while a device list page is shown. */
    public void expand() {
        if (devicesSwitch != null && currentPage != 0 && devicesSwitch.getVisibility() != View.VISIBLE) {
            devicesSwitch.setVisibility(View.VISIBLE);
        }
    }

    /** Closes the switch; true when it was open (the back press is then used up). */
    public boolean collapse() {
        if (devicesSwitch != null && devicesSwitch.getVisibility() == View.VISIBLE) {
            devicesSwitch.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /** Back to the device list. */
    public void showNukis() {
        collapse();
        listener.onPopToRoot();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        if (page == PAGE_FAVOURITES || page == PAGE_ALL_DEVICES) {
            setPageType(page);
        }
    }

    /** The list the shown page holds: the switch marks it without reporting a pick. */
    public void setPageType(int type) {
        pageType = type;
        if (devicesSwitch != null) {
            updating = true;
            devicesSwitch.setFavourites(type == PAGE_FAVOURITES);
            updating = false;
        }
    }

    /** No device list page is selected (another screen is shown). */
    public void clearSelection() {
        collapse();
        currentPage = 0;
    }

    /**
     * The devices changed: without favourites left the favourites page gives way to all devices
     * (reload: the list is read anew).
     */
    public void refresh(boolean reload) {
        if (pageType == PAGE_FAVOURITES && AuthorizationStore.count(true) == 0) {
            showPage(PAGE_ALL_DEVICES, reload);
        }
    }

    /** The count of favourites changed: the first favourite opens their page, the last one gone closes it. */
    public void onFavouritesChanged(int previousFavouriteCount) {
        int count = AuthorizationStore.count(true);
        if (previousFavouriteCount == 0 && count > 0) {
            showPage(PAGE_FAVOURITES, true);
        } else if (count == 0 && pageType == PAGE_FAVOURITES) {
            showPage(PAGE_ALL_DEVICES, true);
        }
    }

    /** The host shows another fragment; leaving the device list closes the switch. */
    public void onFragmentShown(Fragment fragment) {
        if (!(fragment instanceof NukisFragment)) {
            collapse();
        }
        listener.updateWarningsIcon();
    }

    @Override
    public void onFavouritesChanged(boolean favourites) {
        if (!updating) {
            showPage(favourites ? PAGE_FAVOURITES : PAGE_ALL_DEVICES, false);
        }
    }

    @Override
    public void onHideClicked() {
        collapse();
    }

    private void showPage(int page, boolean reload) {
        Intent intent = new Intent();
        intent.putExtra("page", page);
        intent.putExtra("forceReload", reload);
        listener.onShowPage(intent);
    }
}
