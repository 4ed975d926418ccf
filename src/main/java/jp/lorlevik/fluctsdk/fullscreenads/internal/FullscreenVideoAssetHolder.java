/*
 * Keeps the prepared assets of a fullscreen video ad, keyed by group id and ad space id. One
 * component stores them with put, and a later one claims them with getAndDelete. Each entry is an
 * immutable Container. A second put for the same ids replaces the first, and a claim removes the
 * entry so it can be taken only once. getInstance lazily creates one shared holder.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import player.OptionsScreen;

import com.google.android.gms.internal.measurement.x0_2;

import java.util.HashMap;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.fullscreenads.internal.omsdk.IVideoOmsdkSession;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.PKV;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;
import jp.lorlevik.fluctsdk.shared.vast.models.VastMediaFile;

public class FullscreenVideoAssetHolder {
    /**
     * Maps each generated key to at most one Container.
     */
    private final Map<String, FullscreenVideoAssetHolder.Container> map = new HashMap();
    /**
     * Created on the first getInstance call. Instances built with the public constructor keep
     * their own separate maps.
     */
    private static FullscreenVideoAssetHolder instance;

    /**
     * Both put and getAndDelete derive their key through this method, so a claim must pass the
     * same groupId and adSpaceId that were used when storing.
     */
    private String generateKey(String groupId, String adSpaceId) {
        return x0_2.i(groupId, "_", adSpaceId);
    }

    public FullscreenVideoAssetHolder() {
    }

    /**
     * Overwrites any Container already stored for the same ids, and the previous one is dropped
     * without notice.
     */
    public void put(String groupId, String adSpaceId, VastAd vastAd, LorlevikAdRequestTargeting targeting, AdvertisingInfo adInfo, VastMediaFile vastMediaFile, PKV pkv, boolean isSkippable, IVideoOmsdkSession omSession, AdEventTracker adEventTracker, OptionsScreen simpleExoPlayer) {
        this.map.put(this.generateKey(groupId, adSpaceId), new FullscreenVideoAssetHolder.Container(vastAd, targeting, adInfo, vastMediaFile, pkv, isSkippable, omSession, adEventTracker, simpleExoPlayer));
    }

    public static FullscreenVideoAssetHolder getInstance() {
        if (instance == null) {
            instance = new FullscreenVideoAssetHolder();
        }

        return instance;
    }

    /**
     * Returns null when nothing is stored for the ids. Otherwise the entry is removed, so a second
     * call with the same ids also returns null.
     */
    public FullscreenVideoAssetHolder.Container getAndDelete(String groupId, String adSpaceId) {
        String key = this.generateKey(groupId, adSpaceId);
        FullscreenVideoAssetHolder.Container container = (FullscreenVideoAssetHolder.Container)this.map.get(key);
        this.map.remove(key);
        return container;
    }

    /**
     * Immutable bundle of one ad's VAST data, targeting, advertising info, chosen media file, PKV,
     * skip flag, OMSDK session, event tracker and OptionsScreen. The getters return the stored
     * references unchanged.
     */
    public static class Container {
        private final VastAd vastAd;
        private final boolean isSkippable;
        private final LorlevikAdRequestTargeting targeting;
        private final AdvertisingInfo adInfo;
        private final VastMediaFile vastMediaFile;
        private final PKV pkv;
        private final IVideoOmsdkSession omSession;
        private final AdEventTracker adEventTracker;
        private final OptionsScreen simpleExoPlayer;

        public Container(VastAd vastAd, LorlevikAdRequestTargeting targeting, AdvertisingInfo adInfo, VastMediaFile vastMediaFile, PKV pkv, boolean isSkippable, IVideoOmsdkSession omSession, AdEventTracker adEventTracker, OptionsScreen simpleExoPlayer) {
            this.vastAd = vastAd;
            this.targeting = targeting;
            this.adInfo = adInfo;
            this.vastMediaFile = vastMediaFile;
            this.pkv = pkv;
            this.isSkippable = isSkippable;
            this.omSession = omSession;
            this.adEventTracker = adEventTracker;
            this.simpleExoPlayer = simpleExoPlayer;
        }

        public OptionsScreen getSimpleExoPlayer() {
            return this.simpleExoPlayer;
        }

        public AdEventTracker getAdEventTracker() {
            return this.adEventTracker;
        }

        public AdvertisingInfo getAdInfo() {
            return this.adInfo;
        }

        public IVideoOmsdkSession getOmSession() {
            return this.omSession;
        }

        public PKV getPkv() {
            return this.pkv;
        }

        public LorlevikAdRequestTargeting getTargeting() {
            return this.targeting;
        }

        public VastAd getVastAd() {
            return this.vastAd;
        }

        public VastMediaFile getVastMediaFile() {
            return this.vastMediaFile;
        }

        public boolean isSkippable() {
            return this.isSkippable;
        }
    }
}
