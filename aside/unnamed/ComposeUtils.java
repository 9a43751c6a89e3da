// ComposeUtils: the library parts of this merged class (Compose state, text units, emoji grapheme boundaries, overlay view, text-processing menu, rects, paragraph, Layout); its createMutableState and statusDescriptionRes are built
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.text.BreakIterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

    /**
     * The state is created only when nothing is remembered yet. The value is written on every
     * call, so the returned state always holds the latest obj.
     */
    public static final MutableValue rememberMutableState(Object obj, ContentScope contentScope) {
        // The remembered slot at this composition position holds ComposerConstants.EMPTY only
        // until something is stored there, so this check tells a first call apart from later ones.
        Object e = contentScope.rememberedValue();
        if (e == ComposerConstants.EMPTY) {
            e = ComposeUtils.createMutableState(obj);
            contentScope.updateRememberedValue(e);
        }
        // The cast assumes this slot only ever holds what createMutableState returned. Any other
        // object here throws ClassCastException.
        MutableValue state = (MutableValue)e;
        state.setValue(obj);
        return state;
    }

    /**
     * The unit tag is 1L << 32 and the float bits go in the low 32. The double is narrowed to
     * float, e.g. 1.5 gives 0x13FC00000.
     */
    public static final long packSpUnit(double d) {
        return ComposeUtils.packFloatPair(4294967296L, (float)d);
    }
    public static final long packEmUnit(double d) {
        // The same layout as the sp unit, but with tag 2L << 32.
        return ComposeUtils.packFloatPair(8589934592L, (float)d);
    }

    // multiplies two packed float pairs component by component
    public static final long multiplyFloatPairs(long l, long l2) {
        // The int cast keeps only the low 32 bits, so sign extension from >> 32 has no effect.
        float x = Float.intBitsToFloat((int)(l >> 32));
        // Both halves are multiplied independently, with x taken from the high half and y from the
        // low half. For example, l = packFloats(2f, 3f) and l2 = packFloats(4f, 0.5f) give the
        // same bits as packFloats(8f, 1.5f).
        float productX = Float.intBitsToFloat((int)(l2 >> 32)) * x;
        float y = Float.intBitsToFloat((int)(l & 0xFFFFFFFFL));
        float productY = Float.intBitsToFloat((int)(l2 & 0xFFFFFFFFL)) * y;
        long high = Float.floatToRawIntBits(productX);
        // The low half is masked so that a negative float's sign extension cannot overwrite the
        // high half.
        return Float.floatToRawIntBits(productY) & 0xFFFFFFFFL | high << 32;
    }

    /**
     * Alpha is scaled only for factors below 1; NaN or 1 and above return l unchanged. For
     * example, alpha 0.8 with f 0.5 becomes 0.4.
     */
    public static final long scaleSize(long l, float f) {
        // The explicit NaN test is needed because NaN >= 1.0f is false. Without it, NaN would
        // reach copyWithAlpha and turn the alpha into NaN.
        return !Float.isNaN(f) && !(f >= 1.0f) ? ColorPacking.copyWithAlpha(l, ColorPacking.alpha(l) * f) : l;
    }

    public static boolean hasAttribute(XmlPullParser xmlPullParser, String string) {
        // Only a null result counts as absent, so an attribute that is present with any value
        // returns true.
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", string) != null;
    }

    /**
     * These seven values are the Character punctuation categories: connector, dash, start, end,
     * initial quote, final quote and other.
     */
    public static boolean isPunctuation(int n) {
        // The parameter is overwritten with the character type, so the original code point is not
        // available after this line.
        n = Character.getType(n);
        if (n != 23 && n != 20 && n != 22 && n != 30 && n != 29 && n != 24 && n != 21) {
            return false;
        }
        return true;
    }

    /**
     * Returns the emoji support only when it is configured and in load state 1; otherwise returns
     * null so callers fall back to BreakIterator.
     */
    public static final EmojiSupport getEmojiCompatOrNull() {
        if (EmojiSupport.isConfigured()) {
            EmojiSupport emojiSupport = EmojiSupport.get();
            if (emojiSupport.loadState() == 1) {
                return emojiSupport;
            }
        }
        return null;
    }

    /**
     * Looks for an emoji start at n - 1, clamped to 0, and uses it if one is found. Otherwise
     * BreakIterator.preceding decides, which returns DONE at offset 0.
     */
    public static final int previousGraphemeBoundary(String s, int n) {
        EmojiSupport emojiSupport = ComposeUtils.getEmojiCompatOrNull();
        Integer boundary = null;
        if (emojiSupport != null) {
            // For n = 0 or n = 1 the lookup index is 0. A result of -1 means no emoji start was
            // found, and the code then falls through to BreakIterator.
            Integer start = emojiSupport.emojiStart(s, Math.max(0, n - 1));
            if (start.intValue() != -1) {
                boundary = start;
            }
        }
        if (boundary != null) {
            return boundary;
        }
        BreakIterator characterInstance = BreakIterator.getCharacterInstance();
        characterInstance.setText(s);
        // The result is BreakIterator.DONE when n is at the first boundary. An n outside
        // 0..s.length() makes preceding throw IllegalArgumentException.
        return characterInstance.preceding(n);
    }

    /**
     * If n lies inside an emoji span, that span's end is the boundary. A result of -1 from either
     * path leaves the decision to BreakIterator.following.
     */
    public static final int nextGraphemeBoundary(String s, int n) {
        EmojiSupport emojiSupport = ComposeUtils.getEmojiCompatOrNull();
        Integer boundary = null;
        if (emojiSupport != null) {
            if (emojiSupport.loadState() != 1) {
                // getEmojiCompatOrNull already required load state 1, so this branch matters only
                // if the state changed between the two reads.
                Checks.illegalState("Not initialized yet");
                return 0;
            }
            Guards.checkNotNull(s, "charSequence cannot be null");
            EmojiProcessor processor = emojiSupport.helper.processor;
            processor.getClass();
            int spanEnd = -1;
            // When n is out of range, spanEnd stays at -1.
            if (n >= 0 && n < s.length()) {
                CharSequence text = s;
                EmojiSpanMarker[] spans;
                if (text instanceof Spanned
                        && (spans = ((Spanned)text).getSpans(n, n + 1, EmojiSpanMarker.class)).length > 0) {
                    // When a marker span covers offset n, its end is taken directly and
                    // processor.process is not run.
                    spanEnd = ((Spanned)text).getSpanEnd(spans[0]);
                } else {
                    // Scans a window of up to 16 chars on each side of n, e.g. n = 5 in a 40-char
                    // string scans 0..21.
                    spanEnd = ((SpanEndFinder)processor.process(s, Math.max(0, n - 16), Math.min(s.length(), n + 16), Integer.MAX_VALUE, true,
                            new SpanEndFinder(n))).end;
                }
            }
            if (spanEnd != -1) {
                boundary = spanEnd;
            }
        }
        if (boundary != null) {
            return boundary;
        }
        BreakIterator characterInstance = BreakIterator.getCharacterInstance();
        characterInstance.setText(s);
        // following returns BreakIterator.DONE when n is already at the last boundary, that is,
        // the end of s.
        return characterInstance.following(n);
    }

    /**
     * Only the float bits are masked into the low half, so the tag bits already in l pass through
     * unchanged.
     */
    public static final long packFloatPair(long l, float f) {
        // The callers shown pass only a tag in the high half (1L << 32 or 2L << 32). That leaves
        // the low 32 bits zero, so the OR cannot mix with bits already present.
        l |= (long)Float.floatToRawIntBits(f) & 0xFFFFFFFFL;
        UnitType[] unitTypes = UnitTypes.VALUES;
        return l;
    }

    public static final long packInt(int n) {
        // n is stored as a float with the sp tag, so ints beyond 2^24 lose precision.
        return ComposeUtils.packFloatPair(4294967296L, n);
    }

    /**
     * Walks up from the view itself and returns it directly if it is already a ViewGroup. A parent
     * that is not a View, as for a detached or root view, ends the walk with a failure.
     */
    public static final ViewGroup findViewGroupAncestor(View view) {
        ViewParent viewParent;
        Object current;
        // As an example, a plain view whose parent is a ViewGroup returns that parent after one
        // step. A ViewGroup argument returns itself without reading any parent.
        for (current = view; !(current instanceof ViewGroup); current = viewParent) {
            viewParent = ((View)current).getParent();
            if (!(viewParent instanceof View)) {
                Checks.failWithSubject("Couldn't find a valid parent for ", current,
                        ". Are you overriding LocalView and providing a View that is not attached to the view hierarchy?");
                // This return is reached only if failWithSubject returns instead of throwing.
                return null;
            }
        }
        return (ViewGroup)current;
    }

    /**
     * Reuses the first OverlayView child so repeated calls don't stack overlays. A new one is
     * added only when none exists.
     */
    public static final OverlayView findOrAddOverlay(ViewGroup viewGroup) {
        int n = viewGroup.getChildCount();
        // Only direct children are checked. An OverlayView nested deeper in the tree is not found,
        // and a second one would be added.
        for (int i = 0; i < n; ++i) {
            View child = viewGroup.getChildAt(i);
            if (!(child instanceof OverlayView)) continue;
            return (OverlayView)child;
        }
        OverlayView overlay = new OverlayView(viewGroup.getContext());
        // addView appends the overlay as the last child, so it draws after, and therefore above,
        // the existing children.
        viewGroup.addView(overlay);
        return overlay;
    }


    public static final Object resolveValue(ValueStore store, ValueKey key) {
        // lookup is a function supplied by the store. A null from it means no value, and both
        // branches return exactly what it produced.
        Object value = store.lookup.apply(key);
        if (value == null) {
            return null;
        }
        return value;
    }

    /**
     * Adds nothing when the range is collapsed, the text is empty or no targets resolve. Otherwise
     * the targets are framed by one separator before and one after, keyed by their list index.
     */
    public static final void populateAppList(MenuState menuState, Context context, boolean bl, String text, long range) {
        // Both checks must pass: a collapsed range or an empty text adds no items at all, not even
        // the separators.
        if (!TextRangeUtil.isCollapsed(range) && text.length() != 0) {
            PackageManager packageManager = context.getPackageManager();
            List resolveInfos = (List)AppSupport.RESOLVE_TARGETS.apply(context);
            if (!resolveInfos.isEmpty()) {
                ItemList items = menuState.items;
                // items and targetItems are the same list. For two resolved targets the list gains
                // four entries: separator, target 0, target 1, separator.
                ItemList targetItems = menuState.items;
                MenuSeparator separator = MenuSeparator.INSTANCE;
                items.add(separator);
                int n = resolveInfos.size();
                for (int i = 0; i < n; i++) {
                    ResolveInfo info = (ResolveInfo)resolveInfos.get(i);
                    // Keys are the list positions 0..n-1, so a key identifies the same target only
                    // while the resolve order stays the same.
                    ItemKey key = new ItemKey(i);
                    String label = info.loadLabel(packageManager).toString();
                    // Each action receives context, the resolve info, bl, text and range as they
                    // are at build time.
                    ResolveInfoWriter action = new ResolveInfoWriter(context, info, bl, text, range);
                    targetItems.add(new MenuItem(key, label, 0, action));
                }
                targetItems.add(separator);
            }
        }
    }


    public static final void requireSpecified(long l) {
        UnitType[] unitTypes = UnitTypes.VALUES;
        // Bits 32 to 39 hold the unit tag, and zero there means unspecified. Values from
        // packSpUnit carry tag 1 and pass.
        if ((l & 0xFF00000000L) == 0L) {
            // Whether raise throws is not visible here. Nothing below depends on the check in this
            // method.
            Failures.raise("Cannot perform operation for Unspecified type.");
        }
    }

    public static TextStyleSpec currentTextStyle(ContentScope contentScope) {
        // Copies the current default style with the font option overridden to ALTERNATE.
        return TextStyleSpec.copy(((TextStyleSet)contentScope.consume(TextStyleLocals.CURRENT)).defaultStyle, 0L, 0L, null, FontOption.ALTERNATE, 0L, 0L, null, 16777183);
    }

    public static final Rect toAndroidRect(AnchorRect anchorRect) {
        // The int fields are copied one to one, with no rounding.
        return new Rect(anchorRect.left, anchorRect.top, anchorRect.right, anchorRect.bottom);
    }

    public static final Rect toAndroidRectInt(Event event) {
        // The casts truncate toward zero, so 1.9 becomes 1 and -1.9 becomes -1.
        return new Rect((int)event.left, (int)event.top, (int)event.right, (int)event.bottom);
    }

    public static final Event fromRect(Rect rect) {
        // The int coordinates widen to float. This is exact up to 2^24 in magnitude, and larger
        // values may round.
        return new Event(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static final Event fromRectF(RectF rectF) {
        return new Event(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    public static final RectF toAndroidRectF(Event event) {
        return new RectF(event.left, event.top, event.right, event.bottom);
    }

    public static TextParagraph buildParagraph(String text, TextStyleSpec style, long constraints, DensityInfo density, FontResolver fontResolver, int maxLines, int flags) {
        EmptyItems empty = EmptyItems.INSTANCE;
        // The same EmptyItems instance fills both list arguments. Of maxLines and constraints, the
        // paragraph takes both, while flags is not passed on.
        return new TextParagraph(new TextIntrinsics(text, style, empty, empty, fontResolver, density), maxLines, 1, constraints);
    }

    // packs two floats into one long, the first in the high 32 bits
    public static final long packFloats(float f, float f2) {
        // For example, packFloats(1f, 2f) gives 0x3F800000_40000000.
        long high = Float.floatToRawIntBits(f);
        // The low half is masked because widening a negative float's bits would sign-extend and
        // fill the high half. For example, -1f's low bits stay 0xBF800000.
        return Float.floatToRawIntBits(f2) & 0xFFFFFFFFL | high << 32;
    }

    public static final void LayoutNode(UiModifier modifier, Transition content, ContentScope contentScope, int n) {
        // Every path must reach the endRestartGroup call below, so the group opened here is closed
        // on both the execute branch and the skip branch.
        contentScope.startRestartGroup(-1854833411);
        // The changed bit for modifier is combined with the caller's bits in n. The result decides
        // below whether the body can be skipped.
        int flags = (contentScope.changed(modifier) ? 4 : 2) | n;
        if (contentScope.shouldExecute(flags & 1, (flags & 0x13) != 18)) {
            // The measure policy is remembered once per group position, so the same instance is
            // reused across recompositions.
            Object object = contentScope.rememberedValue();
            if (object == ComposerConstants.EMPTY) {
                object = MeasurePolicies.DEFAULT;
                contentScope.updateRememberedValue(object);
            }
            LayoutPolicy policy = (LayoutPolicy)object;
            // The compound key hash identifies this position in the composition, and it is written
            // to the node through SET_KEY_HASH.
            int keyHash = Long.hashCode(contentScope.compoundKeyHash);
            LocalValueMap locals = contentScope.currentLocalMap();
            // The modifier is materialized with the current composition before the node is created
            // or reused, and it is applied after the other setters.
            UiModifier materialized = ModifierMaterializer.materialize(contentScope, modifier);
            UiNodeCompanion.INSTANCE.getClass();
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            contentScope.startReusableNode();
            // A node is created only while inserting; otherwise the existing node is reused before
            // the setters run.
            if (contentScope.inserting) {
                contentScope.createNode(constructor);
            } else {
                contentScope.useNode();
            }
            // The setters run after createNode or useNode, so they always target the node that is
            // current for this group.
            RuntimeHelpers.set(contentScope, UiNodeSetters.SET_MEASURE_POLICY, policy);
            RuntimeHelpers.set(contentScope, UiNodeSetters.SET_LOCALS, locals);
            KeyHashSetter setKeyHash = UiNodeSetters.SET_KEY_HASH;
            // The key hash is written only on insert or when it differs from the remembered value.
            if (contentScope.inserting || !GeneralUtils.areEqual(contentScope.rememberedValue(), keyHash)) {
                KeyHashUpdater.update(keyHash, contentScope, keyHash, setKeyHash);
            }
            RuntimeHelpers.set(contentScope, UiNodeSetters.SET_MODIFIER, materialized);
            // Content runs after the node's properties are set and before end(true), so its
            // children are emitted inside this node.
            content.invoke(contentScope, 6);
            // Closes the node group opened by startReusableNode.
            contentScope.end(true);
        } else {
            // Skipping keeps the node and children produced by the previous execution unchanged.
            contentScope.skipToGroupEnd();
        }
        RestartScope restartScope = contentScope.endRestartGroup();
        if (restartScope != null) {
            // The restart block captures n, modifier and content, so a later recomposition of this
            // scope reruns LayoutNode with the same arguments.
            restartScope.block = new RestartLambda(n, 6, modifier, content);
        }
    }
