/*
 * Runnable that clears one zone's ad state held in the shared ParcelWriter cache and in
 * ZoneRegistry. Every step sits inside the loop over cache entries, so with no entries nothing is
 * deleted, reset or unregistered, and with several the directory deletion and registry removal are
 * repeated for each.
 */
package app.ads;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import storage.ParcelWriter;
import util.FileUtils;

public final class CacheClearTask implements Runnable {
    public final int zoneId;

    public CacheClearTask(int zoneId) {
        this.zoneId = zoneId;
    }

    // Deletes the zone's cached files and resets every cached asset of the zone.
    public final void run() {
        Iterator entries = ParcelWriter.instance.cache.entries.entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            BgmManager manager = (BgmManager)entry.getValue();
            // The path depends only on zoneId, not on the entry; for zoneId 7 it is the cache path
            // plus "/7", and the exists check skips deletion once it is gone.
            File dir = new File(FileUtils.getCachePath() + "/" + this.zoneId);
            if (dir.exists()) {
                FileUtils.delete(dir);
            }

            if (manager != null) {
                Iterator groups = manager.groups.values().iterator();

                while(groups.hasNext()) {
                    Iterator items = ((AdGroup)groups.next()).getItems().iterator();

                    while(items.hasNext()) {
                        AdItem item = (AdItem)items.next();
                        if (item != null) {
                            Iterator assets = item.assets.iterator();

                            while(assets.hasNext()) {
                                AdAsset asset = (AdAsset)assets.next();
                                // Null items and assets, and assets of other zones, are left
                                // untouched.
                                if (asset != null && asset.zoneId == this.zoneId) {
                                    asset.status = 1;
                                    asset.parts.clear();
                                    asset.primaryValue = "";
                                    asset.secondaryValue = "";
                                }
                            }
                        }
                    }
                }
            }

            Integer key = this.zoneId;
            if (ZoneRegistry.zones.containsKey(key)) {
                ZoneRegistry.zones.remove(key);
            }

            // Writes back the same manager object, whose assets were changed in place.
            entry.setValue(manager);
        }

    }
}
