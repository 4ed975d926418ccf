/*
 * Applies background tint to a view from three sources: the tint the view itself reports through
 * ViewCompat, a tint set directly on this helper, and an internal tint looked up for the
 * background resource through DrawableManager. loadFromAttributes seeds these from XML and the
 * setters update them; each setter ends in applyBackgroundTint, which picks one source and tints
 * the current background drawable. The same class can instead be built around a FragmentActivity,
 * where its untyped fields are reused as list dialog arguments and showListDialog adds a
 * ListDialogFragment.
 */
package app.dialog;

import androidx.core.view.ViewCompat;

import androidx.appcompat.widget.TintInfo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;

import drawable.DrawableManager;

public final class BackgroundTintHelper {
    /**
     * Typed as KeyEvent.Callback because both View and FragmentActivity implement it, so either
     * constructor can store its argument here; methods cast it back to the type they need.
     */
    public final KeyEvent.Callback view;

    /**
     * Last background resource id, with -1 for none; showListDialog also sends this value as the
     * request code.
     */
    public int backgroundResId = -1;

    /**
     * Scratch TintInfo reused by applyBackgroundTint in the view role, or the params Bundle in the
     * dialog role.
     */
    public Object tmpInfo;
    public Object tintManager;
    /**
     * Tint set through setBackgroundTintList or setBackgroundTintMode; when present it wins over
     * the internal tint in the fallback path of applyBackgroundTint.
     */
    public Object backgroundTintInfo;
    /**
     * Tint found for the background resource; null when the resource has none.
     */
    public Object backgroundTintInternal;

    public BackgroundTintHelper(View view) {
        this.view = view;
        // Only this constructor fetches a manager; the FragmentActivity constructor leaves it
        // null, which setBackgroundResource checks for.
        this.tintManager = DrawableManager.get();
    }

    /**
     * Tints the current background from the first source that has data; with no background
     * drawable it does nothing.
     */
    public void applyBackgroundTint() {
        View view = (View) this.view;
        Drawable background = view.getBackground();
        if (background != null) {
            int SDK_INT = Build.VERSION.SDK_INT;
            // The view's own tint is read only on API 21, or above 21 when an internal tint
            // exists; below 21 this block is skipped. For example, on API 23 with no internal tint
            // the code goes straight to the helper's own tints.
            if (SDK_INT > 21 ? (this.backgroundTintInternal != null) : SDK_INT == 21) {
                // The scratch object is cleared on every pass so a list or mode from an earlier
                // call cannot carry into this one.
                if (this.tmpInfo == null) this.tmpInfo = new TintInfo();
                TintInfo info = (TintInfo) this.tmpInfo;
                info.mTintList = null;
                info.mHasTintList = false;
                info.mTintMode = null;
                info.mHasTintMode = false;
                ColorStateList tintList = ViewCompat.getBackgroundTintList(view);
                if (tintList != null) {
                    info.mHasTintList = true;
                    info.mTintList = tintList;
                }
                PorterDuff.Mode mode = ViewCompat.getBackgroundTintMode(view);
                if (mode != null) {
                    info.mHasTintMode = true;
                    info.mTintMode = mode;
                }
                // If the view reported a list or a mode, that tint is applied and the helper's own
                // tints are ignored for this pass.
                if (info.mHasTintList || info.mHasTintMode) {
                    DrawableManager.tintDrawable(background, info, view.getDrawableState());
                    return;
                }
            }
            // Fallback order is the explicitly set tint first, then the internal one; with
            // neither, the drawable is left untouched.
            TintInfo backgroundTintInfo = (TintInfo) this.backgroundTintInfo;
            if (backgroundTintInfo != null) {
                DrawableManager.tintDrawable(background, backgroundTintInfo, view.getDrawableState());
            }
            else {
                TintInfo backgroundTintInternal = (TintInfo) this.backgroundTintInternal;
                if (backgroundTintInternal != null) {
                    DrawableManager.tintDrawable(background, backgroundTintInternal, view.getDrawableState());
                }
            }
        }
    }

