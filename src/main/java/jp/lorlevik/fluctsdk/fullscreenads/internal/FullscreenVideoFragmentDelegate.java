/*
 * Launches the fullscreen video activity for one group and unit from a host fragment's onResume,
 * at most once per fragment instance, and reports open and close to that pair's event-bus
 * subscriber. The started flag is read from the saved bundle in the constructor, written back in
 * onSaveInstanceState, and set on launch, so it survives recreation. onActivityResult turns a
 * successful result for the matching request code into the close callback. A null subscriber
 * disables both the launch and the close callback.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.shared.fragment.FragmentWrapper;

/**
 * fullscreen ads fragment utility.
 */
class FullscreenVideoFragmentDelegate {
    /**
     * Log tag passed to LorlevikInternalLog for every message from this delegate.
     */
    private static final String TAG = "FullscreenVideoFragmentDelegate";

    /**
     * Bundle key for the started flag; the constructor and onSaveInstanceState must share it, or a
     * recreated fragment would launch the video again.
     */
    private static final String STATE_ACTIVITY_STARTED =
            "FullscreenVideoFragmentDelegate.STATE_ACTIVITY_STARTED";

    /**
     * Sent with startActivityForResult and compared in onActivityResult, so results from other
     * activities the fragment starts are ignored.
     */
    private static final int REQUEST_CODE = 23724;

    private final FragmentWrapper<?> self;
    private final String groupId;
    private final String unitId;

    private boolean isFullscreenVideoActivityStarted;

    private final LorlevikRewardedVideoLorlevikEventBus.Subscriber eventBusSubscriber;

    /**
     * @param self              fragment wrapper
     * @param savedInstanceState    `savedInstanceState` of `onCreate`
     * @param groupId               ad group id
     * @param unitId                ad unit id
     */
    public FullscreenVideoFragmentDelegate(
            FragmentWrapper<?> self,
            Bundle savedInstanceState,
            String groupId,
            String unitId
    ) {
        // Looks up the subscriber for this group and unit on the shared event bus; the
        // five-argument constructor takes one passed in directly instead.
        this(
                self,
                savedInstanceState,
                groupId,
                unitId,
                LorlevikRewardedVideoLorlevikEventBus.getInstance().getSubscriber(groupId, unitId)
        );
    }

    /**
     * @param self              fragment wrapper
     * @param savedInstanceState    `savedInstanceState` of `onCreate`
     * @param groupId               ad group id
     * @param unitId                ad unit id
     * @param eventBusSubscriber    ad subscriber
     */
    public FullscreenVideoFragmentDelegate(
            FragmentWrapper<?> self,
            Bundle savedInstanceState,
            String groupId,
            String unitId,
            LorlevikRewardedVideoLorlevikEventBus.Subscriber eventBusSubscriber
    ) {
        this.self = self;
        this.groupId = groupId;
        this.unitId = unitId;
        // A null bundle means a first creation, so the flag starts false; after recreation it
        // keeps the saved value, and a saved true makes onResume skip a second launch.
        isFullscreenVideoActivityStarted = savedInstanceState != null && savedInstanceState.getBoolean(
                STATE_ACTIVITY_STARTED
        );
        this.eventBusSubscriber = eventBusSubscriber;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or another request code leaves the subscriber without a close
        // callback.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (eventBusSubscriber != null && self.getActivity() != null) {
                eventBusSubscriber.onClosed(self.getActivity());
            }
        }
    }

    /**
     * it must be called only in fragment's onResume
     * @return true if activity started
     */
    public boolean onResumeTryStartingActivity() {
        if (eventBusSubscriber == null) {
            LorlevikInternalLog.d(TAG, "onResume: No subscriber found");
            return false;
        }

        if (isFullscreenVideoActivityStarted) {
            LorlevikInternalLog.d(TAG, "onResume: Already started");
            return false;
        }

        // Set before launching, so each later onResume returns false, and so does a restored
        // instance once this state has been saved.
        isFullscreenVideoActivityStarted = true;

        Context context = self.getContext();
        if (context == null) {
            throw new IllegalStateException("Context already released.");
        }
        self.startActivityForResult(
                LorlevikFullscreenVideoActivity.createIntent(
                        context,
                        groupId,
                        unitId
                ),
                REQUEST_CODE
        );

        // onOpened follows the start request; true tells the caller the activity was requested
        // during this resume.
        eventBusSubscriber.onOpened();
        return true;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_ACTIVITY_STARTED, isFullscreenVideoActivityStarted);
    }
}
