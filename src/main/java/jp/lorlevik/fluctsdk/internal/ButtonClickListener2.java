/*
 * A RelativeLayout that stacks a video player with overlay controls: a centered play icon, two
 * sound icons sharing the player's bottom-right corner, and an optional endcard image pinned over
 * the player's bounds. bind stores the resources and listener and then creates the player through
 * initVideoView. The add* methods and createCornerLayoutParams read the player's id for their
 * layout rules and their handlers call the player, so bind must run before any of them. Window
 * detach and visibility events and each showing of the endcard are forwarded to the bound
 * listener. Touching a sound icon mutes or unmutes the player, swaps which icon shows, and reports
 * the new state to the SoundStateListener.
 */
package jp.lorlevik.fluctsdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.lorlevik.fluctsdk.R;
import jp.lorlevik.fluctsdk.shared.VideoView;

public class ButtonClickListener2 extends RelativeLayout {

    /**
     * Extends VideoView.Listener so one object serves both roles: initVideoView hands it to the
     * player, and this layout also sends it window and endcard events.
     */
    public interface VideoAdListener extends VideoView.Listener {
        void onDetachedFromWindow();

        void onWindowVisibility(int visibility);

        void videoViewEndcardShownInMiddleOfVideo();
    }

    public enum SoundState {
        ON,
        OFF
    }

    /**
     * Called only when a sound icon receives ACTION_UP, with the state that icon switches to.
     */
    public interface SoundStateListener {

        void onSoundStateChanged(SoundState state);
    }


    @NonNull
    private VideoView videoView;
    @NonNull
    private ImageView videoPlayImageView;
    @NonNull
    private ImageView soundOnImageView;
    @NonNull
    private ImageView soundOffImageView;
    @Nullable
    private ImageView endcardImageView;
    /**
     * Set by bind and copied into the player by initVideoView, so bind has to run first.
     */
    private VideoView.VideoResources resources;
    private VideoAdListener listener;
    @Nullable
    private SoundStateListener soundStateListener;


    public ButtonClickListener2(Context context) {
        super(context);
    }