    /**
     * Null until setBackgroundTintList or setBackgroundTintMode has created the explicit tint.
     */
    public ColorStateList getSupportBackgroundTintList() {
        TintInfo backgroundTintInfo = (TintInfo) this.backgroundTintInfo;
        return backgroundTintInfo != null ? (ColorStateList) backgroundTintInfo.mTintList : null;
    }

    /**
     * Null until an explicit tint exists; after that it returns the stored mode, which is still
     * null if only a list was set.
     */
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        TintInfo backgroundTintInfo = (TintInfo) this.backgroundTintInfo;
        return backgroundTintInfo != null ? (PorterDuff.Mode) backgroundTintInfo.mTintMode : null;
    }

    /**
     * Reads the background styleable: index 0 as a background resource id, index 1 as a tint color
     * list, index 2 as a tint mode enum value.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        View view = (View) this.view;
        Context context = view.getContext();
        int[] styleable = androidx.appcompat.R.styleable.ViewBackgroundHelper;
        TintTypedArray params = TintTypedArray.obtainStyledAttributes(context, attrs, styleable, defStyleAttr, 0);
        TypedArray a = params.getWrappedTypeArray();
        View target = (View) this.view;
        // Hands the same attributes to ViewCompat so they are recorded against the view for
        // inspection.
        ViewCompat.saveAttributeDataForStyleable(target, target.getContext(), styleable, attrs, params.getWrappedTypeArray(), defStyleAttr, 0);
        try {
            // A background resource seeds the internal tint only when DrawableManager has a tint
            // list for it; otherwise the internal tint stays as it was.
            if (a.hasValue(0)) {
                this.backgroundResId = a.getResourceId(0, -1);
                DrawableManager tintManager = (DrawableManager) this.tintManager;
                Context context2 = view.getContext();
                int resId = this.backgroundResId;
                ColorStateList tintList;
                // Lookups on the resource manager hold the manager's lock, as
                // setBackgroundResource does too.
                synchronized (tintManager) {
                    tintList = tintManager.resourceManager.getTintList(context2, resId);
                }
                if (tintList != null) {
                    setInternalBackgroundTint(tintList);
                }
            }
            if (a.hasValue(1)) {
                ColorStateList backgroundTintList = params.getColorStateList(1);
                int SDK_INT = Build.VERSION.SDK_INT;
                ViewCompat.setBackgroundTintList(view, backgroundTintList);
                // On API 21 only, once a tint list or mode is present, the drawable's state is
                // synced with the view and the same drawable is set again as background so the new
                // tint takes hold.
                if (SDK_INT == 21) {
                    Drawable background = view.getBackground();
                    boolean hasTint = (ViewCompat.getBackgroundTintList(view) != null) || (ViewCompat.getBackgroundTintMode(view) != null);
                    if (background != null && hasTint) {
                        if (background.isStateful()) {
                            background.setState(view.getDrawableState());
                        }
                        view.setBackground(background);
                    }
                }
            }
            if (a.hasValue(2)) {
                // parseTintMode returns the null default for an unknown value, and that null is
                // still passed on to ViewCompat.
                PorterDuff.Mode backgroundTintMode = DrawableUtils.parseTintMode(a.getInt(2, -1), null);
                int SDK_INT = Build.VERSION.SDK_INT;
                ViewCompat.setBackgroundTintMode(view, backgroundTintMode);
                if (SDK_INT == 21) {
                    Drawable background = view.getBackground();
                    boolean hasTint = (ViewCompat.getBackgroundTintList(view) != null) || (ViewCompat.getBackgroundTintMode(view) != null);
                    if (background != null && hasTint) {
                        if (background.isStateful()) {
                            background.setState(view.getDrawableState());
                        }
                        view.setBackground(background);
                    }
                }
            }
        } finally {
            // Recycled in finally so the typed array is returned even if a read above throws.
            params.recycle();
        }
    }

    /**
     * Drops the resource id and the internal tint; setInternalBackgroundTint already re-applies,
     * leaving only the explicit tint, if any, for the fallback path.
     */
    public void resetBackgroundTint() {
        this.backgroundResId = -1;
        setInternalBackgroundTint(null);
        applyBackgroundTint();
    }

    /**
     * A resource with no known tint list, or a helper with no manager, passes null and so clears
     * any earlier internal tint.
     */
    public void setBackgroundResource(int resId) {
        this.backgroundResId = resId;
        DrawableManager tintManager = (DrawableManager) this.tintManager;
        ColorStateList tintList;
        if (tintManager != null) {
            Context context = ((View) this.view).getContext();
            synchronized (tintManager) {
                tintList = tintManager.resourceManager.getTintList(context, resId);
            }
        } else {
            tintList = null;
        }
        setInternalBackgroundTint(tintList);
        applyBackgroundTint();
    }

    /**
     * A non-null list is written into a reused TintInfo and marked present; null discards the
     * object, which also switches off the check of the view's own tint above API 21.
     */
    public void setInternalBackgroundTint(ColorStateList tintList) {
        if (tintList != null) {
            if (this.backgroundTintInternal == null) this.backgroundTintInternal = new TintInfo();
            TintInfo backgroundTintInternal = (TintInfo) this.backgroundTintInternal;
            backgroundTintInternal.mTintList = tintList;
            backgroundTintInternal.mHasTintList = true;
        } else {
            this.backgroundTintInternal = null;
        }
        applyBackgroundTint();
    }

    /**
     * Sets only the list; a mode set earlier is kept, so list and mode combine in one TintInfo.
     */
    public void setBackgroundTintList(ColorStateList tintList) {
        if ((TintInfo) this.backgroundTintInfo == null) this.backgroundTintInfo = new TintInfo();
        TintInfo backgroundTintInfo = (TintInfo) this.backgroundTintInfo;
        backgroundTintInfo.mTintList = tintList;
        backgroundTintInfo.mHasTintList = true;
        applyBackgroundTint();
    }

    /**
     * Same as setBackgroundTintList but for the mode, keeping any list already set.
     */
    public void setBackgroundTintMode(PorterDuff.Mode tintMode) {
        if ((TintInfo) this.backgroundTintInfo == null) this.backgroundTintInfo = new TintInfo();
        TintInfo backgroundTintInfo = (TintInfo) this.backgroundTintInfo;
        backgroundTintInfo.mTintMode = tintMode;
        backgroundTintInfo.mHasTintMode = true;
        applyBackgroundTint();
    }

    // When built from an activity, the fields hold the title, items, cancel label and params of a list dialog.
    public void showListDialog() {
        try {
            Bundle args = new Bundle();
            args.putString("title", (String) this.tintManager);
            // Message and positive label are always null and cancelable is always true, so the
            // dialog shows only a title, the items and the cancel label.
            args.putString("message", null);
            args.putStringArray("items", (String[]) this.backgroundTintInfo);
            args.putString("positive_label", null);
            args.putString("negative_label", (String) this.backgroundTintInternal);
            args.putBoolean("cancelable", true);
            Bundle params = (Bundle) this.tmpInfo;
            // params is attached only when set, so the receiver gets null from getBundle
            // otherwise.
            if (params != null) {
                args.putBundle("params", params);
            }
            Fragment dialog = new ListDialogFragment();
            args.putInt("request_code", this.backgroundResId);
            dialog.setArguments(args);
            // getClass on the manager throws NullPointerException if there is none, and the catch
            // below absorbs it.
            FragmentManager fragmentManager = ((FragmentActivity) view).getSupportFragmentManager();
            fragmentManager.getClass();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, "default");
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, at the cost of it not being restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Used for the dialog role; tintManager is not set here, so it holds null until assigned.
     */
    public BackgroundTintHelper(FragmentActivity view) {
        this.view = view;
    }
}
