package io.obdavia.ui.fragment;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.obdavia.BaseFragment;

/** Base of the connection info screens: the local broadcast manager their receivers register with. */
public abstract class BaseInfoFragment extends BaseFragment {

    public LocalBroadcastManager receiverOwner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        receiverOwner = LocalBroadcastManager.getInstance(context);
    }
}
