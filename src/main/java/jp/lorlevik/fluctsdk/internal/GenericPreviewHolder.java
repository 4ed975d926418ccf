/*
 * Loads a video ad as a chain of asynchronous steps that share one AdContext. load starts
 * AdLoadStep, which parses the VAST XML from the config. On success it records the ad and its
 * media file, links the remaining steps and starts them: a play icon when autoplay is off, the
 * sound-off and sound-on icons, the video download, the endcard image, then the listener
 * notification. Each image step skips the download when its URL is already in the bitmap cache,
 * and each success callback moves on to the next link. Failures go to the listener as an
 * AdErrorType or as VAST errors. cancel sets a flag that the success paths check and also stops
 * the downloader and the image loader.
 */
package jp.lorlevik.fluctsdk.internal;

import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import jp.lorlevik.fluctsdk.internal.image.ImageLoader;
import jp.lorlevik.fluctsdk.shared.io.CacheService;
import jp.lorlevik.fluctsdk.shared.network.VideoDownloader;
import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;
import jp.lorlevik.fluctsdk.shared.vast.VastParser;
import jp.lorlevik.fluctsdk.shared.vast.models.VastMediaFile;

public class GenericPreviewHolder {

    /**
     * onLoaded receives the same AdContext the steps filled in. onVastError covers parse failures,
     * and onError covers every later failure.
     */
    public interface LoadListener {

        void onLoaded(@NonNull AdContext context);

        void onVastError(@Nullable ErrorContainer errorContainer, @Nullable List<String> errors);

        void onError(@NonNull AdErrorType type, @Nullable Exception e);
    }

    public enum AdErrorType {
        NO_VIDEO_RESOURCE_URL_IN_VAST,
        VIDEO_PLAYER_ICON_DOWNLOAD_ERROR,
        ENDCARD_IMAGE_DOWNLOAD_ERROR,
        VIDEO_DOWNLOAD_ERROR
    }

    private LoadListener listener;
    /**
     * Set by cancel and never cleared here, so success callbacks that arrive after it return
     * without continuing the chain.
     */
    private boolean cancelled = false;

    private final AdConfig config;
    private final CacheService cacheService;
    private final LruCache<String, Bitmap> bitmapCache;
    private final ImageLoader imageLoader;
    private final VideoDownloader videoDownloader;
    private final VastParser vastParser;

    /**
     * Mutable state passed through the chain: AdLoadStep sets the ad, media file and video URL,
     * and VideoDownloadListener sets the local video path.
     */
    public static class AdContext {

        @Nullable
        private final LruCache<String, Bitmap> bitmapCache;

        @Nullable
        private String videoUrl;

        @Nullable
        private VastMediaFile mediaFile;

        @Nullable
        private String videoPath;

        @Nullable
        private VastAd ad;

        public AdContext(@Nullable LruCache<String, Bitmap> bitmapCache) {
            this.bitmapCache = bitmapCache;
        }

        @Nullable
        public LruCache<String, Bitmap> getBitmapCache() {
            return bitmapCache;
        }

        /**
         * Uses videoUrl as the cache key. AdLoadStep fills it with the companion ad's static
         * resource URL, and it stays null when there is no companion.
         */
        @Nullable
        public Bitmap getBitmapForUrl() {
            String url = this.videoUrl;

            if (url == null) {
                return null;
            }
            return bitmapCache.get(url);
        }

        @Nullable
        public Bitmap getSoundOnBitmap() {
            // The key must match exactly the URL AdLoadStep downloads for this icon, or this
            // lookup returns null; the same holds for the play and sound-off getters.
            return bitmapCache.get("https://cdn.sdk-assets.example/sdk/img/a/ncr/sound_on.png");
        }

        @Nullable
        public String getVideoUrl() {
            return videoUrl;
        }

        @Nullable
        public Bitmap getVideoPlayBitmap() {
            return bitmapCache.get("https://cdn.sdk-assets.example/sdk/img/a/ncr/video_play.png");
        }

        @Nullable
        public Bitmap getSoundOffBitmap() {
            return bitmapCache.get("https://cdn.sdk-assets.example/sdk/img/a/ncr/sound_off.png");
        }

        @Nullable
        public VastAd getAd() {
            return ad;
        }

        @Nullable
        public VastMediaFile getMediaFile() {
            return this.mediaFile;
        }

        @Nullable
        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoUrl(@NonNull String url) {
            this.videoUrl = url;
        }

        public void setMediaFile(@NonNull VastMediaFile mediaFile) {
            this.mediaFile = mediaFile;
        }

        public void setAd(@NonNull VastAd ad) {
            this.ad = ad;
        }

