// ComposeTextUtils: its library roles (Compose text selection, slot-table anchors, pooling containers, saved-state owners, text spans, emoji metadata, system properties)
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
    /**
     * Static helpers for a Compose text stack. They place selection handles from word boundaries,
     * give slot-table scopes an owner, find per-view holders and saved-state owners, read text
     * around a selection, add Android spans, find emoji metadata in a font file, and parse bounded
     * system properties. createSelectionHandles and adjustSelectionHandle both end in
     * getHandleOffset or atOffset on a MeasureScope2, whose layout is read as a LayoutHolder. Text
     * ranges and boundaries travel as Longs with one edge in the upper 32 bits and the other in
     * the lower. getIntProperty narrows getLongProperty, which returns the default only when the
     * property is unset.
     */
    public abstract void invalidate();

    /**
     * Picks the handle for an existing selection. A reversed selection anchors on startOffset,
     * otherwise on endOffset. Both lazy values are computed only on the paths that use them.
     */
    public static final HandleInfo adjustSelectionHandle(SelectionInfo selection, MeasureScope2 layoutInfo, HandleInfo previous) {
        int end = layoutInfo.endOffset;
        int start = layoutInfo.startOffset;
        boolean reversed = selection.reversed;
        int anchor;
        if (reversed) {
            anchor = start;
        } else {
            anchor = end;
        }
        LayoutHolder layout = (LayoutHolder)layoutInfo.layout;
        int offset = layoutInfo.previousOffset;
        // The value of lazyStart is compared with a line number below, so it is evaluated only on
        // the paths that reach that check.
        xg0 lazyStart = GeneralUtils.lazy(new SelectionOffsetLambda(layoutInfo, anchor));
        int other = reversed ? end : start;
        // lazyEnd builds the fallback handle from the anchor, the other end, the selection and
        // lazyStart.
        xg0 lazyEnd = GeneralUtils.lazy(new SelectionEndLambda(layoutInfo, anchor, other, selection, lazyStart));

        // A previous handle with selectableId other than 1 is never reused; the adjusted handle is
        // always recomputed.
        if (1L != previous.selectableId) {
            return (HandleInfo)((LazyValue)lazyEnd).getValue();
        }
        // The anchor has not moved from the previous offset, so the previous handle is kept
        // unchanged.
        if (anchor == offset) {
            return previous;
        }
        // Moving the anchor to another line also falls back to the recomputed handle.
        int previousLine = layout.paragraphs.lineForOffset(offset);
        if (((Number)((LazyValue)lazyStart).getValue()).intValue() != previousLine) {
            return (HandleInfo)((LazyValue)lazyEnd).getValue();
        }

        int handleOffset = previous.offset;
        // The word around the previous handle's offset is used below to decide whether that handle
        // sat on a word edge.
        long packed = layout.wordBoundary(handleOffset);
        // An offset of -1 skips the direction check.
        if (offset != -1) {
            if (anchor == offset) {
                return layoutInfo.atOffset(anchor);
            }
            // Example: start 3, end 7, not reversed gives NOT_CROSSED, so the test is anchor <=
            // offset. Anchor 7 with previous offset 9 then yields the handle at 7.
            SelectionCrossing crossed = SelectionCrossing.CROSSED;
            // Java binds == before ^ and ^ before ?:. So if (status == CROSSED) XOR reversed, the
            // test is anchor >= offset; otherwise it is anchor <= offset.
            if ((start < end ? SelectionCrossing.NOT_CROSSED : start > end ? crossed : SelectionCrossing.COLLAPSED) == crossed ^ reversed ? anchor >= offset : anchor <= offset) {
                return layoutInfo.atOffset(anchor);
            }
        }

        int unusedConst = TextRangeUtils.defaultValue;
        // The packed boundary holds one edge in the upper 32 bits and the other in the lower 32
        // bits. A previous handle on neither edge is snapped to the anchor character.
        if (handleOffset != (int)(packed >> 32) && handleOffset != (int)(0xffffffffL & packed)) {
            return layoutInfo.atOffset(anchor);
        }
        return (HandleInfo)((LazyValue)lazyEnd).getValue();
    }

    /**
     * The text gets zero padding on every side. The int argument plays no part in the result.
     */
    public static CharSpan createDefaultText(String s, int i) {
        return new CharSpan(new Padding(0, 0, 0, 0), s);
    }

    /**
     * f goes in the upper 32 bits and f1 in the lower. Raw bits keep NaN payloads. The mask stops
     * a negative f1 from sign-extending over f.
     */
    public static final long packFloats(float f, float f1) {
        long hi = Float.floatToRawIntBits(f);
        // Example: packFloats(1f, 2f) gives 0x3F80000040000000.
        long packed = Float.floatToRawIntBits(f1) & 0xffffffffL | hi << 32;
        int unspecified = hp1.c;
        return packed;
    }

    /**
     * Builds start and end handles for a selection. Both handles share the same crossing status,
     * taken once from crossStatus.
     */
    public static final SelectionHandles createSelectionHandles(SelectionInfo selection, ContextKeys adjustment) {
        SelectionCrossing crossed = selection.crossStatus();
        MeasureScope2 layoutInfo = (MeasureScope2)selection.selectionLayout;
        boolean isCrossed;
        if (crossed == SelectionCrossing.CROSSED) {
            isCrossed = true;
        } else {
            isCrossed = false;
        }
        // The start handle is computed first with isStart true, then the end handle with isStart
        // false.
        return new SelectionHandles(getHandleOffset(layoutInfo, isCrossed, true, adjustment), getHandleOffset(layoutInfo, isCrossed, false, adjustment), isCrossed);
    }

    /**
     * Gives owner to every ScopeEntry held in the first slot of each anchored group in list.
     * Groups without slots and values of other types are passed over.
     */
    public static void assignAnchors(Placer writer, List list, NodeOperation owner) {
        if (!list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Only a group that owns slots has a first slot to read. That means its first slot
                // index lies below the next group's data index; otherwise EMPTY stands in. Only
                // ScopeEntry values get the owner.
                int index = writer.anchorIndex((Element)list.get(i));
                int address = writer.groupAddress(index);
                // The group's first slot index is read from the groups array at the group's
                // address.
                int slot = writer.slotIndex(writer.groups, address);
                Object o;
                if (slot < writer.dataIndex(writer.groups, writer.groupAddress(index + 1))) {
                    int dataAddress = writer.dataAddress(slot);
                    o = writer.slots[dataAddress];
                } else {
                    o = EmptyMarker.EMPTY;
                }
                ScopeEntry scope;
                if (o instanceof ScopeEntry) {
                    scope = (ScopeEntry)o;
                } else {
                    scope = null;
                }
                if (scope != null) {
                    scope.owner = owner;
                }
            }
        }
    }

    /**
     * Picks one edge of the range around the start or end offset and returns the handle there.
     */
    public static final HandleInfo getHandleOffset(MeasureScope2 layoutInfo, boolean crossed, boolean isStart, ContextKeys adjustment) {
        int offset;
        if (isStart) {
            offset = layoutInfo.startOffset;
        } else {
            offset = layoutInfo.endOffset;
        }
        long range;
        // Kind 25 measures the range with boundaryStart/boundaryEnd over the raw text; every other
        // kind uses the layout's word boundary.
        switch (adjustment.kind) {
            case 25:
                String text = ((LayoutHolder)layoutInfo.layout).input.text.text;
                // Start and end are packed in the same upper and lower halves that wordBoundary
                // uses.
                range = RangePacker.pack(ComposeSupport.boundaryStart(text, offset), ComposeSupport.boundaryEnd(text, offset));
                break;
            default:
                range = ((LayoutHolder)layoutInfo.layout).wordBoundary(offset);
                break;
        }

        // Example: for a word spanning 4..9, an uncrossed start handle lands on 4 and an uncrossed
        // end handle on 9.
        long l;
        // Uncrossed start handles and crossed end handles take the upper half of the range; the
        // other two cases take the lower half.
        if (crossed ^ isStart) {
            int marker = TextRangeUtils.defaultValue;
            l = range >> 32;
        } else {
            int marker = TextRangeUtils.defaultValue;
            l = 0xffffffffL & range;
        }
        return layoutInfo.atOffset((int)l);
    }

    /**
     * Returns a new handle at offset with the direction found there, keeping the old handle's
     * selectableId.
     */
    public static final HandleInfo withOffset(HandleInfo handle, MeasureScope2 layoutInfo, int offset) {
        TextLayout direction = ((LayoutHolder)layoutInfo.layout).textLayoutAt(offset);
        long selectableId = handle.selectableId;
        return new HandleInfo(direction, offset, selectableId);
    }

    public static final FailureResult wrapFailure(Throwable e) {
        // getClass() makes a null throwable fail here with NullPointerException.
        e.getClass();
        return new FailureResult(e);
    }

    public static ViewCallbacks getOrCreateViewHolder(ContentScope composer) {
        // One ViewCallbacks per View is shared across callers. The map holds views weakly and is
        // locked because it is shared.
        View view = (View)composer.consume(AndroidCompositionLocals_androidKt.f);
        WeakHashMap holders = ViewCallbacks.instances;
        ViewCallbacks holder;
        synchronized (holders) {
            Object o = holders.get(view);
            if (o == null) {
                o = new ViewCallbacks(view);
                holders.put(view, o);
            }
            holder = (ViewCallbacks)o;
        }
        // The non-short-circuit | runs both changed() calls every time, so the composer sees the
        // same checks on every pass.
        boolean changed = composer.changed(holder) | composer.changed(view);
        // The action slot is read on every pass, so the slot order stays fixed.
        Object o = composer.rememberedValue();
        if (changed || o == EmptyMarker.EMPTY) {
            o = new ViewCallbackAction(24, holder, view);
            composer.updateRememberedValue(o);
        }
        // The effect is keyed on holder, and the action is replaced only when holder or view
        // changes.
        MathUtil.disposableEffect(holder, (Transform)o, composer);
        return holder;
    }

    public static final SavedStateOwner findSavedStateOwner(View view) {
        // Walks up from view through its parents; the nearest view tagged with a SavedStateOwner
        // wins. Returns null when no ancestor has one. A null view throws at getClass().
        view.getClass();
        while (view != null) {
            Object tag = view.getTag(R.id.view_tree_saved_state_registry_owner);
            SavedStateOwner owner;
            if (tag instanceof SavedStateOwner) {
                owner = (SavedStateOwner)tag;
            } else {
                owner = null;
            }
            if (owner != null) {
                return owner;
            }
            // A parent that is not a View ends the walk, and the method then returns null.
            ViewParent parent = MeasureUtils.parentOf(view);
            if (parent instanceof View) {
                view = (View)parent;
                continue;
            }
            view = null;
        }
        return null;
    }

    public static final g21 getPoolingContainerListener(View view) {
        g21 tag = (g21)view.getTag(R.id.pooling_container_listener_holder_tag);
        // The listener is created once and kept in the tag, so later calls return the same
        // instance.
        if (tag == null) {
            tag = new g21();
            view.setTag(R.id.pooling_container_listener_holder_tag, tag);
        }
        return tag;
    }

    /**
     * Returns the selected part of the text, from the smaller edge to the larger.
     */
    public static final TextValue getSelectedText(cn1 value) {
        TextValue text = value.a;
        long selection = value.b;
        // A null text throws here before any range is read.
        text.getClass();
        // min/max make a reversed selection give the same text as a forward one.
        return text.subSequence(TextRangeUtils.min(selection), TextRangeUtils.max(selection));
    }

    public static final TextValue getTextAfter(cn1 value, int i) {
        TextValue text = value.a;
        long selection = value.b;
        // Clamped to the text length. Example: selection end 8, i = 5, length 10 gives 8..10.
        return text.subSequence(TextRangeUtils.max(selection), Math.min(TextRangeUtils.max(selection) + i, value.a.text.length()));
    }

    public static final TextValue getTextBefore(cn1 value, int i) {
        TextValue text = value.a;
        long selection = value.b;
        // Clamped at 0. Example: selection start 2, i = 5 gives 0..2.
        return text.subSequence(Math.max(0, TextRangeUtils.min(selection) - i), TextRangeUtils.min(selection));
    }

    /**
     * The coroutine is created with state passed as both arguments, and it is stored in next for
     * later resumption.
     */
    public static SnapshotState createSnapshotState(x50 block) {
        SnapshotState state = new SnapshotState();
        state.next = ArrangementUtil.createCoroutine(state, state, block);
        return state;
    }
    public static final float findExtremum(LayoutNode2 node, boolean findMax, m90[] lines, float fallback) {
        float result = Float.NaN;
        // Example: values 3, 7, 5 give 7 with findMax true and 3 with findMax false.
        for (m90 line : lines) {
            float value = node.get(line);
            // NaN seeds the search, so the first value is always taken. With findMax false, ties
            // also replace the result. Empty lines returns fallback.
            if (Float.isNaN(result) || findMax == value > result) {
                result = value;
            }
        }
        if (Float.isNaN(result)) {
            return fallback;
        }
        return result;
    }

    public static MetadataReader readMetaTable(MappedByteBuffer buffer) throws IOException {
        // Works on a duplicate so the caller's position and byte order stay untouched. The font
        // header is big-endian: skip the 4-byte version, read numTables (more than 100 is
        // rejected), then skip the 6 search fields.
        ByteBuffer buffer1 = buffer.duplicate();
        buffer1.order(ByteOrder.BIG_ENDIAN);
        ((Buffer)buffer1).position(buffer1.position() + 4);
        // The mask reads numTables as unsigned, so 0xFFFF becomes 65535 and is rejected.
        int i = buffer1.getShort() & 0xffff;
        if (i > 100) {
            throw new IOException("Cannot read metadata.");
        }
        ((Buffer)buffer1).position(buffer1.position() + 6);
        int i1 = 0;
        int i2 = 0;
        long l;
        while (true) {
            if (i2 >= i) {
                l = -1L;
                break;
            }
            // Each 16-byte table record is tag, checksum, offset, length. Only tag and offset are
            // kept; running past numTables leaves l at -1.
            int i3 = buffer1.getInt();
            ((Buffer)buffer1).position(buffer1.position() + 4);
            // The offset is widened to an unsigned long, so a high bit does not make it negative.
            l = buffer1.getInt() & 0xffffffffL;
            ((Buffer)buffer1).position(buffer1.position() + 4);
            // 'meta' table tag
            if (1835365473 == i3) {
                break;
            }
            i2++;
        }

        if (l != -1L) {
            // Table offsets count from the start of the font, so the current position is
            // subtracted. The 12 bytes skipped are the meta header before its data-map count.
            int i3 = (int)(l - buffer1.position());
            ((Buffer)buffer1).position(buffer1.position() + i3);
            ((Buffer)buffer1).position(buffer1.position() + 12);
            // The data-map count is read as unsigned, like the offsets.
            long l1 = buffer1.getInt() & 0xffffffffL;
            while (i1 < l1) {
                // Each data map is tag, offset from the meta table, length; the length is ignored.
                int i4 = buffer1.getInt();
                long l2 = buffer1.getInt() & 0xffffffffL;
                buffer1.getInt();
                // 'Emji' or 'emji' data tag
                if (1164798569 != i4 && 1701669481 != i4) {
                    i1++;
                    continue;
                }
                ((Buffer)buffer1).position((int)(l2 + l));
                MetadataReader reader = new MetadataReader();
                // The matched data is a little-endian FlatBuffer. The root offset gives the table,
                // and the table's signed offset back gives its vtable, whose first short is the
                // vtable size.
                buffer1.order(ByteOrder.LITTLE_ENDIAN);
                int i6 = buffer1.getInt(buffer1.position());
                int i7 = buffer1.position() + i6;
                reader.buffer = buffer1;
                reader.position = i7;
                // For example, a table at 120 whose first int is 20 has its vtable at 100.
                int i8 = reader.vtableStart = i7 - buffer1.getInt(i7);
                reader.vtableSize = ((ByteBuffer)reader.buffer).getShort(i8);
                return reader;
            }
        }
        // Reached when no meta table is found or none of its data maps match.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * A value of unit 0 (neither marked type) yields NaN. For em the result is f times the value:
     * 1.5em with f = 16 gives 24.
     */
    public static final float toPixels(long l, float f, iv density) {
        long type = jo1.b(l);
        float f1;
        // 4294967296L marks sp units, 8589934592L marks em units
        if (ko1.a(type, 4294967296L)) {
            // Above the 1.05 threshold, sp is scaled by its ratio to m0(f) instead of going
            // through d0.
            if (!(density.m() > 1.05)) {
                return density.d0(l);
            }
            long fontSize = density.m0(f);
            f1 = jo1.c(l) / jo1.c(fontSize);
        } else {
            if (!ko1.a(type, 8589934592L)) {
                return Float.NaN;
            }
            f1 = jo1.c(l);
        }
        return f1 * f;
    }

    public static final void setForegroundColor(Spannable spannable, long l, int i, int i1) {
        if (l != 16L) {
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. A color of 16 adds no span.
            spannable.setSpan(new ForegroundColorSpan(CharUtils.toArgb(l)), i, i1, 33);
        }
    }

    public static final void setFontSize(Spannable spannable, long l, iv density, int i, int i1) {
        long type = jo1.b(l);
        if (ko1.a(type, 4294967296L)) {
            // sp becomes a rounded pixel size (false means pixels, not dips). em becomes a
            // relative size, and any other unit adds no span.
            spannable.setSpan(new AbsoluteSizeSpan(MapFactory.roundToInt(density.d0(l)), false), i, i1, 33);
            return;
        }
        if (ko1.a(type, 8589934592L)) {
            spannable.setSpan(new RelativeSizeSpan(jo1.c(l)), i, i1, 33);
        }
    }

    public static final void setLocaleSpan(Spannable spannable, LocaleInfo localeInfo, int i, int i1) {
        // A null localeInfo adds no span.
        if (localeInfo != null) {
            // The list gets one Locale for each item, in the order given.
            ArrayList list = new ArrayList(CollectionUtils.sizeOf(localeInfo));
            for (LocaleItem item : (List<LocaleItem>)localeInfo.items) {
                list.add(item.locale);
            }
            Locale[] locales = (Locale[]) list.toArray(new Locale[0]);
            // LocaleList receives its own copy of the array.
            Locale[] locales1 = Arrays.copyOf(locales, locales.length);
            LocaleList localeList = new LocaleList(locales1);
            spannable.setSpan(new LocaleSpan(localeList), i, i1, 33);
        }
    }

    /**
     * Reads a long system property and requires it to lie in l1..l2 inclusive. For example, "42"
     * with range 1..100 returns 42, "abc" fails as unrecognized, and "500" fails the range check.
     */
    public static final long getLongProperty(String s, long l, long l1, long l2) {
        int props = PropertyDefaults.DEFAULT;
        Long l3 = null;
        String s1 = null;
        try {
            // A SecurityException is treated as an unset property. An unset property returns the
            // default l without the range check.
            s1 = System.getProperty(s);
        } catch (SecurityException e) {}
        if (s1 == null) {
            return l;
        }
        CharUtils.checkRadix(10);
        int length = s1.length();
        // base-10 parse accumulating negatively, null on invalid input or overflow
        l1: {
            if (length != 0) {
                int i = 0;
                char charAt = s1.charAt(0);
                // The limit is -Long.MAX_VALUE for positives and Long.MIN_VALUE for negatives, so
                // "-9223372036854775808" parses but the same digits without the sign overflow.
                long l4 = -9223372036854775807L;
                int i1;
                if (charAt < '0') {
                    i1 = 1;
                    if (length == 1) {
                        break l1;
                    }
                    if (charAt != '+') {
                        if (charAt != '-') {
                            break l1;
                        }
                        l4 = Long.MIN_VALUE;
                        i = 1;
                    } else {
                        i1 = 0;
                        i = 1;
                    }
                } else {
                    i1 = 0;
                }
                long l5 = 0L;
                // This value only marks that the exact limit has not been computed yet.
                long l6 = -256204778801521550L;
                while (true) {
                    if (i >= length) {
                        if (i1 != 0) {
                            l3 = l5;
                            break;
                        }
                        // Digits accumulate as a negative number. For example, "123" gives l5 =
                        // -123, and without a minus sign it is negated to 123.
                        l3 = -l5;
                        break;
                    }
                    int digit = Character.digit((int)s1.charAt(i), 10);
                    if (digit < 0) {
                        // A non-digit stops parsing with l3 still null. For example, "12a" fails
                        // as unrecognized.
                        break;
                    }
                    if (l5 < l6) {
                        // The starting l6 is a marker. The first time it is passed, the exact
                        // limit l4 / 10 is computed once and checked again.
                        if (l6 != -256204778801521550L) {
                            break;
                        }
                        // For a positive value this gives -922337203685477580, the smallest
                        // partial value that can take one more digit.
                        l6 = l4 / 10L;
                        if (l5 < l6) {
                            break;
                        }
                    }
                    long l7 = l5 * 10L;
                    long l8 = digit;
                    // l7 - digit below l4 would overflow, so parsing stops with l3 null.
                    if (l7 < l4 + l8) {
                        break;
                    }
                    l5 = l7 - l8;
                    i++;
                }
            }
        }
        if (l3 == null) {
            throw new IllegalStateException(("System property '" + s + "' has unrecognized value '" + s1 + "'").toString());
        }
        long longValue = l3;
        // The range check covers only parsed values. The default l is never checked.
        if (l1 > longValue || longValue > l2) {
            throw new IllegalStateException(("System property '" + s + "' should be in range " + l1 + ".." + l2 + ", but is '" + longValue + "'").toString());
        }
        return longValue;
    }

    /**
     * i is returned when the property is unset. The upper bound is at most Integer.MAX_VALUE, so a
     * checked value fits in an int.
     */
    public static int getIntProperty(int i, int i1, String s) {
        // The range is 1 up to 2097150, or up to Integer.MAX_VALUE when bit 8 of i1 is set.
        return (int)getLongProperty(s, i, 1L, (i1 & 8) != 0 ? Integer.MAX_VALUE : 2097150);
    }
