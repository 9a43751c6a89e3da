/*
 * Declares the contract for a drawable layer. Implementations expose accessors for transform,
 * alpha, camera distance, shadow, blend mode, compositing strategy, clip, outline, size, position
 * and render-effect properties. They also provide lifecycle calls: begin, end, record, reset,
 * discard and release. Only isValid has a body, and it reports true unless an implementation
 * overrides it. The interface also exposes ContextKeys.DEFAULT as a shared constant that
 * implementers and callers can read.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Outline;

public interface GraphicsLayer {


    default boolean isValid() {
        return true;
    }

    void setCompositingStrategy(int p0);
    void setAmbientShadowColor(long p0);
    void setRotationX(float p0);
    Matrix getMatrix();

    float getPivotX();
    void setPivotX(float p0);

    float getPivotY();
    float getTranslationX();
    float getTranslationY();
    int getCompositingStrategy();
    void setSpotShadowColor(long p0);
    long getSpotShadowColor();

    float getAlpha();
    void discard();
    void setAlpha(float p0);
    float getCameraDistance();
    void setRotationZ(float p0);
    float getRotationX();
    void begin();
    void setRotationY(float p0);
    void end();
    long getSize();
    void setSize(long p0);
    void setOutline(Outline p0, long p1);
    void clearOutline();
    void setShadowElevation(float p0);
    void setBlendMode(int p0);
    float getScaleY();
    void reset();
    void setPosition(long p0, int p1, int p2);
    float getShadowElevation();
    void release();
    void setRenderEffect(RenderEffectSpec p0);
    void setClip(boolean p0);
    int getBlendMode();
    float getRotationY();
    void record(Density p0, LayoutDirection p1, DrawBlock p2, LayerCallbacks p3);
    LayerPaint getLayerPaint();

    public static final ContextKeys DEFAULT_KEYS = ContextKeys.DEFAULT;
}
