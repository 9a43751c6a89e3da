/*
 * Corner size given as a fixed value that calculateCornerSize converts to pixels through the
 * supplied Density. Equality and hashing use only that float.
 */
package unnamed;

public final class FixedCornerSize implements CornerSize {
	public final float size;

	public FixedCornerSize(float f) {
		this.size = f;
	}

	@Override
	public final float calculateCornerSize(long j, Density density) {
		// The result depends only on size and density, not on the long argument.
		return density.toPx(this.size);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		boolean z;
		if (!(obj instanceof FixedCornerSize)) {
			z = false;
		} else {
			FixedCornerSize fixedCornerSize = (FixedCornerSize) obj;
			// Float comparison is delegated to FloatEquality rather than done with ==.
			z = FloatEquality.areEqual(this.size, fixedCornerSize.size);
		}
		return z;
	}

	@Override
	public final int hashCode() {
		return Float.hashCode(this.size);
	}

	@Override
	public final String toString() {
		float f = this.size;
		return "CornerSize(size = " + f + ".dp)";
	}
}
