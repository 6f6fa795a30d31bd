/*
 * Lists active devices by name, one row per entry of the given device list. Each row has a logout
 * icon, hidden on the row whose name matches this device's name. The count comes from the device
 * list rather than from ArrayAdapter's own items, which stay empty because the super constructor
 * is given none. The -1 resource is never used for inflation, since getView inflates its own row
 * layout.
 */
package com.ixdaza.global.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaza.global.R;
import com.ixdaza.global.entity.ActiveDevice;
import com.ixdaza.global.utils.DeviceName;

import java.util.List;

public class DevicesListAdapter extends ArrayAdapter<String> {
    Context context;

    private List<ActiveDevice> deviceList;

    public DevicesListAdapter(Context context, List<ActiveDevice> deviceList) {
        super(context, -1);
        this.context = context;
        this.deviceList = deviceList;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no state from an
        // earlier row, such as a hidden icon, can carry over. This is why visibility is only ever
        // set to INVISIBLE and never reset.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mInflater.inflate(R.layout.concurrent_devices_layout, parent, false);
        TextView tvDeviceName = (TextView) itemView.findViewById(R.id.tvDeviceName);
        final ImageView logoutImage = (ImageView) itemView.findViewById(R.id.logoutImge);
        String deviceNamestr = deviceList.get(position).getName();
        tvDeviceName.setText(deviceNamestr);
        logoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // the current device cannot log itself out
        if ((deviceList.get(position).getName()).equalsIgnoreCase(DeviceName.getDeviceName())) {
            logoutImage.setVisibility(View.INVISIBLE);
        }

        itemView.setNextFocusLeftId(itemView.getId());


        return itemView;
    }


}
