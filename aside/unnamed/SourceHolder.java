/*
 * Attachable that keeps the Host passed to its constructor.
 */
package unnamed;

public final class SourceHolder implements Attachable {
    public final Host source;

    public SourceHolder(Host host) {
        this.source = host;
    }
}
