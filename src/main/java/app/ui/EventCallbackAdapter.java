/*
 * Event callback that carries one integer, fixed at construction and read in onEvent.
 */
package app.ui;

import events.Event;
import events.EventCallback;

public final class EventCallbackAdapter extends EventCallback {

    @Override
    public void onEvent(Event event) {

        int typeSample = this.value;

    }

    public EventCallbackAdapter(int i) {

        this.value = i;

    }

    private void handleFirst(Event eventVar) {

    }

    private void handleSecond(Event eventVar) {

    }

    private void handleThird(Event eventVar) {

    }

    /**
     * Set once by the constructor and final, so each instance keeps a single value for its
     * lifetime.
     */
    public final int value;

}
