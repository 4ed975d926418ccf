/*
 * Dialog button listener that, on click, runs a named JavaScript function with no arguments in the
 * given AdWebView by loading a javascript: URL. Whatever kind is passed, the click makes the same
 * call.
 */
package ads;

import android.content.DialogInterface;

public final class JsConfirmClickListener implements DialogInterface.OnClickListener {

    public final String functionName;
    public final AdWebView bridge;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.kind) {
            case 0: {
                // Example: functionName "onOk" yields javascript:onOk(); the name is inserted as
                // is, so it must form valid JavaScript.
                this.bridge.loadScript("javascript:" + this.functionName + "();");
                return;
            }
            default: {
                this.bridge.loadScript("javascript:" + this.functionName + "();");
                return;
            }
        }
    }

    public JsConfirmClickListener(AdWebView bridge, String func, int iKind) {
        this.kind = iKind;
        this.bridge = bridge;
        this.functionName = func;
    }
}
