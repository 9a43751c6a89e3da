/*
 * Static helpers around composition: a length-prefixed byte encoding of two strings, a remembered
 * effect that ties a coroutine to a key, and a list that builds its views into a scrolling column.
 * launchEffect keeps an Effect in the composer's remembered slot and launches through startEffect.
 * lazyList has the content lambda fill a ListBuilder, then composes each recorded item in order
 * inside the column. buttonContent draws the menu icon in the color scheme's content color.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Encodes the names of an encrypted blob, for its file name and its associated data, and holds the
 * content of a profile row's menu button (Material's MoreVert icon). The shrunk build merged
 * Compose's LaunchedEffect and LazyColumn into this name: those members are the UI toolkit's
 * stand-in.
 */
public final class MathUtil {
    /**
     * The same instance serves as the item scope of every list item.
     */
    private static final ContentPadding ITEM_SCOPE = new ContentPadding();

    public static final Transition buttonContent = new Transition(-1380522634, (Function2) (composer, changed) -> {
        ContentScope scope = (ContentScope) composer;
        ContentStyle.Icon(IconFactory.create("MoreVert", null), null, null, ((ColorScheme) scope.consume(LocalColorScheme.local)).contentColor, scope);
        return UnitValue.INSTANCE;
    }, false);

    private MathUtil() {}

    /** Each name as its UTF-8 length in four bytes followed by its UTF-8 bytes, so no two pairs give the same bytes. */
    public static byte[] concatBytes(String first, String second) {
        byte[] firstBytes = first.getBytes(StandardCharsets.UTF_8);
        byte[] secondBytes = second.getBytes(StandardCharsets.UTF_8);
        // For example, "ab" and "c" give 00 00 00 02 'a' 'b' 00 00 00 01 'c', eleven bytes, with
        // the ints written big-endian by ByteBuffer's default. Without the prefixes, "ab","c" and
        // "a","bc" would give the same bytes.
        return ByteBuffer.allocate(8 + firstBytes.length + secondBytes.length).putInt(firstBytes.length).put(firstBytes).putInt(secondBytes.length).put(secondBytes).array();
    }

    /**
     * LaunchedEffect(key, block): starts the block in the host's scope, once for each new key; the
     * effect started for the previous key is cancelled, and so is one whose place the content left.
     */
    public static void launchEffect(ContentScope composer, Function2 block, Object key) {
        Object remembered = composer.rememberedValue();
        // Keys are compared with Objects.equals, so equal but distinct keys, such as two lists
        // with the same elements, count as the same key.
        boolean same = remembered instanceof Effect && Objects.equals(((Effect) remembered).key, key);
        // Only a remembered Effect is cancelled; any other remembered value is simply overwritten
        // below.
        if (!same && remembered instanceof Effect) ((Effect) remembered).close();
        // On the same key the remembered Effect is written back unchanged. Otherwise a new Effect
        // with a freshly launched job takes the slot.
        composer.updateRememberedValue(same ? remembered : new Effect(key, startEffect(composer, block)));
    }

    /** Starts an effect's suspend block (invoke(scope, continuation)) in the activity's lifecycle scope. */
    static Job startEffect(ContentScope composer, Function2 block) {
        // An activity context uses its lifecycle scope; any other context falls back to the scope
        // from GeneralUtils.getScope().
        Scope scope = composer.context instanceof BaseActivity ? CharUtils.lifecycleScope((BaseActivity) composer.context) : GeneralUtils.getScope();
        return CharUtils.launch(scope, null, block, 3);
    }

    /**
     * LazyColumn: a vertical LinearLayout in a ScrollView; the content lambda fills a ListBuilder
     * and each item is composed in turn. A set bit 0 of mask leaves the modifier at its default,
     * a set bit 2 the content padding. A list state (ScopeRef) scrolls its first visible item to
     * the top once the list is laid out.
     */
    public static void lazyList(int changed, int mask, Object state, Object verticalArrangement, Object horizontalAlignment,
                                ContentScope composer, Object flingBehavior, Transform content, Object overscroll,
                                CallbackHolder modifier, BoxScope contentPadding, boolean reverseLayout) {
        ViewGroup scroll = ContentScope.container(composer.context, ContentScope.SCROLL);
        LinearLayout column = (LinearLayout) ContentScope.container(composer.context, ContentScope.COLUMN);
        // Bit 2 of mask suppresses a supplied padding. Padding is given in dp and scaled by the
        // display density, so 16 at density 2.75 gives 44 pixels.
        if ((mask & 4) == 0 && contentPadding != null) {
            float density = composer.context.getResources().getDisplayMetrics().density;
            column.setPaddingRelative(Math.round(contentPadding.start * density), Math.round(contentPadding.top * density),
                    Math.round(contentPadding.end * density), Math.round(contentPadding.bottom * density));
        }
        scroll.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Bit 0 of mask drops the modifier even when one is passed.
        composer.emit(scroll, (mask & 1) != 0 ? null : modifier);
        ListBuilder builder = new ListBuilder();
        // The content lambda runs once per call and only records items; nothing is composed until
        // the loop below.
        content.apply(builder);
        // Without a ScopeRef the list starts at its first item.
        int first = state instanceof ScopeRef ? (Integer) ((ScopeRef) state).firstVisibleItem.getValue() : 0;
        composer.enter("list", column, null);
        for (int position = 0; position < builder.items.size(); position++) {
            // Item 0 already sits at the top, so only a later first item needs a scroll listener.
            if (position == first && first > 0) {
                // Captured before this item is composed, the child count is the index its first
                // view will take in the column.
                int childIndex = column.getChildCount();
                column.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
                    // The listener runs on every layout change of the column and scrolls to the
                    // recorded child once that child exists.
                    if (childIndex < column.getChildCount()) scroll.scrollTo(0, column.getChildAt(childIndex).getTop());
                });
            }
            Object[] item = builder.items.get(position);
            // A keyed item takes its group key from the hash of "key:" plus its key, so it keeps
            // its identity when items move. For example, key 42 gives "key:42".hashCode(). An
            // unkeyed item uses its position.
            composer.startGroup(item[0] != null ? ("key:" + item[0]).hashCode() : position);
            Transition itemContent = (Transition) item[1];
            // item[2] holds the item's argument; when it is null, the content is invoked without
            // one.
            if (item[2] == null) itemContent.invoke(ITEM_SCOPE, composer, 0);
            else itemContent.invoke(ITEM_SCOPE, item[2], composer, 0);
            composer.endRestartGroup();
        }
        composer.exit();
    }

    /** What an effect remembers: the key it was started for, and its coroutine, cancelled when the effect is left. */
    private static final class Effect implements AutoCloseable {
        final Object key;
        final Job job;

        Effect(Object key, Job job) {
            this.key = key;
            this.job = job;
        }

        @Override
        public void close() {
            job.cancel(null);
        }
    }
}
