// Stand-in for the folded-in media library's registry (obfuscated): the scan sessions by id.
package app.media;

import android.util.SparseArray;

import scanning.ScanSession;

public class MediaRegistry {
    public final SparseArray<ScanSession> scanners = new SparseArray<>();
}