    /**
     * Converts 12 dp to pixels at the current density, and the cast truncates the result; at
     * density 2.0 this gives 24 px of padding on each side.
     */
    private int getSoundIconPaddingDips() {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics());
    }

    /**
     * The null check lets this be called before bind has created the player; in that case it does
     * nothing. The same holds for playVideo and rewindVideo.
     */
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void playVideo() {
        if (videoView != null) {
            videoView.play();
        }
    }

    public void rewindVideo() {
        if (videoView != null) {
            videoView.resetPosition();
        }
    }

    @Nullable
    public ImageView getEndcardImageView() {
        return endcardImageView;
    }

    /**
     * Returns false when addEndcardImage got a null bitmap, because the endcard view then never
     * exists.
     */
    public boolean getEndcardVisible() {

        return endcardImageView != null && endcardImageView.getVisibility() == VISIBLE;
    }

    @NonNull
    public ImageView getVideoPlayImageView() {
        return videoPlayImageView;
    }

    @NonNull
    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * Runs the framework's handling first and then tells the listener.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetachedFromWindow();
        }
    }

    /**
     * Unlike detach, the listener here is told before the framework's handling runs.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (listener != null) {
            listener.onWindowVisibility(visibility);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Does nothing until both the player and the endcard exist. VISIBLE swaps the endcard in and
     * notifies the listener on every such call. Any other value, including GONE, restores the
     * player and leaves the endcard INVISIBLE. INVISIBLE keeps the player in layout, so views
     * aligned to its id stay in place.
     */
    public void setEndcardVisibility(int visibility) {
        if (videoView != null && endcardImageView != null) {
            if (visibility == VISIBLE) {
                videoView.setVisibility(INVISIBLE);
                endcardImageView.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.videoViewEndcardShownInMiddleOfVideo();
                }
            } else {
                videoView.setVisibility(VISIBLE);
                endcardImageView.setVisibility(INVISIBLE);
            }
        }
    }

    public void setPlayIconVisibility(int visibility) {
        if (videoPlayImageView != null) {
            videoPlayImageView.setVisibility(visibility);
        }
    }

    /**
     * サウンドON/OFFボタンの表示状態を切り替える
     *
     * @param soundState 音声のオンオフ状態
     */

    public void setSoundControlVisibility(SoundState soundState) {
        // Does nothing until both sound icons have been added or set.
        if (soundOffImageView != null && soundOnImageView != null) {
            // サウンドがオフの時はsoundOffImageView(サウンドを聞くためのボタン、スピーカーアイコン)を出す
            soundOffImageView.setVisibility(soundState == SoundState.ON ? INVISIBLE : VISIBLE);
            // サウンドがオンの時はsoundOnImageView(サウンドを消すためのボタン)を出す
            soundOnImageView.setVisibility(soundState == SoundState.ON ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Has no null check, so the sound-off icon must be added or set before this is called.
     */
    public void setSoundOffIconVisibility(int visibility) {
        soundOffImageView.setVisibility(visibility);
    }

    public void setSoundOffImageView(@NonNull ImageView soundOffImageView) {
        this.soundOffImageView = soundOffImageView;
    }


    public void setSoundOnIconVisibility(int visibility) {
        soundOnImageView.setVisibility(visibility);
    }

    public void setSoundOnImageView(@NonNull ImageView soundOnImageView) {
        this.soundOnImageView = soundOnImageView;
    }

    public void setSoundStateChangeListener(@Nullable SoundStateListener soundStateListener) {
        this.soundStateListener = soundStateListener;
    }

    /**
     * Resources and listener must already be stored, because they are copied into the new player
     * here. The player is given the fixed id that every later layout rule aligns to.
     */
    public final void initVideoView() {
        // create VideoView and put on container
        videoView = new VideoView(getContext());
        videoView.setResource(resources);
        videoView.setListener(listener);
        videoView.setId(R.id.fluctsdk_video_view);
        final VideoView container = videoView;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.addRule(CENTER_IN_PARENT);
        addView(container, params);
        // init runs only after the player has been added to this layout.
        container.init();
    }

    @NonNull
    public final RelativeLayout.LayoutParams createCornerLayoutParams() {
        int size = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, videoView.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, videoView.getId());
        return params;
    }

    @SuppressLint("ClickableViewAccessibility")
    @MainThread
    public void addSoundOnIcon(@NonNull Bitmap bitmap) {
        final int padding = this.getSoundIconPaddingDips();
        final ImageView icon = soundOnImageView = new ImageView(getContext());
        // Starts hidden as the counterpart of the sound-off icon, which addSoundOffIcon adds as
        // VISIBLE.
        icon.setVisibility(INVISIBLE);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageBitmap(bitmap);
        icon.setPadding(padding, padding, padding, padding);
        icon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // These two calls run for every touch event, so the player is muted on first
                // contact. Only ACTION_UP reaches the SoundStateListener. Returning true consumes
                // ACTION_DOWN, so the rest of the gesture keeps coming to this listener.
                setSoundControlVisibility(SoundState.OFF);
                videoView.setSoundState(VideoView.SoundState.OFF);

                if (soundStateListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    soundStateListener.onSoundStateChanged(SoundState.OFF);
                }

                return true;

            }
        });
        icon.setLayoutParams(createCornerLayoutParams());
        addView(icon);
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("SameParameterValue")
    @MainThread
    public void addPlayIcon(@NonNull Bitmap bitmap) {

        // The play icon starts visible and centered in this layout, not aligned to the player.
        final ImageView playIcon = videoPlayImageView = new ImageView(getContext());
        playIcon.setVisibility(VISIBLE);
        playIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        playIcon.setImageBitmap(bitmap);
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts playback, hides the endcard (a no-op if there is none) and hides the icon
                // itself.
                videoView.play();
                setEndcardVisibility(INVISIBLE);
                getVideoPlayImageView().setVisibility(INVISIBLE);

            }
        });
        // Converts 42 dp to pixels. The two centering rules place the icon in the middle of this
        // layout.
        int size = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 42f, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(CENTER_VERTICAL);

        playIcon.setLayoutParams(params);
        addView(playIcon);
    }

    @SuppressLint("ClickableViewAccessibility")
    @MainThread
    public void addEndcardImage(@Nullable Bitmap bitmap) {
        // With a null bitmap the endcard field stays null, so hasEndcardImage returns false and
        // setEndcardVisibility does nothing.
        if (bitmap == null) {
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The four alignment rules override MATCH_PARENT and pin the image to the player's edges.
        params.addRule(ALIGN_BOTTOM, videoView.getId());
        params.addRule(ALIGN_RIGHT, videoView.getId());
        params.addRule(ALIGN_TOP, videoView.getId());
        params.addRule(ALIGN_LEFT, videoView.getId());
        final ImageView endcardImage = endcardImageView = new ImageView(getContext());
        endcardImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        endcardImage.setAdjustViewBounds(true);
        endcardImage.setImageBitmap(bitmap);

        // Added after the player, so it is drawn above it in child order.
        addView(endcardImage, params);

        // Stays hidden until setEndcardVisibility(VISIBLE) is called.
        endcardImage.setVisibility(INVISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @MainThread
    public void addSoundOffIcon(Bitmap bitmap) {
        int padding = getSoundIconPaddingDips();
        final ImageView icon = soundOffImageView = new ImageView(getContext());
        icon.setVisibility(VISIBLE);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageBitmap(bitmap);
        icon.setPadding(padding, padding, padding, padding);
        icon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setSoundControlVisibility(SoundState.ON);
                // The player gets ON_FULL, while the SoundStateListener is told ON.
                videoView.setSoundState(VideoView.SoundState.ON_FULL);

                if (soundStateListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    soundStateListener.onSoundStateChanged(SoundState.ON);
                }
                return true;

            }
        });

        icon.setLayoutParams(createCornerLayoutParams());
        addView(icon);
    }

    public boolean hasEndcardImage() {
        return endcardImageView != null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @MainThread
    public void bind(VideoView.VideoResources videoResources, VideoAdListener listener) {

        // Both fields are stored before initVideoView runs, because it reads them.
        resources = videoResources;
        this.listener = listener;

        initVideoView();
    }
}
