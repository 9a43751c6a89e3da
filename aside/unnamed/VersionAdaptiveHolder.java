/*
 * Holds two shared statics: an empty serializable instance and a platform implementation chosen
 * once, at class load, from SdkInfo.version.
 */
package unnamed;

public abstract class VersionAdaptiveHolder {
    public static final SerializableEmpty instance = new SerializableEmpty();

    public static final PlatformImpl implementation;

    static {
        // Versions below 34 get the legacy implementation.
        Integer num = SdkInfo.version;
        // A null version selects the modern implementation.
        implementation = num != null && num.intValue() < 34 ? new LegacyPlatformImpl() : new ModernPlatformImpl();
    }

    public VersionAdaptiveHolder() {}

    public VersionAdaptiveHolder(int i) {}
}
