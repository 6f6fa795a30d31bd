/*
 * Shows the devices currently active for the logged-in user. When the view is created, the
 * fragment binds the layout's views, opens a Realm instance and reads the first stored LoginData.
 * Once the view exists, it asks ChannelViewModel for the concurrent device list using that login's
 * user id, token and app key. It then observes the result to fill the list or to show an empty or
 * error state. The Realm instance stays open from onCreateView until onDestroyView.
 */
package com.ixdaza.global.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdaza.global.R;
import com.ixdaza.global.adapters.DevicesListAdapter;
import com.ixdaza.global.channel.ChannelViewModel;
import com.ixdaza.global.entity.ConcurentDevices;
import com.ixdaza.global.entity.SessionTimeOut;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.utils.LinkConfig;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

public class ConcurrentDeviceFragment extends Fragment {

  @BindView(R.id.textView)
  TextView mTitleTextView;
  @BindView(R.id.progress_layout)
  View progressView;
  @BindView(R.id.device_recyclerview)
  ListView mDeviceListView;
  @BindView(R.id.progress_bar)
  ProgressBar mProgressBar;
  @BindView(R.id.txt_loading_text)
  TextView mLoadingText;

  LoginData loginData;
  Realm realm;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_devices_list, container, false);
    ButterKnife.bind(this, view);
    realm = Realm.getDefaultInstance();
    // The LoginData row is read through the realm field's instance, so that instance is kept open
    // until onDestroyView.
    loginData = realm.where(LoginData.class).findFirst();
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ChannelViewModel model = ViewModelProviders.of(this).get(ChannelViewModel.class);
    model.getConcurrentDevice(loginData.getUserInfo().getUserId(), loginData.getJwt(), loginData.getAppkey());
    // The fragment itself is the lifecycle owner, so callbacks stop once it is destroyed. A null
    // result is ignored. A 403 code posts a sticky SessionTimeOut, which a subscriber that
    // registers later still receives. Any other failure code shows the server message as a toast.
    model.sendConcurrentDevicesSuccessDataToObserver().observe(this, new Observer<ConcurentDevices>() {
      @Override
      public void onChanged(@Nullable ConcurentDevices devices) {
        if (devices != null) {
          if (devices.getResponseCode() == LinkConfig.CODE_SUCCESS) {

            if (devices.getActiveDevices().size() != 0) {
              mTitleTextView.setText(devices.getMessage());
              DevicesListAdapter devicesListAdapter = new DevicesListAdapter(getActivity(), devices.getActiveDevices());
              mDeviceListView.setAdapter(devicesListAdapter);

              progressView.setVisibility(View.GONE);
            } else {
              mLoadingText.setText("No Devices Available");
              mProgressBar.setVisibility(View.GONE);
            }
          } else if (devices.getResponseCode() == 403) {
            EventBus.getDefault().postSticky(new SessionTimeOut(403));
          } else {
            Toast.makeText(getActivity(), devices.getMessage(), Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    realm.close();
  }
}
