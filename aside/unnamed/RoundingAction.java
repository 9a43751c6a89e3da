/*
 * One Transform with two behaviours, picked by the constructor that is used. Mode 0 draws with a
 * stored state and style. Mode 1 turns a frame time into a rounded step of a RoundingState and
 * passes the change in value to a target transform. The state and action fields are typed Object
 * and are cast back in apply according to mode.
 */
package unnamed;

public final class RoundingAction implements Transform {
    public final int mode;
    public final float step;
    public final Object state;
    public final Object action;

    public RoundingAction(float step, DrawState drawState, DrawStyle drawStyle) {
        this.mode = 0;
        this.step = step;
        this.state = drawState;
        this.action = drawStyle;
    }

    @Override
    public final Object apply(Object object) {
        switch (mode) {
            // The timestamp taken before the try is released in finally, so the storage is
            // restored even when drawing throws.
            case 0: {
                DrawState layoutDirection2 = (DrawState) this.state;
                DrawStyle density = (DrawStyle) this.action;
                DrawContext drawScope = (DrawContext) object;
                drawScope.prepare();
                StorageManager bitmapCache = drawScope.node.storage;
                long timestamp = bitmapCache.getTimestamp();
                bitmapCache.getLimit().getTimestamp();
                try {
                    ComponentHolder holder = (ComponentHolder) bitmapCache.primary;
                    holder.moveTo(this.step, 0.0f);
                    LimitHolder path = ((StorageManager) holder.value).getLimit();
                    path.addLine(Float.intBitsToFloat(0), Float.intBitsToFloat(0));
                    path.reset();
                    path.addLine(-Float.intBitsToFloat(0), -Float.intBitsToFloat(0));
                    PaintScope.drawWithStyle(drawScope, layoutDirection2, density);
                } finally {
                    HashUtils.release(bitmapCache, timestamp);
                }
                return UnitValue.INSTANCE;
            }
            default: {
                RoundingState roundingState = (RoundingState) this.state;
                Transform target = (Transform) this.action;
                long time = (Long) object;
                // Long.MIN_VALUE marks an unset origin; the first call records time as the origin,
                // so its elapsed time is 0.
                if (roundingState.origin == Long.MIN_VALUE) {
                    roundingState.origin = time;
                }
                long origin = roundingState.origin;
                long playTime = 0;
                float remainder = roundingState.remainder;
                Anchor anchor = new Anchor(remainder);
                Anchor anchor2 = RoundingState.ANCHOR;
                // A zero step cannot divide, so the rounder picks playTime from the current
                // remainder. Otherwise the elapsed time is divided by step: time 1000, origin 984
                // and step 16 give 1.0, so playTime is 1.
                if (this.step == 0.0f) {
                    playTime = roundingState.rounder.round(new Anchor(remainder), anchor2, roundingState.anchor);
                } else {
                    double scaled = (time - origin) / step;
                    if (Double.isNaN(scaled)) {
                        EasingCurve.fail("Cannot round NaN value.");
                        return null;
                    }
                    playTime = Math.round(scaled);
                }
                float value = ((Anchor) roundingState.rounder.valueAt(playTime, anchor, anchor2, roundingState.anchor)).value;
                roundingState.anchor = (Anchor) roundingState.rounder.anchorAt(playTime, anchor, anchor2, roundingState.anchor);
                // The origin moves to time on every call, so each call measures only the time
                // since the previous call.
                roundingState.origin = time;
                // The target gets the drop in value, not the value itself: a remainder of 10 and a
                // new value of 6 pass 4.
                float delta = roundingState.remainder - value;
                roundingState.remainder = value;
                target.apply(delta);
                return UnitValue.INSTANCE;
            }
        }
    }

    public RoundingAction(RoundingState roundingState, float step, Transform transform) {
        this.mode = 1;
        this.state = roundingState;
        this.step = step;
        this.action = transform;
    }
}
