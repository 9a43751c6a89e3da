// BackgroundTask: its default mode (library text measurement in a snapshot)
            default: {
                // The five fields carry the measurement inputs, and each cast requires the caller
                // to have stored them in this order.
                TextStyleValue style = (TextStyleValue) this.first;
                LayoutDirection direction = (LayoutDirection) this.second;
                String text = (String) this.third;
                Density density = (Density) this.fourth;
                FontLoader fonts = (FontLoader) this.fifth;
                // The trace section wraps the whole measurement, snapshot handling included.
                Trace.beginSection("BackgroundTextMeasurement");
                try {
                    // The current snapshot decides whether a nested mutable one can be taken.
                    StateSnapshot current = SnapshotRegistry.current();
                    WritableSnapshot writable;
                    if (current instanceof WritableSnapshot) {
                        writable = (WritableSnapshot) current;
                    } else {
                        writable = null;
                    }
                    WritableSnapshot snapshot;
                    // A writable current snapshot is needed to take a nested one; a read-only
                    // current snapshot throws here.
                    if (writable == null || (snapshot = writable.takeNested(null, null)) == null) {
                        throw new IllegalStateException("Cannot create a mutable snapshot of an read-only snapshot");
                    }
                    try {
                        // enter makes the nested snapshot current and returns the one it replaced,
                        // which restore later puts back.
                        StateSnapshot previous = snapshot.enter();
                        try {
                            // Defaults are filled in for the given layout direction before the
                            // paragraph is built.
                            TextStyleValue resolved = TextStyles.resolveDefaults(style, direction);
                            // The same empty list is passed for both list arguments.
                            EmptyLists none = EmptyLists.INSTANCE;
                            // The layout result is not kept.
                            new ParagraphLayout(text, resolved, none, none, fonts, density).layout();
                        } finally {
                            // Restores the previous snapshot even when layout throws.
                            StateSnapshot.restore(previous);
                        }
                    } catch (Throwable t) {
                        // On failure the nested snapshot is disposed without applying its changes.
                        snapshot.dispose();
                        // The original failure is rethrown after disposal, so callers still see
                        // it, and the code after this block is skipped.
                        throw t;
                    }
                    // Changes are applied only after layout has finished without throwing.
                    snapshot.applyChanges().check();
                    // Dispose follows apply, so the nested snapshot is also released on the
                    // success path. The apply result is checked before that.
                    snapshot.dispose();
                } finally {
                    // Closes the trace section on every path, including the read-only snapshot
                    // exception.
                    Trace.endSection();
                }
                return;
            }
