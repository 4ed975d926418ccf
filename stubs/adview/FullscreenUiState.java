package adview;

import android.view.View;

/**
 * Stand-in for the maio SDK's holder of a full-screen ad's view and the system UI flags it keeps
 * that view in.
 */
public final class FullscreenUiState {
    public final View view;
    public final int visibility;

    public FullscreenUiState(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }
}
