/*
 * Dispatches a view click in one of two modes set by the constructor. In mode 1, the first click
 * resolves a public method with the stored name that takes a View, searching the view's context
 * and then the base context of each wrapping context. That context and method are cached in target
 * and method, and the method is invoked on every click. In mode 0 the dispatcher serves a popup
 * from a ServerRequestTask: a click opens the app's store page through the task's host activity
 * and removes the popup layout from its parent.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.obdefen.myojiFalconry.TopActivity;

public final class OnClickDispatcher implements View.OnClickListener {
    public final int mode;
    /**
     * Receiver of the call: the resolved context in mode 1, or the ServerRequestTask in mode 0.
     */
    public Object target;
    public final String methodName;
    public final View view;
    /**
     * Holds the cached reflective Method in mode 1, but holds the popup FrameLayout to remove in
     * mode 0.
     */
    public Object method;

    public OnClickDispatcher(final View view, final String method) {
        this.mode = 1;
        this.view = view;
        this.methodName = method;
    }

    public OnClickDispatcher(final ServerRequestTask dialog, final String s, final FrameLayout layout, final FrameLayout layout2) {
        this.mode = 0;
        this.target = dialog;
        this.methodName = s;
        this.view = layout;
        this.method = layout2;
    }

    @Override
    public final void onClick(final View view) {
        String methodName = this.methodName;
        View view2 = this.view;
        switch (mode) {
            case 0: {
                // A null or empty name makes the click do nothing and leaves the popup in place.
                if (methodName == null || methodName.length() == 0) {
                    return;
                }
                // Builds a market details URI for this app's package and opens it with
                // ACTION_VIEW; the popup is removed after the start is requested.
                String s = "market://details".concat("?id=net.obdefen.myojiFalconry");
                Uri uri = Uri.parse(s);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                ((TopActivity) ((ServerRequestTask) target).host).startActivity(intent);
                ((FrameLayout) view2).removeView((FrameLayout) method);
                break;
            }

            default: {
                Method resolvedMethod = null;
                if (this.method == null) {
                    // Resolve the android:onClick handler by walking up the context chain
                    Context context = this.view.getContext();
                    Method candidateMethod;
                    while (context != null) {
                        try {
                            // Restricted contexts are skipped, and getMethod finds only public
                            // methods, including inherited ones.
                            if (!context.isRestricted()) {
                                candidateMethod = context.getClass().getMethod(this.methodName, View.class);
                                if (candidateMethod != null) {
                                    resolvedMethod = candidateMethod;
                                    target = context;
                                    method = resolvedMethod;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException ignored) {
                        }

                        // Wrapping contexts are unwrapped one level at a time, and the walk ends
                        // at the first context that is not a ContextWrapper.
                        if (context instanceof ContextWrapper) {
                            context = ((ContextWrapper) context).getBaseContext();
                        } else {
                            context = null;
                        }
                    }

                    // When no context on the chain has the method, the error names the method, the
                    // view class and, if the view has an id, its resource entry name.
                    if (resolvedMethod == null) {
                        final int viewId = this.view.getId();
                        String idText = "";
                        if (viewId != View.NO_ID) {
                            idText = " with id '" + this.view.getContext().getResources().getResourceEntryName(viewId) + "'";
                        }
                        throw new IllegalStateException("Could not find method " + this.methodName + "(View) in a parent or ancestor Context for android:onClick attribute defined on view " + this.view.getClass() + idText);
                    }
                }

                try {
                    ((Method) this.method).invoke((Context) this.target, view);
                } catch (IllegalAccessException e2) {
                    // Reflection failures, including exceptions thrown by the handler itself, are
                    // rethrown as IllegalStateException.
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e2);
                } catch (InvocationTargetException e3) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e3);
                }
            }
        }
    }
}
