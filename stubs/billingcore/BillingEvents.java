// Stand-in for Play Billing's builder of its log events: a failure (reason, operation and result)
// or a success (operation). The events are only logged here.
package billingcore;

import com.google.android.gms.internal.play_billing.B0_2;
import com.google.android.gms.internal.play_billing.D_2;
import com.google.android.gms.internal.play_billing.E0_2;
import com.google.android.gms.internal.play_billing.G0_2;

public final class BillingEvents {
    public static int code;

    private BillingEvents() {
    }

    public static B0_2 failureEvent(int reason, int operation, BillingOutcome outcome) {
        D_2 resultBuilder = G0_2.s();
        G0_2.o((G0_2) resultBuilder.b, outcome.responseCode);
        G0_2.p((G0_2) resultBuilder.b, outcome.debugMessage);
        G0_2.r((G0_2) resultBuilder.b, reason);
        D_2 eventBuilder = B0_2.s();
        B0_2.p((B0_2) eventBuilder.b, (G0_2) resultBuilder.a());
        B0_2.r((B0_2) eventBuilder.b, operation);
        return (B0_2) eventBuilder.a();
    }

    public static E0_2 successEvent(int operation) {
        D_2 eventBuilder = E0_2.q();
        E0_2.p((E0_2) eventBuilder.b, operation);
        return (E0_2) eventBuilder.a();
    }
}
