package action;

/**
 * Stand-in for an ad SDK's click action that a button runs.
 */
public interface ActionRunner {

    void run();
}