        public void setVideoPath(@NonNull String path) {
            this.videoPath = path;
        }
    }

    /**
     * CachedImageStepは IMAGE READ -> IMAGE DOWNLOAD -> CALLBACKS の責務をまとめたクラスです
     * <p>
     * 1. CachedImageStepは与えられたURLのイメージがキャッシュにあるかをチェックします
     * 2. なければダウンロード、あれば次のステップ
     */
    public class CachedImageStep extends ChainLink {

        final private String url;
        final private ImageLoader imageLoader;
        final private AdErrorType errorType;

        /**
         * @param url         画像がキャッシュにあるかの照合に使う
         * @param listener    外側のリスナーとして設定される
         * @param imageLoader 画像が（キャッシュにも）ない場合に使う、ダウンロード用クライアント
         * @param errorType   ダウンロードに失敗した場合に上げる失敗
         */
        public CachedImageStep(
                @NonNull String url,
                @Nullable LoadListener listener,
                @NonNull ImageLoader imageLoader,
                @NonNull AdErrorType errorType
        ) {
            this.url = url;
            // Writes the holder's own listener field, not a field of the step; loadImages passes
            // that same field in.
            GenericPreviewHolder.this.listener = listener;
            this.imageLoader = imageLoader;
            this.errorType = errorType;
        }

        @Override
        public void handle(AdContext state) {
            // A null URL, as for an endcard when there is no companion ad, skips straight to the
            // next step. On a cache miss the chain continues from the load callback instead of
            // from here.
            if (url != null && state.getBitmapCache().get(url) == null) {
                // 画像がない場合はダウンロード
                imageLoader.load(url, bitmapCache, new ImageLoadCallback(state, next, errorType));
            } else if (next != null) {
                next.handle(state);
            }
        }
    }

    /**
     * Carries the step's next link across the asynchronous image load, so the chain resumes only
     * when the load succeeds.
     */
    public class ImageLoadCallback implements ImageLoader.ImageLoadListener {

        final private AdContext state;
        final private ChainLink next;
        final private AdErrorType errorType;

        public ImageLoadCallback(AdContext state, ChainLink next, AdErrorType errorType) {
            this.state = state;
            this.next = next;
            this.errorType = errorType;
        }

        @Override
        public void onSuccess(LruCache<String, Bitmap> stringBitmapLruCache) {
            if (cancelled) {
                return;
            }
            if (next != null) {
                next.handle(state);
            }
        }

        @Override
        public void onFailure(Exception e) {
            // next is not called here, so the chain stops after reporting the step's error type.
            if (listener != null) {
                listener.onError(errorType, e);
            }
        }
    }

    public class VideoDownloadStep extends ChainLink {

        final private String url;

        public VideoDownloadStep(String url) {
            this.url = url;
        }

        @Override
        public void handle(AdContext state) {
            // The downloader stores the file through cacheService and passes the path to the
            // listener, which continues the chain.
            videoDownloader.execute(url, cacheService, new VideoDownloadListener(state, next));
        }
    }

    public class VideoDownloadListener implements VideoDownloader.Listener {

        final private AdContext state;
        final private ChainLink next;

        public VideoDownloadListener(AdContext state, ChainLink next) {
            this.state = state;
            this.next = next;
        }

        @Override
        public void onFailure(Exception e) {
            if (listener != null) {
                listener.onError(AdErrorType.VIDEO_DOWNLOAD_ERROR, e);
            }
        }

        @Override
        public void onSuccess(@NonNull String path) {
            if (cancelled) {
                return;
            }

            // The path is stored before continuing, so the AdContext handed to onLoaded can return
            // it from getVideoPath.
            state.setVideoPath(path);
            if (next != null) {
                next.handle(state);
            }
        }
    }

    public class NotifyListenerStep extends ChainLink {

        private final LoadListener listener;

        public NotifyListenerStep(LoadListener listener) {
            this.listener = listener;
        }

        @Override
        public void handle(AdContext state) {
            if (cancelled) {
                return;
            }
            // Reached when load was given a null listener.
            if (this.listener == null) {
                throw new IllegalStateException("no listener for callback");
            }
            this.listener.onLoaded(state);
        }
    }

    public class AdLoadStep extends ChainLink {

