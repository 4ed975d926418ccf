// Stand-in for the ad SDK's image loader: hands the loaded bitmap of its source to its target.
package ads;

import android.graphics.Bitmap;

public final class AdImageLoader {
    public final Source source;
    public final Target target;

    public AdImageLoader(Source source, Target target) {
        this.source = source;
        this.target = target;
    }

    public static final class Source {
        public Bitmap bitmap;
    }

    public interface Target {
        void setBitmap(Bitmap bitmap);
    }
}
