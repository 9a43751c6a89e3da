/*
 * Static helpers: a whole file read into memory, an insertion-ordered map built from pairs, and a
 * strict map lookup. It also holds a modifier pass-through and the ready icon's style.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * The icon of a ready connection. The shrunk build merged Kotlin's mapOf, getValue and
 * File.readBytes and Compose's materializeModifier into this name: those members are stand-ins.
 */
public final class MapFactory {
    private MapFactory() {}

    public static byte[] readBytes(java.io.File file) throws java.io.IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    public static Map mapOf(TransitionPair... pairs) {
        // LinkedHashMap keeps the pairs' order. A later pair with a repeated key replaces the
        // value but keeps the first position, so pairs (a,1), (b,2), (a,3) give {a=3, b=2}.
        LinkedHashMap map = new LinkedHashMap(MathSupport.mapCapacity(pairs.length));
        for (TransitionPair pair : pairs) map.put(pair.first, pair.second);
        return map;
    }

    public static Object getValue(Object key, Map map) {
        Object value = map.get(key);
        // containsKey is asked only when get returns null. A key mapped to null therefore returns
        // null, while an absent key throws.
        if (value == null && !map.containsKey(key)) throw new NoSuchElementException("Key " + key + " is missing in the map.");
        return value;
    }

    /** Compose's materializeModifier: the stand-in's modifiers hold no composed parts, so it is the modifier itself. */
    public static CallbackHolder materialize(ContentScope composer, CallbackHolder modifier) {
        return modifier;
    }

    /** The Shield icon (ServiceProvider id 12). */
    public static ContentStyle readyStyle() {
        // Each call creates a new ServiceProvider and invokes it, unlike the LazyValue icon
        // fields.
        return (ContentStyle) new ServiceProvider(12).invoke();
    }
}
