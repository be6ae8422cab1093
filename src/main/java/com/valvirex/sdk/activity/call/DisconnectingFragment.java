/*
 * Shows the disconnecting screen with a message passed in the arguments under TOAST_MSG.
 * setArguments stores the message and onCreateView writes it into the text view, so arguments must
 * be set before the view is created.
 */
package com.valvirex.sdk.activity.call;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.utils.ResourceUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DisconnectingFragment extends Fragment {
    private TextView mTextViewAddress;
    public static final String TOAST_MSG = "toast_msg";
    private String toastMsg;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResLayoutID("disconnecting_fragment"), container, false);
        mTextViewAddress = (TextView)root.findViewById(ResourceUtils.getResIdID("disconnting_mt_text"));
        // A missing or null message leaves the layout's own text in place.
        if(toastMsg != null) {
            mTextViewAddress.setText(toastMsg);
        }

        return root;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null, and the value is cast to String, so any other type stored under
        // this key throws ClassCastException.
        toastMsg = (String)args.get(TOAST_MSG);
    }
}
