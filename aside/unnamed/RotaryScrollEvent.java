/*
 * Immutable value for one rotary scroll: vertical and horizontal pixel deltas, uptime in
 * milliseconds and the source device id. It provides field-by-field equality, a hash over the same
 * fields and a readable toString.
 */
package unnamed;

public final class RotaryScrollEvent {
    public final float verticalScrollPixels;
    public final float horizontalScrollPixels;
    public final long uptimeMillis;
    public final int deviceId;

    /**
     * Arguments arrive as vertical, horizontal, device id, uptime, which is not the field order.
     * Swapping the int and the long would not compile, but swapping the two floats would compile
     * and go unnoticed.
     */
    public RotaryScrollEvent(float f, float f2, int i, long j) {
        this.verticalScrollPixels = f;
        this.horizontalScrollPixels = f2;
        this.uptimeMillis = j;
        this.deviceId = i;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof RotaryScrollEvent) {
            RotaryScrollEvent rotaryScrollEvent = (RotaryScrollEvent) obj;
            // All four fields must match exactly; uptime is part of equality, so events with
            // identical deltas at different times are distinct.
            if (rotaryScrollEvent.verticalScrollPixels == this.verticalScrollPixels && rotaryScrollEvent.horizontalScrollPixels == this.horizontalScrollPixels && rotaryScrollEvent.uptimeMillis == this.uptimeMillis && rotaryScrollEvent.deviceId == this.deviceId) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order vertical, horizontal, uptime, then adds
        // the device id last.
        return Integer.hashCode(this.deviceId) + HashUtils.hashLong(this.uptimeMillis, HashUtils.hashFloat(this.horizontalScrollPixels, Float.hashCode(this.verticalScrollPixels) * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RotaryScrollEvent(verticalScrollPixels=");
        sb.append(this.verticalScrollPixels);
        sb.append(",horizontalScrollPixels=");
        sb.append(this.horizontalScrollPixels);
        sb.append(",uptimeMillis=");
        sb.append(this.uptimeMillis);
        sb.append(",deviceId=");
        return HashUtils.finish(sb, this.deviceId, ')');
    }
}
