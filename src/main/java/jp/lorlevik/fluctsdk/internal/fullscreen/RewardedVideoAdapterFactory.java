/*
 * Creates RewardedVideoAdapter instances for the controller, passing each argument straight
 * through. The reflection exceptions from the adapter constructor propagate to the caller, where
 * RewardedVideoController.createAdapters catches them per spec.
 */
package jp.lorlevik.fluctsdk.internal.fullscreen;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.internal.fullscreen.params.AdNetworkSpec;

public class RewardedVideoAdapterFactory {
    public RewardedVideoAdapter createAdapter(
            @NonNull AdNetworkSpec config,
            @NonNull Activity activity,
            Boolean isTest,
            Boolean isDebug,
            @NonNull RewardedVideoAdapter.AdapterCallback listener,
            @Nullable LorlevikAdRequestTargeting targeting
    ) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return new RewardedVideoAdapter(config, activity, isTest, isDebug, listener, targeting);
    }
}
