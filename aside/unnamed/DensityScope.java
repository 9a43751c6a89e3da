/*
 * Marker interface that declares nothing beyond what Density provides.
 */
package unnamed;

public interface DensityScope extends Density {

}
