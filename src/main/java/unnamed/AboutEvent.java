/*
 * Equality and hash depend on section alone, so two AboutEvents for the same section are
 * interchangeable. Because AboutSection is an enum, comparing references is enough.
 */
package unnamed;

/**
 * The About screen, opened at a section. Opening it at another section replaces it on the back
 * stack, as a PrimaryEvent.
 */
public final class AboutEvent extends PrimaryEvent {
    public final AboutSection section;

    public AboutEvent(AboutSection section) {
        this.section = section;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AboutEvent about && section == about.section;
    }

    @Override
    public int hashCode() {
        return section.hashCode();
    }
}
