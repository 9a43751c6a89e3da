/*
 * Keeps a resource cache consistent with the device configuration. A configuration change evicts
 * only the cached resources that the change affects, while any memory callback empties the cache.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public final class ConfigurationCallbacks implements ComponentCallbacks2 {
    public final Configuration configuration;
    public final ResourceCache resourceCache;

    public ConfigurationCallbacks(Configuration configuration, ResourceCache resourceCache) {
        this.configuration = configuration;
        this.resourceCache = resourceCache;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // Returns a bit mask of the changed fields, which is used below to test each entry's
        // configFlags.
        int diff = this.configuration.updateFrom(configuration);
        ResourceCache cache = this.resourceCache;
        Iterator i = cache.entries.entrySet().iterator();
        while (i.hasNext()) {
            Object reference = ((Map.Entry)i.next()).getValue();
            CachedResource resource = (CachedResource)((WeakReference<?>)reference).get();
            // Entries whose weak reference was cleared are dropped too, and removal goes through
            // the iterator so the map can be changed during the loop.
            if ((resource == null) || (Configuration.needNewResources(diff, resource.configFlags))) {
                i.remove();
            }
        }
        this.configuration.setTo(configuration);
    }
    @Override
    public final void onLowMemory() {
        this.resourceCache.entries.clear();
    }

    @Override
    public final void onTrimMemory(int level) {
        // Clears the cache whatever the trim level.
        this.resourceCache.entries.clear();
    }
}
