// Stand-in for androidx core's AutoScrollHelper.ClampedScroller (its fields are private in the
// served library): the ramp-up and ramp-down of an edge auto-scroll, as a value from 0 to 1 over time.
package scroll;

public final class ScrollAnimationState {
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public float velocityY;

    public float getValueAt(long currentTime) {
        if (currentTime < startTime) {
            return 0.0F;
        }
        if (stopTime < 0L || currentTime < stopTime) {
            float elapsed = (currentTime - startTime) / (float) rampUpDuration;
            return Math.max(0.0F, Math.min(1.0F, elapsed)) * 0.5F;
        }
        float rampDown = (currentTime - stopTime) / (float) rampDownDuration;
        return (1.0F - stopValue) + stopValue * Math.max(0.0F, Math.min(1.0F, rampDown));
    }
}
