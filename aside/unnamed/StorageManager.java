// StorageManager: the library roles no job reaches (androidx.startup, emoji2, Compose node lists and snapshot slots, locale cache, regex match, text layout state)
    /**
     * Volatile so the unlocked read in getInstance sees a fully built instance.
     */
    public volatile static StorageManager instance;
    /**
     * Guards creation in getInstance. Once instance is set, the unlocked first check skips this
     * lock entirely.
     */
    public static final Object instanceLock = new Object();
    /**
     * Regex role: primary holds the matcher that getMatchRange reads.
     */
    public StorageManager(Matcher matcher, String str) {
        primary = matcher;
        secondary = str;
    }
    /**
     * Text layout role: primary is the typeface state, secondary another StorageManager, and
     * holder the state's typeface.
     */
    public StorageManager(TypefaceState state, StorageManager storageManager) {
        this.primary = state;
        this.secondary = storageManager;
        this.holder = state.typeface;
    }
            /**
             * Case 5 creates the three node lists that dispatch, isReady and hasPending cast and
             * read.
             */
            case 5:
                this.primary = new ComponentHolder(10);
                this.secondary = new ComponentHolder(10);
                this.holder = new ComponentHolder(10);
                break;
            /**
             * Case 12 gives primary the NodeSet in which removeCallback looks up lists by name.
             */
            case 12:
                long[] values = LongArrayHolder.values;
                this.primary = new NodeSet();
                break;
            /**
             * Case 18 fills all three slots with weak-keyed maps, which drop an entry once its key
             * is no longer strongly reachable.
             */
            case 18:
                this.primary = new WeakHashMap<>();
                this.secondary = new WeakHashMap<>();
                this.holder = new WeakHashMap<>();
                break;
            /**
             * Case 16 prepares the per-key slots. primary is the table reference that getCurrent
             * and setCurrent read, and secondary the lock that setCurrent takes.
             */
            case 16:
                this.primary = new AtomicReference<>(EmptyStackTrace.INSTANCE);
                this.secondary = new Object();
                break;
            /**
             * Any other value makes holder the ObjectPool that getLocales synchronizes on.
             */
            default:
                this.holder = new ObjectPool(24);
    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static StorageManager getInstance(Context context){
        // The outer check avoids locking once an instance exists. The inner check stops two racing
        // first calls from both building one.
        if (instance == null) {
            synchronized (instanceLock){
                if (instance == null) {
                    // In this startup role, primary caches the created components, secondary
                    // collects the discovered classes, and holder keeps the context.
                    StorageManager storageManager = new StorageManager();
                    // The application context is kept instead of the caller's, so a shorter-lived
                    // context is not held by the singleton.
                    storageManager.holder = context.getApplicationContext();
                    storageManager.secondary = new HashSet<>();
                    storageManager.primary = new HashMap<>();
                    // Published only after every field is set, so a thread that skips the lock
                    // never sees a half-filled instance.
                    instance = storageManager;
                }
            }

        }
        return instance;
    }
    /**
     * This getter and setter pair, like the other data accessors, requires holder to be a
     * StorageState; any other role fails the cast.
     */
    public void setTimestamp(long timestamp) {
        ((StorageState)this.holder).data.timestamp = timestamp;
    }
    /**
     * Removes holder from the list stored under secondary; the list is stored back only while it
     * still has entries.
     */
    public void removeCallback(){
        // primary maps names to lists, secondary is the name to look up, and holder is the entry
        // to remove.
        NodeSet callbacks = (NodeSet)this.primary;
        String value = (String)this.secondary;
        List stackCache = (List) callbacks.get(value);
        if (stackCache!=null){
            // List.remove drops only the first entry equal to holder, so a duplicate stays in the
            // list.
            stackCache.remove((AwaitAction)this.holder);
        }
        if (stackCache!=null&&!stackCache.isEmpty()){
            callbacks.put(value,stackCache);
        }
    }
    /**
     * Routing follows Phase ordinals, so reordering that enum changes which lists get a node.
     * Phases 0 and 1 add to holder and to primary or secondary; phases 2 and 3 add a parented node
     * only to holder and a root node only to primary or secondary.
     */
    public final void dispatch(ComposeNode composeNode, Phase phase){
        ComponentHolder primaryList = (ComponentHolder) this.primary;
        ComponentHolder secondaryList = (ComponentHolder) this.secondary;
        ComponentHolder holderList = (ComponentHolder) this.holder;
        // Example: a root node in phase 2 goes only to primary, while the same node with a parent
        // goes only to holder.
        switch (phase.ordinal()) {
            case 0:
                primaryList.addNode(composeNode);
                holderList.addNode(composeNode);
                break;
            case 1:
                secondaryList.addNode(composeNode);
                holderList.addNode(composeNode);
                break;
            case 2:
                if (composeNode.parent != null) {
                    holderList.addNode(composeNode);
                } else {
                    primaryList.addNode(composeNode);
                }
                break;
            case 3:
                if (composeNode.parent != null) {
                    holderList.addNode(composeNode);
                } else {
                    secondaryList.addNode(composeNode);
                }
                break;
            default:
                // An ordinal outside 0 to 3 ends in ErrorUtils.unreachable.
                ErrorUtils.unreachable();
        }
    }

    /**
     * True only for a node that has a parent and sits in the primary or secondary list; a root
     * node is never ready.
     */
    public final boolean isReady(ComposeNode composeNode) {
        boolean visible = composeNode.parent == null;
        boolean attached = ((NodeCollection) ((ComponentHolder) this.primary).nodes).contains(composeNode)
                || ((NodeCollection) ((ComponentHolder) this.secondary).nodes).contains(composeNode);
        return !visible && attached;
    }
    /**
     * Initializes the startup components listed in the application's metadata.
     *
     * @param bundle the application's metadata, or null if not available.
     */
    public final void initComponents(Bundle bundle) {
        // The discovered set belongs to this instance and keeps growing across calls.
        HashSet<Class<?>> discovered = (HashSet<Class<?>>) this.secondary;
        Object contextHolder = this.holder;
        // The startup string is read through the context in holder, so this needs an instance
        // built by getInstance.
        String metadataValue = ((Context) contextHolder).getString(R.string.androidx_startup);
        // With no metadata nothing is initialized.
        if (bundle != null) {
            try {
                // One in-progress set is shared by every root, so cycles are found across them.
                HashSet initializing = new HashSet();
                // Keys are visited in the bundle's own order. Creation order comes from the
                // discovered set and from dependencies, not from the metadata.
                for (String key : bundle.keySet()) {
                    String value = bundle.getString(key, null);
                    // Only keys whose value equals the startup string are loaded; a class that
                    // does not implement Initializer is ignored, and a missing class fails the
                    // whole pass.
                    if (metadataValue.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            discovered.add(clazz);
                        }
                    }
                }
                // The set also holds classes found by earlier calls. initialize returns their
                // cached components instead of creating them again.
                for (Class<?> clazz2 : discovered) {
                    this.initialize((Class) clazz2, initializing);
                }
            } catch (ClassNotFoundException exception) {
                // The missing class is kept as the cause of the wrapped exception.
                throw new IllegalStateTransitionException((Throwable) exception);
            }
        }
    }

    /**
     * hashSet holds the classes on the current dependency path; meeting one again means a cycle.
     * Results are cached in primary, so each class is created once and later requests get the same
     * object.
     */
    public final Object initialize(Class<?> clazz,HashSet<Class> hashSet) {
        // A class counts as initialized once it is a key in this map. Its value is the created
        // component.
        HashMap possibleCycles = (HashMap) this.primary;
        boolean traceEnabled = Utils.isTraceEnabled();
        try {
            if (traceEnabled) {
                Utils.beginTrace(clazz.getSimpleName());
            }
            // Example: A depends on B and B on A; initializing A puts A, then B, on the path, and
            // B's request for A finds it there and throws.
            if (hashSet.contains(clazz)) {
                String result = "Cannot initialize " + clazz.getName() + ". Cycle detected.";
                throw new IllegalStateException(result);
            }
            if (!possibleCycles.containsKey(clazz)) {
                hashSet.add(clazz);
                try {
                    // Each class needs a public no-argument constructor. Reflection failures are
                    // wrapped like any other failure.
                    Initializer factory = (Initializer) clazz.getDeclaredConstructor().newInstance();
                    List dependency = factory.dependencies();
                    // Dependencies are created before the class itself, depth first.
                    if (!dependency.isEmpty()) {
                        for (Class it : (List<Class>) dependency) {
                            // Dependencies that are already cached are skipped. The recursive
                            // call's result is not needed, because it lands in the cache.
                            if (!possibleCycles.containsKey(it)) {
                                this.initialize(it, hashSet);
                            }
                        }
                    }
                    // create receives the context kept in holder, which getInstance set to the
                    // application context.
                    Object component = factory.create((Context) this.holder);
                    // Taken off the path before caching, so a later sibling that also depends on
                    // this class is not mistaken for a cycle.
                    hashSet.remove(clazz);
                    possibleCycles.put(clazz, component);
                    return component;
                } catch (Throwable throwable) {
                    // Any failure, including a cycle found deeper in the dependencies, is rethrown
                    // wrapped.
                    throw new IllegalStateTransitionException(throwable);
                }
            }
            // A cached class is returned at once, without touching the path set.
            return possibleCycles.get(clazz);

        } finally {
            Trace.endSection();
        }
    }
    /**
     * Without a thread key one value in holder is shared; otherwise each key has its own slot in
     * the table, and an unknown key yields null.
     */
    public final Object getCurrent(){
        // ThreadKeys.NONE means the caller has no key, and the single shared value applies.
        long key = NodeUtils.currentKey();
        if (key == ThreadKeys.NONE) {
            return this.holder;
        }
        // Reads the current table without locking; setCurrent publishes through this same
        // reference.
        KeyTable table = (KeyTable) ((AtomicReference) this.primary).get();
        // indexOf gives a negative index for a key the table does not contain.
        int i = table.indexOf(key);
        if (i >= 0) {
            return table.values[i];
        }
        return null;
    }

    public LimitHolder getLimit() {
        return ((StorageState)this.holder).data.limitHolder;
    }

    /**
     * Return the currently running system locales.
     *
     * @return locales that system is using.
     */
    public final LocaleSnapshot getLocales() {
        // The cache is keyed by the identity of the platform list, so it is rebuilt whenever a
        // different LocaleList instance is returned, even with the same locales.
        LocaleList platformLocales = LocaleList.getDefault();
        LocaleSnapshot cachedLocales;
        // Lookup and rebuild share one lock so primary and secondary always change together.
        synchronized ((ObjectPool)this.holder) {
            LocaleSnapshot cache = (LocaleSnapshot) this.secondary;
            if (cache != null && platformLocales == this.primary) {
                cachedLocales = cache;
            } else {
                int size = platformLocales.size();
                // Each platform locale is wrapped in turn, so the snapshot keeps the platform
                // list's order.
                ArrayList locales = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    locales.add(new LocaleWrapper(platformLocales.get(i)));
                }
                cachedLocales = new LocaleSnapshot(locales);
                this.primary = platformLocales;
                this.secondary = cachedLocales;
            }
        }
        return cachedLocales;

    }

    /**
     * Returns a list view backed by this instance, created on first use.
     */
    public List asList() {
        // Created on the first call and reused afterwards.
        BackedList list = (BackedList) this.holder;
        if (list == null) {
            list = new BackedList(this);
            this.holder = list;
        }
        return list;
    }

    /**
     * Takes the start and end of the matcher's current match. Matcher.start throws when there is
     * no current match.
     */
    public final MatchRange getMatchRange() {
        Matcher wrappedMatcher = (Matcher) this.primary;
        return Utils.rangeUntil(wrappedMatcher.start(), wrappedMatcher.end());
    }
    public final long getTimestamp() {
        return ((StorageState)this.holder).data.timestamp;
    }
    /**
     * Checks whether the paint has a glyph for the given emoji and caches the result in the
     * metadata flags.
     *
     * @param text         the text to render the emoji
     * @param start        the inclusive start index of the text where the emoji is located
     * @param end          the exclusive end index of the text where the emoji is located
     * @param emojiMetadata mutable version of metadata
     * @return boolean if emoji has glyph or not
     */
    public final boolean hasGlyphCheck(CharSequence text, int start, int end, GlyphRecord emojiMetadata) {
        // The two low flag bits cache the result: 0 not checked, 1 no glyph, 2 has glyph. The
        // paint is queried only while they are 0.
        if ((emojiMetadata.flags & 3) == 0) {
            PaintHolder paintHolder = (PaintHolder) this.holder;
            Designed table = emojiMetadata.getTable();
            int fieldOffset = table.offsetOf(8);
            if (fieldOffset != 0) {
                ((ByteBuffer) table.buffer).getShort(fieldOffset + table.position);
            }
            // The builder cache is per thread, so checks on different threads never share a
            // builder.
            ThreadLocal threadLocal = PaintHolder.builderCache;
            if (threadLocal.get() == null) {
                threadLocal.set(new StringBuilder());
            }
            // The builder is reused per thread and cleared before each use.
            StringBuilder builder = (StringBuilder) threadLocal.get();
            builder.setLength(0);
            // Only the characters from start up to, but not including, end are copied, so the
            // paint sees the emoji alone.
            for (int i = start; i < end; i++) {
                builder.append(text.charAt(i));
            }
            int glyphCompatLevel = GlyphCompat.level;
            boolean hasGlyph = paintHolder.paint.hasGlyph(builder.toString());
            // Bit 4 is kept; e.g. flags 4 become 6 with a glyph and 5 without.
            int keptFlags = emojiMetadata.flags & 4;
            emojiMetadata.flags = hasGlyph ? keptFlags | 2 : keptFlags | 1;
        }
        // Once cached, the low bits decide the result: 2 gives true, while 1 or 3 gives false.
        int glyphState = emojiMetadata.flags & 3;
        if (glyphState != 1) {
            return glyphState == 2;
        }
        return false;
    }
    public final boolean hasPending() {
        // True if any of the three node lists holds a node.
        if (((NodeCollection) ((ComponentHolder) this.primary).nodes).isEmpty()) {
            if (((NodeCollection)((ComponentHolder) this.holder).nodes).isEmpty()) {
                if (((NodeCollection)((ComponentHolder) this.secondary).nodes).isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean isDetached() {
        // Attached only while primary's value is holder and no ancestor reached through secondary
        // is detached.
        if (((MutableValue) this.primary).getValue() == this.holder) {
            // Example: when primary holds holder and there is no parent, the result is false. If
            // any ancestor is detached, this one reports detached too.
            StorageManager parentLookup = (StorageManager) this.secondary;
            if (!(parentLookup!=null&&parentLookup.isDetached())) {
                return false;
            }
        }
        return true;
    }
    /**
     * Each step classifies the code point: 1 no match, 2 consumed, 3 a match ended before it. At
     * most maxCount matches go to the filter, and scanning stops when it returns false.
     */
    public final Object segmentText(CharSequence charSequence, int start, int end, int maxCount, boolean replaceAll, CharSequenceFilter charSequenceFilter) {
        // The cursor starts at the root of the code point tree in secondary, and each step moves
        // it to a child keyed by the next code point.
        EmojiSequenceCursor state = new EmojiSequenceCursor((EmojiNode) ((EmojiIndex)this.secondary).root);
        // start must index a character even for an empty range, because this read comes before the
        // loop test.
        int codePoint = Character.codePointAt(charSequence, start);
        int addedCount = 0;
        boolean keepProcessing = true;
        int offset = start;
        // Each pass either restarts after the run's first code point, advances by one code point,
        // or ends a match.
        while (offset < end && addedCount < maxCount && keepProcessing) {
            EmojiNode child = (EmojiNode) state.current.children.get(codePoint);
            int type;
            // Outside a match, a code point with a child node starts a match at depth 1. Otherwise
            // the cursor resets and the code point counts as no match.
            if (state.state != 2) {
                if (child == null) {
                    state.reset();
                    type = 1;
                } else {
                    state.state = 2;
                    state.current = child;
                    state.depth = 1;
                    type = 2;
                }
            } else if (child != null) {
                state.current = child;
                state.depth = state.depth + 1;
                type = 2;
            } else if (codePoint == 65038) {
                state.reset();
                type = 1;
            } else if (codePoint == 65039) {
                type = 2;
            } else if (state.current.record == null) {
                state.reset();
                type = 1;
            } else if (state.depth != 1) {
                state.previous = state.current;
                state.reset();
                type = 3;
            } else if (!state.isEmojiSequence()) {
                state.reset();
                type = 1;
            } else {
                state.previous = state.current;
                state.reset();
                type = 3;
            }
            state.lastCodePoint = codePoint;
            if (type == 1) {
                // Skip the first code point of the current run and restart matching after it.
                start = Character.charCount(Character.codePointAt(charSequence, start)) + start;
                offset = start;
                if (offset < end) {
                    codePoint = Character.codePointAt(charSequence, offset);
                }
            } else if (type == 2) {
                // The offset moves past the consumed code point, and the next one is read only
                // while the offset is still inside the range.
                offset = Character.charCount(codePoint) + offset;
                if (offset < end) {
                    codePoint = Character.codePointAt(charSequence, offset);
                }
            } else if (type == 3) {
                // A match is reported only when replaceAll is set or the paint lacks its glyph;
                // addedCount counts reports, not matches.
                if (replaceAll || !hasGlyphCheck(charSequence, start, offset, state.previous.record)) {
                    // The filter decides whether scanning goes on. A false return stops the loop
                    // after this report.
                    keepProcessing = charSequenceFilter.accept(charSequence, start, offset, state.previous.record);
                    addedCount++;
                }
                // codePoint is not advanced, so the code point that ended the match is examined
                // again from the root.
                start = offset;
            }
        }
        // A match still open at the end is flushed under the same rules as inside the loop.
        if (state.state == 2 && state.current.record != null && (state.depth > 1 || state.isEmojiSequence()) && addedCount < maxCount && keepProcessing && (replaceAll || !hasGlyphCheck(charSequence, start, offset, state.current.record))) {
            charSequenceFilter.accept(charSequence, start, offset, state.current.record);
        }
        // The filter accumulates the result over all reports, and getValue returns it.
        return charSequenceFilter.getValue();
    }
    public final void setCurrent(Object obj) {
        final long key =  NodeUtils.currentKey();
        if (key == ThreadKeys.NONE) {
            // Without a key, the shared value is written without taking the lock.
            this.holder = obj;
            return ;
        }
        // Writers are serialized on secondary; an existing key is updated in place, and a new key
        // publishes the table from withValue through the reference getCurrent reads.
        synchronized (this.secondary) {
            final KeyTable currentTable =
                    (KeyTable) ((AtomicReference) this.primary).get();
            final int i = currentTable.indexOf(key);
            if (i >= 0) {
                Object[] valuesArray = currentTable.values;
                // An existing key is updated inside the already published table, so getCurrent
                // sees the new value without the table being replaced.
                valuesArray[i] = obj;
            }
            else {
                ((AtomicReference) this.primary).set(currentTable.withValue(key, obj));
            }
        }
    }
    /**
     * Like setTimestamp, these setters write into the data object of the StorageState held in
     * holder.
     */
    public void setLimitHolder(LimitHolder limitHolder) {
        ((StorageState)this.holder).data.limitHolder = limitHolder;
    }

    public void setPolicy(Density density) {
        ((StorageState)this.holder).data.density = density;
    }

    public void setSettings(LayoutDirection layoutDirection) {
        ((StorageState)this.holder).data.layoutDirection = layoutDirection;
    }
