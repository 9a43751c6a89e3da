// KeyboardShortcutMapper: the library roles no job reaches (Compose key mappings, arrangements, composer sentinels, content scale); the blob-store key and envelope are built
    public static final SharedVariant VARIANT_ZERO = new SharedVariant(0);
    public static final SharedVariant VARIANT_ONE = new SharedVariant(1);
    public static final KeyboardShortcutMapper INSTANCE = new KeyboardShortcutMapper(1);
    public static final SharedVariant VARIANT_THREE = new SharedVariant(3);
    public static final EmptyRecord EMPTY_RECORD = new EmptyRecord();
    /**
     * The no-argument constructor always yields kind 11, so mapKeyEvent uses the modifier table
     * (the default branch).
     */
    public KeyboardShortcutMapper() {
        // kind selects the key table in mapKeyEvent and the name returned by toString.
        kind = 11;
        new CapacityBuffer(16);
        long[] emptyGroups = EmptyArrays.EMPTY_LONGS;
        new ScratchSet();
    }
    /**
     * Returns null when no mapping matches. Callers must treat null as "not a shortcut".
     */
    public EditAction mapKeyEvent(KeyEvent event) {
        // Only kind 25 uses the clipboard and plain-key table. Every other kind, including 11 from
        // the no-argument constructor, takes the default branch.
        int kind = this.kind;
        // These actions are held in locals because more than one table returns them.
        // selectLineStart and selectLineEnd serve the Shift+Home and Shift+End entries in both
        // branches, and deletePrevChar serves Backspace and Ctrl+H.
        EditAction selectLineEnd = EditAction.SELECT_LINE_END;
        EditAction selectLineStart = EditAction.SELECT_LINE_START;
        EditAction deletePrevChar = EditAction.DELETE_PREV_CHAR;
        switch (kind) {
            case 25: {
                int mappingInit = KeyMappingInit.token;
                boolean ctrlPressed = event.isCtrlPressed();
                EditAction redo = EditAction.REDO;
                // Every combination except Ctrl+Shift goes through this block. Ctrl+Shift reaches
                // only the redo check below.
                if (!ctrlPressed || !event.isShiftPressed()) {
                    // Inside this block, a true value here means Ctrl is held without Shift.
                    boolean ctrlHeld = event.isCtrlPressed();
                    EditAction copy = EditAction.COPY;
                    EditAction cut = EditAction.CUT;
                    EditAction paste = EditAction.PASTE;
                    if (ctrlHeld) {
                        // Ctrl combinations are matched on keyOf(event). The non-Ctrl tables are
                        // matched on keyFromCode(getKeyCode()).
                        long key = CharUtils.keyOf(event);
                        // Ctrl+C and Ctrl+Insert both map to copy.
                        if (KeyMatcher.matches(key, KeyCodes.C) || KeyMatcher.matches(key, KeyCodes.INSERT))
                            return copy;
                        // Ctrl+V leaves this if and reaches the shared return of paste.
                        if (!KeyMatcher.matches(key, KeyCodes.V)) {
                            if (KeyMatcher.matches(key, KeyCodes.X))
                                return cut;
                            if (KeyMatcher.matches(key, KeyCodes.A))
                                return EditAction.SELECT_ALL;
                            // Ctrl+Y gives redo here, and Ctrl+Shift+Z gives it below, so redo has
                            // two bindings.
                            if (KeyMatcher.matches(key, KeyCodes.Y))
                                return redo;
                            if (KeyMatcher.matches(key, KeyCodes.Z))
                                return EditAction.UNDO;
                            return null;
                        }
                    } else {
                        if (event.isCtrlPressed())
                            return null;
                        if (event.isShiftPressed()) {
                            // For example, Shift+Left returns SELECT_LEFT_CHAR, while Left alone
                            // in the table below returns LEFT_CHAR.
                            long keyCode = CharUtils.keyFromCode(event.getKeyCode());
                            if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_LEFT))
                                return EditAction.SELECT_LEFT_CHAR;
                            if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_RIGHT))
                                return EditAction.SELECT_RIGHT_CHAR;
                            if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_UP))
                                return EditAction.SELECT_UP;
                            if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_DOWN))
                                return EditAction.SELECT_DOWN;
                            if (KeyMatcher.matches(keyCode, KeyCodes.PAGE_UP))
                                return EditAction.SELECT_PAGE_UP;
                            if (KeyMatcher.matches(keyCode, KeyCodes.PAGE_DOWN))
                                return EditAction.SELECT_PAGE_DOWN;
                            if (KeyMatcher.matches(keyCode, KeyCodes.MOVE_HOME))
                                return selectLineStart;
                            if (KeyMatcher.matches(keyCode, KeyCodes.MOVE_END))
                                return selectLineEnd;
                            // Shift+Insert falls through to the shared return of paste.
                            if (!KeyMatcher.matches(keyCode, KeyCodes.INSERT))
                                return null;
                        } else {
                            // This table applies only when neither Ctrl nor Shift is held. Alt is
                            // never tested in this branch, so Alt+Left also returns LEFT_CHAR
                            // here.
                            long keyCode = CharUtils.keyFromCode(event.getKeyCode());
                            if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_LEFT))
                                return EditAction.LEFT_CHAR;
                            if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_RIGHT))
                                return EditAction.RIGHT_CHAR;
                            if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_UP))
                                return EditAction.UP;
                            if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_DOWN))
                                return EditAction.DOWN;
                            if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_CENTER))
                                return EditAction.CENTER;
                            if (KeyMatcher.matches(keyCode, KeyCodes.PAGE_UP))
                                return EditAction.PAGE_UP;
                            if (KeyMatcher.matches(keyCode, KeyCodes.PAGE_DOWN))
                                return EditAction.PAGE_DOWN;
                            if (KeyMatcher.matches(keyCode, KeyCodes.MOVE_HOME))
                                return EditAction.LINE_START;
                            if (KeyMatcher.matches(keyCode, KeyCodes.MOVE_END))
                                return EditAction.LINE_END;
                            // Both the main Enter key and the numpad Enter insert a new line.
                            if (KeyMatcher.matches(keyCode, KeyCodes.ENTER) || KeyMatcher.matches(keyCode, KeyCodes.NUMPAD_ENTER))
                                return EditAction.NEW_LINE;
                            if (KeyMatcher.matches(keyCode, KeyCodes.BACKSPACE))
                                return deletePrevChar;
                            if (KeyMatcher.matches(keyCode, KeyCodes.DELETE))
                                return EditAction.DELETE_NEXT_CHAR;
                            // The PASTE key falls through to the shared return of paste.
                            if (!KeyMatcher.matches(keyCode, KeyCodes.PASTE)) {
                                if (KeyMatcher.matches(keyCode, KeyCodes.CUT))
                                    return cut;
                                if (KeyMatcher.matches(keyCode, KeyCodes.COPY))
                                    return copy;
                                if (KeyMatcher.matches(keyCode, KeyCodes.TAB))
                                    return EditAction.TAB;
                                return null;
                            }
                        }
                    }
                    // Reached only by Ctrl+V, Shift+Insert and the PASTE key.
                    return paste;
                }
                // Ctrl+Shift is only mapped for Z (redo).
                if (!KeyMatcher.matches(CharUtils.keyFromCode(event.getKeyCode()), KeyCodes.Z))
                    return null;
                // Only Ctrl+Shift+Z reaches this return. Any other key with Ctrl+Shift returns
                // null without consulting another table.
                return redo;
            }
            default: {
                // action stays null unless an Alt arrow mapping matches. A null value sends the
                // event on to the modifier tables below.
                EditAction action = null;
                // Shift+Alt must be tested before Alt alone, or the Alt-only branch would take the
                // selecting variants.
                if (event.isShiftPressed() && event.isAltPressed()) {
                    // For example, Shift+Alt+Up returns SELECT_HOME, while Alt+Up alone in the
                    // next branch returns HOME.
                    long keyCode = CharUtils.keyFromCode(event.getKeyCode());

                    if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_LEFT))
                        action = EditAction.SELECT_LINE_LEFT;
                    else if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_RIGHT))
                        action = EditAction.SELECT_LINE_RIGHT;
                    else if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_UP))
                        action = EditAction.SELECT_HOME;
                    else if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_DOWN))
                        action = EditAction.SELECT_END;
                }
                else if (event.isAltPressed()) {
                    // Only the four arrow keys map with Alt alone. Other Alt keys are handled by
                    // the Alt table further below.
                    long keyCode = CharUtils.keyFromCode(event.getKeyCode());

                    if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_LEFT))
                        action = EditAction.LINE_LEFT;
                    else if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_RIGHT))
                        action = EditAction.LINE_RIGHT;
                    else if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_UP))
                        action = EditAction.HOME;
                    else if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_DOWN))
                        action = EditAction.END;
                }
                // Reached only when no Alt arrow mapping matched. The tests run in a fixed order:
                // Ctrl+Shift, then Ctrl, then Shift, then Alt. So Ctrl+Alt without Shift uses the
                // Ctrl table.
                if (action == null) {
                    // The cast throws ClassCastException if defaultMapping.value holds anything
                    // other than a KeyboardShortcutMapper.
                    LazyValue defaultMapping = ComponentHolder.defaultMapping;
                    EditAction shortcut = null;
                    // With Ctrl and Shift, the arrows select by word or paragraph. For example,
                    // Ctrl+Shift+Right returns SELECT_RIGHT_WORD.
                    if (event.isShiftPressed() && event.isCtrlPressed()) {
                        long keyCode = CharUtils.keyFromCode(event.getKeyCode());
                        if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_LEFT))
                            shortcut = EditAction.SELECT_LEFT_WORD;
                        else if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_RIGHT))
                            shortcut = EditAction.SELECT_RIGHT_WORD;
                        else if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_UP))
                            shortcut = EditAction.SELECT_PREV_PARAGRAPH;
                        else if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_DOWN))
                            shortcut = EditAction.SELECT_NEXT_PARAGRAPH;
                    }
                    else if (event.isCtrlPressed()) {
                        // Ctrl+H returns the same action as Backspace does in the kind 25 table.
                        // Ctrl+Backspace and Ctrl+Delete work on whole words instead.
                        long keyCode = CharUtils.keyFromCode(event.getKeyCode());
                        if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_LEFT))
                            shortcut = EditAction.LEFT_WORD;
                        else if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_RIGHT))
                            shortcut = EditAction.RIGHT_WORD;
                        else if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_UP))
                            shortcut = EditAction.PREV_PARAGRAPH;
                        else if (KeyMatcher.matches(keyCode, KeyCodes.DIRECTION_DOWN))
                            shortcut = EditAction.NEXT_PARAGRAPH;
                        else if (KeyMatcher.matches(keyCode, KeyCodes.H))
                            shortcut = deletePrevChar;
                        else if (KeyMatcher.matches(keyCode, KeyCodes.DELETE))
                            shortcut = EditAction.DELETE_NEXT_WORD;
                        else if (KeyMatcher.matches(keyCode, KeyCodes.BACKSPACE))
                            shortcut = EditAction.DELETE_PREV_WORD;
                        else if (KeyMatcher.matches(keyCode, KeyCodes.BACKSLASH))
                            shortcut = EditAction.DESELECT;
                    }
                    else if (event.isShiftPressed()) {
                        // Only Home and End are mapped with Shift alone here. Other Shift keys
                        // fall through to the default mapping.
                        long keyCode = CharUtils.keyFromCode(event.getKeyCode());
                        if (KeyMatcher.matches(keyCode, KeyCodes.MOVE_HOME))
                            shortcut = selectLineStart;
                        else if (KeyMatcher.matches(keyCode, KeyCodes.MOVE_END))
                            shortcut = selectLineEnd;
                    }
                    else if (event.isAltPressed()) {
                        // Alt+Backspace and Alt+Delete reach here because the Alt arrow branch
                        // above left action null for them.
                        long keyCode = CharUtils.keyFromCode(event.getKeyCode());
                        if (KeyMatcher.matches(keyCode, KeyCodes.BACKSPACE))
                            shortcut = EditAction.DELETE_FROM_LINE_START;
                        else if (KeyMatcher.matches(keyCode, KeyCodes.DELETE))
                            shortcut = EditAction.DELETE_TO_LINE_END;
                    }
                    // Fall back to the shared default mapping.
                    if (shortcut == null)
                        action = ((KeyboardShortcutMapper) defaultMapping.value).mapKeyEvent(event);
                    else
                        action = shortcut;
                }
                // Null when neither the modifier tables nor the default mapping matched.
                return action;
            }
        }
    }

    @Override
    public float getFlexWeight() {
        // The same weight of zero is returned for every kind.
        return 0.0F;
    }

    @Override
    public void placeHorizontal(PlaceableList placeables, int totalSize, int[] sizes, LayoutDirection layoutDirection, int[] positions) {
        // Only Ltr passes false to placeCenter. Every other direction passes true.
        if (layoutDirection == LayoutDirection.Ltr) {
            // Only totalSize, sizes and positions are forwarded, so the placeables argument has no
            // effect on the result.
            LayoutHelpers.placeCenter(totalSize, sizes, positions, false);
            return;
        }
        LayoutHelpers.placeCenter(totalSize, sizes, positions, true);
    }

    @Override
    public Object getDefault(MeasureScope spec) {
        // The argument is ignored. The value is read from ThemeDefaults on every call, not cached.
        return ThemeDefaults.current.source.get();
    }

    @Override
    public void placeVertical(int totalSize, PlaceableList items, int[] sizes, int[] outPositions) {
        // Vertical placement always passes false, whatever the layout direction.
        LayoutHelpers.placeCenter(totalSize, sizes, outPositions, false);
    }

    /**
     * The same float's bits fill both 32-bit halves. For example, a scale of 0.5f (bits
     * 0x3F000000) packs to 0x3F0000003F000000.
     */
    public long packFloats(long srcSize, long dstSize) {
        // A single fit scale is computed from the source and destination sizes and used for both
        // axes, which keeps the aspect ratio.
        float width = MathUtil.fitScale(srcSize, dstSize);
        int v = Float.floatToRawIntBits(width);
        // The mask is required because widening an int sign-extends. A negative float's bits would
        // otherwise set every bit of the high half.
        long packed = (long)v << 32 | (long)v & 4294967295L;
        int scaleInit = ScaleFactorInit.token;
        return packed;
    }
    @Override
    public String toString() {
        // Only kinds 10, 14 and 15 have names. Any other kind falls back to Object.toString.
        switch (kind) {
            case 10:
                // Kind 10 is the only kind that prints as an arrangement name. Kinds 14 and 15
                // print as Empty and CompositionErrorContext.
                return "Arrangement#Center";
            case 14:
                return "Empty";
            case 15:
                return "CompositionErrorContext";
            default:
                return super.toString();
        }
    }
