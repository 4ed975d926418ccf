// Stand-in for the media codec utilities' MediaCodecInfo (an outside library folded into the app):
// a decoder and the MIME type it decodes.
package app.codec;

import app.player.Format;

public class CodecInfo {
    public final String name;
    public final String mimeType;

    public CodecInfo(String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
    }

    public boolean isFormatSupported(Format format) throws DecoderQueryException {
        // Only the MIME type is compared here, unlike the library, which also checks profile, size
        // and channels.
        return mimeType.equals(format.sampleMimeType);
    }
}
