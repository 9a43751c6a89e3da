/*
 * Group node of a vector drawing tree: it keeps a transform (translation, pivot, rotation, scale),
 * an optional clip path and an ordered list of children. draw rebuilds the matrix only when
 * matrixDirty and the clip path only when pathDirty, then saves the canvas, applies both, draws
 * each child and restores. insertChild places a child, folds its colors into the tint state
 * through updateTintFrom and inheritTint, and links the child to the invalidator. The group stays
 * tintable only while every solid color it sees shares one RGB value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class VectorGroup extends VectorNode {
    public Transform parent;
    public PlatformPath clipPath;
    /**
     * Clip path commands; while this list is empty no clip is applied, even if clipPath was built
     * earlier.
     */
    public List clipPathData = EmptyLists.EMPTY;
    public boolean pathDirty = true;
    /**
     * Passed to each inserted child as that child's parent.
     */
    public final InvalidateCallback invalidator = new InvalidateCallback(15, this);
    public String name = "";
    public float rotation = 0.0f;
    public float pivotX = 0.0f;
    public float pivotY = 0.0f;
    public float translationX = 0.0f;
    public float translationY = 0.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public final ArrayList children = new ArrayList();
    /**
     * Allocated on the first rebuild, then reset and reused on later rebuilds instead of being
     * reallocated.
     */
    public float[] matrix = null;
    public boolean matrixDirty = true;
    /**
     * Set to false once children disagree on color or use a non-solid brush; nothing in this class
     * sets it back to true.
     */
    public boolean tintable = true;
    public long tintColor = ColorValues.UNSPECIFIED;

    public VectorGroup() {
        int fillType = VectorDefaults.DEFAULT_FILL_TYPE;
    }

    @Override
    public final void draw(DrawingScope scope) {
        // The matrix is translate(translation + pivot) · rotate · scale · translate(-pivot), so
        // rotation and scale happen about the pivot. With pivot (10,10), scale 2 and no rotation,
        // the point (10,10) maps to (0,0), stays at (0,0), then lands at (10 + translationX, 10 +
        // translationY).
        boolean z = this.matrixDirty;
        if (z) {
            float[] fArr = this.matrix;
            if (fArr == null) {
                fArr = MatrixValues.create();
                this.matrix = fArr;
            } else {
                MatrixValues.reset(fArr);
            }
            MatrixValues.translate(fArr, this.translationX + this.pivotX, this.translationY + this.pivotY);
            float f = this.rotation;
            // Rotation and scale are skipped for arrays shorter than 16 entries. The degree angle
            // is converted to radians, and the column updates right-multiply by a rotation about
            // z, changing only columns 0 and 1.
            if (fArr.length >= 16) {
                double d = f * 0.017453292519943295;
                float sin = (float) Math.sin(d);
                float cos = (float) Math.cos(d);
                float f2 = -sin;
                float f3 = fArr[0];
                float f4 = fArr[4];
                float f5 = fArr[1];
                float f6 = fArr[5];
                float f7 = fArr[2];
                float f8 = fArr[6];
                float f9 = fArr[3];
                float f10 = fArr[7];
                fArr[0] = (f4 * sin) + (f3 * cos);
                fArr[1] = (f6 * sin) + (f5 * cos);
                fArr[2] = (f8 * sin) + (f7 * cos);
                fArr[3] = (f10 * sin) + (f9 * cos);
                fArr[4] = (f4 * cos) + (f3 * f2);
                fArr[5] = (f6 * cos) + (f5 * f2);
                fArr[6] = (f8 * cos) + (f7 * f2);
                fArr[7] = (f10 * cos) + (f9 * f2);
            }
            float f11 = this.scaleX;
            float f12 = this.scaleY;
            if (fArr.length >= 16) {
                // Columns 0 and 1 are scaled by scaleX and scaleY; column 2 is multiplied by 1,
                // which leaves z unchanged.
                fArr[0] = fArr[0] * f11;
                fArr[1] = fArr[1] * f11;
                fArr[2] = fArr[2] * f11;
                fArr[3] = fArr[3] * f11;
                fArr[4] = fArr[4] * f12;
                fArr[5] = fArr[5] * f12;
                fArr[6] = fArr[6] * f12;
                fArr[7] = fArr[7] * f12;
                fArr[8] = fArr[8] * 1.0f;
                fArr[9] = fArr[9] * 1.0f;
                fArr[10] = fArr[10] * 1.0f;
                fArr[11] = fArr[11] * 1.0f;
            }
            MatrixValues.translate(fArr, -this.pivotX, -this.pivotY);
            this.matrixDirty = false;
        }
        if (this.pathDirty) {
            // With empty clip data, the old path object is left as it is and pathDirty is still
            // cleared.
            if (!this.clipPathData.isEmpty()) {
                PlatformPath path = this.clipPath;
                if (path == null) {
                    path = PathFactory.create();
                    this.clipPath = path;
                }
                NodeUtils.toPath(this.clipPathData, path);
            }
            this.pathDirty = false;
        }
        StorageManager context = scope.getDrawContext();
        long savedSize = context.getSize();
        // The canvas is saved before the transform and clip are applied. The finally block
        // restores it with the saved size even if a child throws, so this group's matrix and clip
        // do not carry over to what is drawn after it.
        context.getCanvas().save();
        try {
            StorageManager transformContext = (StorageManager) ((DrawTransform) context.strategy).context;
            float[] currentMatrix = this.matrix;
            if (currentMatrix != null) {
                transformContext.getCanvas().concat(currentMatrix);
            }
            PlatformPath currentClip = this.clipPath;
            if (!this.clipPathData.isEmpty() && currentClip != null) {
                transformContext.getCanvas().clipPath(currentClip);
            }
            ArrayList arrayList = this.children;
            int i = 0;
            int size = arrayList.size();
            // Children draw in list order, so later ones paint over earlier ones.
            while (i < size) {
                Object obj = arrayList.get(i);
                i++;
                ((VectorNode) obj).draw(scope);
            }
        } finally {
            HashUtils.restore(context, savedSize);
        }
    }

    @Override
    public final Transform getParent() {
        return this.parent;
    }

    @Override
    public final void setParent(InvalidateCallback callback) {
        this.parent = callback;
    }

    /**
     * An index inside the list replaces the child at that index; any index at or past the end
     * appends. With two children, insertChild(5, n) puts n at index 2.
     */
    public final void insertChild(int i, VectorNode node) {
        ArrayList arrayList = this.children;
        if (i < arrayList.size()) {
            arrayList.set(i, node);
        } else {
            arrayList.add(node);
        }
        updateTintFrom(node);
        node.setParent(this.invalidator);
        invalidate();
    }

    /**
     * A color of 16 is ignored, and a stored tint of 16 is replaced by the incoming color.
     * Otherwise any difference in red, green or blue turns tinting off and resets the tint; alpha
     * is not compared.
     */
    public final void inheritTint(long j) {
        if (this.tintable && j != 16) {
            long j2 = this.tintColor;
            if (j2 == 16) {
                this.tintColor = j;
            } else if (ColorValues.red(j2) != ColorValues.red(j) || ColorValues.green(j2) != ColorValues.green(j) || ColorValues.blue(j2) != ColorValues.blue(j)) {
                this.tintable = false;
                this.tintColor = ColorValues.UNSPECIFIED;
            }
        }
    }

    /**
     * A path contributes its fill and then its stroke, each only if it is non-null, and a
     * non-solid brush turns tinting off. A child group contributes its tint only when both groups
     * are tintable; otherwise tinting turns off. Other node types leave the tint unchanged.
     */
    public final void updateTintFrom(VectorNode node) {
        if (node instanceof VectorPath) {
            VectorPath vectorPath = (VectorPath) node;
            PaintBrush fill = vectorPath.fill;
            if (this.tintable && fill != null) {
                if (fill instanceof SolidBrush) {
                    inheritTint(((SolidBrush) fill).color);
                } else {
                    this.tintable = false;
                    this.tintColor = ColorValues.UNSPECIFIED;
                }
            }
            PaintBrush stroke = vectorPath.stroke;
            if (this.tintable && stroke != null) {
                if (stroke instanceof SolidBrush) {
                    inheritTint(((SolidBrush) stroke).color);
                    return;
                } else {
                    this.tintable = false;
                    this.tintColor = ColorValues.UNSPECIFIED;
                    return;
                }
            }
            return;
        }
        if (node instanceof VectorGroup) {
            VectorGroup vectorGroup = (VectorGroup) node;
            if (vectorGroup.tintable && this.tintable) {
                inheritTint(vectorGroup.tintColor);
                return;
            }
            this.tintable = false;
            this.tintColor = ColorValues.UNSPECIFIED;
        }
    }

    public final String toString() {
        // Prints the name, then one tab-prefixed, newline-terminated entry per child.
        StringBuilder sb = new StringBuilder("VGroup: ");
        sb.append(this.name);
        ArrayList arrayList = this.children;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            VectorNode node = (VectorNode) arrayList.get(i);
            sb.append("\t");
            sb.append(node.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
