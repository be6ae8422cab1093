/*
 * Checks that the outgoing-call screen shows the callee's display name. A Host activity builds a
 * container and hands it, with its fragment manager, to CallStateManager. It then asks for the
 * outgoing view, built from the extras that the test writes through CallIntent.putExtra. After
 * setup the main looper is drained, and only then is the name field looked up by resource name and
 * read.
 */
package com.valvirex.sdk.activity.call;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.utils.ResourceUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvirex.module.call.CallMode;
import com.valvirex.sdk.intent.CallIntent;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.sdk.rest.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CallOutgoingFragmentTest {

    /** Hosts the call-state fragments as the call screen does: a container driven by CallStateManager. */
    public static class Host extends Activity implements UserActionListener {
        CallStateManager stateManager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Initialised before the state manager is built; the test later resolves the name
            // field's id through ResourceUtils.getResIdID.
            ResourceUtils.init(this);
            FrameLayout container = new FrameLayout(this);
            container.setId(1);
            setContentView(container);
            stateManager = new CallStateManager(container, getFragmentManager());
            // The extras are the ones CallIntent.putExtra wrote, so the outgoing view is built for
            // the test's callee.
            stateManager.showOutGoingView(getIntent().getExtras());
        }

        /**
         * Left empty, since the test checks only what the screen shows.
         */
        @Override
        public void onUserAction(int actionType, Bundle data) {
        }
    }

    @Test
    public void outgoingScreenShowsTheCalleesName() {
        UserProfile callee = new UserProfile();
        callee.setDisplayName("Ada Lovelace");
        Intent intent = new Intent();
        CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, callee, null, null, CallMode.CallMode_AudioVideo,
                "ada@example", null, null);

        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        // Runs the tasks queued on the main looper during setup, so the screen is complete before
        // the name is read.
        ShadowLooper.idleMainLooper();

        TextView to = (TextView) host.findViewById(ResourceUtils.getResIdID("conn_mt_dial_to_text"));
        assertEquals("Ada Lovelace", to.getText().toString());
    }
}