        /**
         * Runs only after parsing, because the endcard URL comes from the parsed ad. With autoplay
         * off the order is play icon, sound-off, sound-on, video, endcard, notify; with autoplay
         * on the play icon is left out.
         */
        public void loadImages(String videoUrl, String endcardImageUrl) {
            ChainLink soundOffImage =
                    new CachedImageStep(
                            "https://cdn.sdk-assets.example/sdk/img/a/ncr/sound_off.png",
                            listener,
                            imageLoader,
                            AdErrorType.VIDEO_PLAYER_ICON_DOWNLOAD_ERROR
                    );
            ChainLink soundOnImage =
                    new CachedImageStep(
                            "https://cdn.sdk-assets.example/sdk/img/a/ncr/sound_on.png",
                            listener,
                            imageLoader,
                            AdErrorType.VIDEO_PLAYER_ICON_DOWNLOAD_ERROR
                    );
            ChainLink videoPlayImage =
                    new CachedImageStep(
                            "https://cdn.sdk-assets.example/sdk/img/a/ncr/video_play.png",
                            listener,
                            imageLoader,
                            AdErrorType.VIDEO_PLAYER_ICON_DOWNLOAD_ERROR
                    );
            ChainLink endcardImage =
                    new CachedImageStep(
                            endcardImageUrl,
                            listener,
                            imageLoader,
                            AdErrorType.ENDCARD_IMAGE_DOWNLOAD_ERROR
                    );
            ChainLink downloadVideo = new VideoDownloadStep(videoUrl);
            ChainLink callbackListener = new NotifyListenerStep(listener);

            // 自動再生でない場合は再生アイコンも先に取得する
            if (!config.getVideoSettings().isAutoPlay()) {
                this.setNext(videoPlayImage);
                videoPlayImage.setNext(soundOffImage);
            } else {
                this.setNext(soundOffImage);
            }
            soundOffImage.setNext(soundOnImage);
            soundOnImage.setNext(downloadVideo);
            downloadVideo.setNext(endcardImage);
            endcardImage.setNext(callbackListener);
        }

        @Override
        public void handle(final AdContext state) {

            // VAST XMLをパース後に、動画本体と動画アイコンをダウンロードする
            vastParser.setListener(new VastParser.Listener() {

                @Override
                public void vastParserFailedToParse(VastAd ad, ErrorContainer container) {
                    state.setAd(ad);
                    if (listener != null) {
                        listener.onVastError(container, ad.errors);
                    }
                }

                @Override
                public void vastParserParsedSuccessfully(VastAd ad) {
                    String endcardImageUrl = null;

                    // Checked before any state changes, so a cancelled load leaves the context
                    // untouched.
                    if (cancelled) {
                        return;
                    }
                    VastMediaFile mediaFile = ad.getMediaFile();
                    // Without a media file there is no video to download, so the chain is never
                    // built.
                    if (null == mediaFile) {
                        if (listener != null) {
                            listener.onError(AdErrorType.NO_VIDEO_RESOURCE_URL_IN_VAST, null);
                        }
                        return;
                    } else {
                        state.setAd(ad);
                        state.setMediaFile(mediaFile);
                    }
                    // The endcard URL stays null unless there is a companion ad with a static
                    // resource, and the endcard step then passes through.
                    if (
                            ad.getCompanionAd() != null &&
                                    ad.getCompanionAd().staticResource != null
                    ) {
                        endcardImageUrl = ad.getCompanionAd().staticResource.url;
                        state.setVideoUrl(endcardImageUrl);
                    }

                    loadImages(mediaFile.uri, endcardImageUrl);
                    // next is only set by loadImages just above, so loadImages must run before
                    // this call.
                    next.handle(state);
                }
            });
            // The parser listener is installed before parsing starts, so whichever callback the
            // parse triggers reaches it.
            vastParser.parseVast(config.getVideoSettings().getVastXml());
        }
    }

    public GenericPreviewHolder(
            @NonNull AdConfig config,
            @NonNull CacheService cacheService,
            @NonNull LruCache<String, Bitmap> bitmapCache,
            @NonNull ImageLoader imageLoader,
            @NonNull VideoDownloader videoDownloader,
            @NonNull VastParser vastParser
    ) {
        this.config = config;
        this.cacheService = cacheService;
        this.bitmapCache = bitmapCache;
        this.imageLoader = imageLoader;
        this.videoDownloader = videoDownloader;
        this.vastParser = vastParser;
    }

    public void cancel() {
        // The flag is set first, so success callbacks that are already in flight stop at their
        // check.
        cancelled = true;
        videoDownloader.cancel();
        imageLoader.cancel();
    }

    // 本体
    public void load(LoadListener listener) {
        // Stored before any step is built, because loadImages passes this field to the image and
        // notify steps.
        this.listener = listener;
        // Each load gets a fresh AdContext but shares the holder's bitmap cache, so icons cached
        // by earlier loads are not downloaded again.
        AdContext initialState = new AdContext(bitmapCache);
        AdLoadStep loadStep = new AdLoadStep();
        loadStep.handle(initialState);
    }
}
