// ComposeSupport.kt: library parts (Compose dialog host, text ranges, pointer await, menus, static layout, outlines, saved state, snapshot observe, produceState, persistent ordered set) that no job reaches.
package unnamed

import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils
import android.view.View

import androidx.compose.ui.platform.LocalView


/**
 * Helpers for a Compose runtime. They cover hosting composable content in a separate dialog
 * window, packing and clamping text ranges held as two 32-bit halves of a Long, a suspend state
 * machine that waits for a fresh pointer press, filtering menu entries, building an Android
 * StaticLayout, drawing shape outlines, reading nested saved-state bundles, choosing a cursor
 * direction, small array edits, snapshot read observation, a produced state holder, and lock-free
 * removal from a linked ordered set. The composable functions read remembered slots in a fixed
 * order, with ComposerMarkers.EMPTY marking a slot that has not been filled yet. Each
 * rememberedValue call must therefore run on every pass, even when its result is about to be
 * replaced. removeKeyFromState is the only function here that writes shared state, and it does so
 * through compare-and-set on ObservedSets.current.
 */
const val VALUE_NINE = 9
const val VALUE_SIX = 6
const val VALUE_TEN = 10
const val VALUE_FIVE = 5

/**
 * Restartable composable body that hosts [content] in a dialog window attached to the current view.
 */
fun composeInView(
    onDismissRequest: Callback0,
    properties: DialogOptions,
    animatedProgress: AnimatedValue,
    content: ComposableBlock,
    composer: ComposeDriver,
    flags: Int,
) {
    // Each parameter owns a 3-bit slot in flags and dirty. A zero slot means the caller does not
    // know whether the value changed, so the composer is asked. 4 in the slot means changed, 2
    // means unchanged.
    composer.startGroup(1254951810)
    // Collects which arguments changed since the previous composition.
    var bits: Int
    // The onDismissRequest slot is tested with mask 0x6. Only this branch ORs in the caller's
    // flags, so bits already carries every caller bit before the later slots are added.
    if ((flags and 0x6) == 0) {
        bits = (if (composer.changedInstance(onDismissRequest)) 4 else 2) or flags
    } else {
        bits = flags
    }
    // properties is compared by equality, not identity. 32 and 16 are 4 and 2 shifted left by 3
    // into the second slot.
    if ((flags and 0x30) == 0) {
        bits = bits or (if (composer.changed(properties)) 32 else 16)
    }
    if ((flags and 0x180) == 0) {
        // The 0x200 bit in flags picks an identity comparison for animatedProgress instead of
        // equality.
        val progressChanged = if ((flags and 0x200) == 0) composer.changed(animatedProgress) else composer.changedInstance(animatedProgress)
        // 256 and 128 are 4 and 2 shifted left by 6 into the third slot.
        bits = bits or (if (progressChanged) 256 else 128)
    }
    // content is compared by identity. 2048 and 1024 are 4 and 2 shifted left by 9 into the fourth
    // slot. When the caller already filled that slot, bits passes through unchanged.
    val dirty = if ((flags and 0xC00) == 0) bits or (if (composer.changedInstance(content)) 2048 else 1024) else bits

    // 0x493 masks the force bit 0 and the low bit of each slot. 1170 is 0x492, which is
    // 2|16|128|1024: every argument is reported unchanged and no forced recomposition is
    // requested. Only then may the body be skipped.
    if ((dirty and 0x493) == 1170 && composer.isSkipping()) {
        // Skipping leaves the remembered slots and effects from the previous composition in place,
        // so the dialog stays as it was.
        composer.skipToEnd()
    } else {
        // The view, density and layout direction come from composition locals, so a change higher
        // in the tree reaches this dialog through the change checks below.
        val view = composer.consume(LocalView) as View
        val density = composer.consume(CompositionLocalKeys.localDensity) as ScreenDensity
        val layoutDirection = composer.consume(CompositionLocalKeys.localLayoutDirection) as LayoutDirectionValue
        // The dialog's window composition gets this context as its parent through
        // setParentCompositionContext below.
        val parentContext = EffectSupport.rememberParentContext(composer)
        // The holder's value is replaced with the latest content on every composition, so readers
        // of the holder see the newest lambda.
        val currentContent = StateSupport.rememberUpdated(content, composer)
        // Saved across recreation, so the dialog keeps the same UUID for as long as the saved
        // state survives.
        val dialogId = SharedHelpers.rememberSaved(arrayOfNulls<Any>(0), null, SimpleLambdas.newUuid, composer, 3072, 6) as UUID

        // This slot holds a coroutine scope tied to this composition. It is created on the first
        // pass and kept afterwards.
        var scopeHolder = composer.rememberedValue()
        val empty = ComposerMarkers.EMPTY
        if (scopeHolder === empty) {
            val scope = EffectSupport.createScope(composer)
            val holder = ScopeHolder(scope)
            composer.updateRememberedValue(holder)
            scopeHolder = holder
        }
        val compositionScope = (scopeHolder as ScopeHolder).scope
        // darkTheme is captured only when the wrapper is built, so a later theme change does not
        // reach an existing wrapper.
        val darkTheme = MiscSupport.isDarkTheme(composer)

        // The wrapper is rebuilt only when the host view or density changes. Changes to
        // onDismissRequest, properties and layout direction reach the existing wrapper through the
        // updater below.
        val viewChanged = composer.changed(view) or composer.changed(density)
        // The wrapper slot is read even when viewChanged is already true, which keeps the slot
        // order identical on every pass.
        var wrapper = composer.rememberedValue()
        if (viewChanged || wrapper === empty) {
            // The wrapper keeps the view and density it was built with. Later changes to either
            // one create a new wrapper.
            val dialogWrapper = SheetDialogWrapper(onDismissRequest, properties, view, layoutDirection, density, dialogId, animatedProgress, compositionScope, darkTheme)
            wrapper = dialogWrapper
            val contentLambda = ContentLambda(currentContent, 2)
            val composable = ComposableBlock(-1560960657, contentLambda, true)
            val layout = dialogWrapper.layout
            layout.setParentCompositionContext(parentContext)
            layout.content.setValue(composable)
            layout.createOnAttach = true
            // The content lambda reads currentContent, so a new content argument reaches the
            // existing window composition without rebuilding the wrapper.
            layout.createComposition()
            // Storing the new wrapper makes later passes reuse it until view or density change
            // again.
            composer.updateRememberedValue(wrapper)
        }
        val dialog = wrapper as SheetDialogWrapper

        // This is true on the pass that built a new wrapper, which forces a new disposer for that
        // instance.
        val dialogChanged = composer.changedInstance(dialog)
        var disposer = composer.rememberedValue()
        if (dialogChanged || disposer === empty) {
            disposer = DisposeLambda(dialog, 1)
            composer.updateRememberedValue(disposer)
        }
        // Keyed on the dialog instance, so a rebuilt wrapper gets a fresh disposer for the new
        // instance.
        EffectSupport.disposableEffect(dialog, disposer as Callback1, composer)

        // (dirty and 0xE) == 4 means onDismissRequest changed. (dirty and 0x70) == 32 means
        // properties changed.
        val updateNeeded = composer.changedInstance(dialog) or ((dirty and 0xE) == 4) or ((dirty and 0x70) == 32) or composer.changed(layoutDirection)
        // The updater is replaced only when one of its captured values is stale, so the closure
        // always holds the latest arguments.
        var updater = composer.rememberedValue()
        if (updateNeeded || updater === empty) {
            val update = UpdateLambda(dialog, onDismissRequest, properties, layoutDirection, 2)
            composer.updateRememberedValue(update)
            updater = update
        }
        // sideEffect runs the updater after each applied composition, pushing the current values
        // into the wrapper.
        EffectSupport.sideEffect(updater as Callback0, composer)
    }
    // A non-null scope can restart this body later. It is handed the same arguments and the
    // original flags.
    val scope = composer.endGroup()
    // With no scope returned, nothing is stored and this body is never restarted on its own.
    if (scope != null) {
        scope.block = RestartLambda(onDismissRequest, properties, animatedProgress, content, flags, 1)
    }
}

/**
 * Packs start into the high 32 bits and end into the low 32 bits. For example, start 2 and end 5
 * give 0x0000000200000005. Negative values are rejected because they would smear sign bits across
 * the other half.
 */
fun packTextRange(start: Int, end: Int): Long {
    // Both ends are checked before packing. The packed layout reserves one 32-bit half for each
    // value.
    if (start < 0 || end < 0) {
        ArgumentChecks.fail("start and end cannot be negative. [start: $start, end: $end]")
    }
    // Without the mask, a sign-extended end would overwrite the high half that holds start.
    val common = (end.toLong() and 0xFFFFFFFFL) or (start.toLong() shl 32)
    val stableFlag = TextRangeInfo.stableFlag
    return common
}

/**
 * Waits for a press written as a continuation state machine. It returns the first PointerChange of
 * a qualifying event, or COROUTINE_SUSPENDED when awaitEvent suspends. The caller later resumes
 * this function, which then continues from label 1 with the event as its result.
 */
fun runUntilResolved(scope: PointerAwaitScope, continuation: ContinuationRef): Any? {
    var awaitScope = scope
    val wrappedCallback: AwaitStateMachine
    // A set sign bit on label marks a resumption of an existing machine. The bit is cleared before
    // dispatch, and a fresh machine is created otherwise.
    if (continuation is AwaitStateMachine && (continuation.label and Int.MIN_VALUE) != 0) {
        wrappedCallback = continuation
        // Subtracting Int.MIN_VALUE clears only the sign bit. For example, a label of 0x80000001
        // becomes 1.
        wrappedCallback.label = wrappedCallback.label - Int.MIN_VALUE
    } else {
        wrappedCallback = AwaitStateMachine(continuation)
    }
    var state = wrappedCallback.result
    val suspended = SuspendMarkers.COROUTINE_SUSPENDED

    // Label 0 is the first entry. Label 1 is a resumption after awaitEvent suspended.
    when (wrappedCallback.label) {
        0 -> {
            // A failure stored in the resumed result is rethrown before any work starts.
            ResultChecks.throwOnFailure(state)
            wrappedCallback.scope = awaitScope
            wrappedCallback.label = 1
            // The label is set to 1 before the call, so a suspension resumes in the label-1
            // branch.
            state = awaitScope.awaitEvent(PointerPass.Main, wrappedCallback)
            if (state === suspended) return suspended
        }
        1 -> {
            // Locals do not survive a suspension, so the scope is restored from the machine.
            awaitScope = wrappedCallback.scope
            ResultChecks.throwOnFailure(state)
        }
        else -> {
            StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
            return null
        }
    }

    // Keeps awaiting events until a qualifying press arrives. If awaitEvent suspends, the caller
    // resumes this function at label 1 with the event as its result.
    do {
        // At this point state is the event, either returned directly or delivered by a resumption.
        val data = state as PointerEventData
        val type = data.type
        val children = data.changes

        // Only press or release events whose changes are all fresh, unconsumed presses resolve.
        if ((type and 0x42) != 0) {
            var isValid = true
            val size = children.size
            for (index in 0 until size) {
                val change = children[index] as PointerChange
                if (change.isConsumed() || change.previousPressed || !change.pressed) {
                    isValid = false
                    break
                }
            }
            if (isValid) {
                // Every change passed the test, and the first one stands for the event.
                return children[0]
            }
        }
        // The scope and label are stored again before each await, so any suspension can resume
        // correctly.
        wrappedCallback.scope = awaitScope
        wrappedCallback.label = 1
        state = awaitScope.awaitEvent(PointerPass.Main, wrappedCallback)
    } while (state !== suspended)
    return suspended
}

/**
 * Throws NullPointerException carrying message, which may itself be null, when value is null.
 * Otherwise it returns with no effect.
 */
fun requireNotNull(value: Any?, message: String?) {
    if (value == null) throw NullPointerException(message)
}

/**
 * Clamps both ends into 0..maximum independently and never reorders them. Start 12, end 4, maximum
 * 10 gives (10, 4). An unchanged range is returned as is, without repacking.
 */
fun coerceRange(range: Long, maximum: Int): Long {
    val baseValue: Int = TextRangeInfo.stableFlag
    // An arithmetic shift keeps start's sign, so a negative packed start comes back negative and
    // is then raised to 0.
    val start: Int = (range shr 32).toInt()
    var startIndex: Int = if (start < 0) 0 else start
    if (startIndex > maximum) startIndex = maximum
    // The low half is read as an Int. For example, 0xFFFFFFFF reads as -1 and is clamped to 0.
    val endIndex: Int = (0xFFFFFFFFL and range).toInt()
    val temp: Int = if (endIndex >= 0) endIndex else 0
    val item: Int = if (temp <= maximum) temp else maximum
    if (startIndex == start && item == endIndex) {
        return range
    }
    return packTextRange(startIndex, item)
}

/**
 * Gathers menu components from the descendants of parent. It then drops entries that any filter
 * rejects, collapses runs of separators, drops leading separators and removes one trailing
 * separator.
 */
fun createFilteredFlow(parent: Container): MenuData {
    // The builder gathers components and filters during the traversal below. Both lists are read
    // after it returns.
    val previousWasKept = MenuBuilder()
    // A bound reference to addFilter on this builder, so filters found in the tree are registered
    // on it.
    val currentIndex = BoundReference(1, previousWasKept, MenuBuilder::class.java, "addFilter", "addFilter\$foundation_release(Lkotlin/jvm/functions/Function1;)V", 0, 21)
    val latestRecordIndex = CollectLambda(3, previousWasKept)
    val sharedFlow = CollectLambda(latestRecordIndex, currentIndex)
    // sharedFlow combines the collecting lambda and the addFilter reference, and it is run for
    // descendants of parent under MenuTraversal.KEY.
    ShapeOutline.traverseDescendants(parent, MenuTraversal.KEY, sharedFlow)
    val committedLine = ObjectArrayList()
    val previousItem = previousWasKept.components
    val childToKeep = previousItem.items
    val collectionToKeep = previousItem.size
    var resultValue: Any? = null
    var committedIndex = 0
    // Stays set until the first non-separator entry, so leading separators are dropped.
    var kept = 1
    var keptItem: MenuComponent? = null

    // Example: [sep, A, sep, sep, B, sep] with no rejections gives [A, sep, B, sep] here. The
    // trailing separator is then removed, leaving [A, sep, B].
    while (committedIndex < collectionToKeep) {
        val item = childToKeep[committedIndex] as MenuComponent
        // kept is cleared by the first non-separator even when a filter rejects it.
        if (kept == 0 || item !== MenuSeparator.INSTANCE) {
            // keptItem is the last entry actually kept. A separator following a rejected item is
            // therefore still dropped if the entry kept before it was a separator.
            if (item !== MenuSeparator.INSTANCE || keptItem !== MenuSeparator.INSTANCE) {
                var shouldKeep = true
                // Separators never go through the filters. Only the neighbour rules decide whether
                // they are kept.
                if (item !== MenuSeparator.INSTANCE) {
                    val filterCount = previousWasKept.filters
                    val filters = filterCount.items
                    val count = filterCount.size
                    for (filterIndex in 0 until count) {
                        // Filters are tried in order, and the first one that returns false rejects
                        // the item.
                        if (!((filters[filterIndex] as Callback1).invoke(item) as Boolean)) {
                            shouldKeep = false
                            break
                        }
                    }
                }
                if (shouldKeep) {
                    committedLine.add(item)
                    keptItem = item
                }
            }
            kept = 0
        }
        committedIndex += 1
    }

    // Separators never end up adjacent, so at most one trails and a single removal suffices.
    if (!committedLine.isEmpty()) {
        // An empty result skips the trailing check because resultValue stays null.
        resultValue = committedLine.items[committedLine.size - 1]
    }
    if (resultValue === MenuSeparator.INSTANCE) {
        committedLine.removeAt(committedLine.size - 1)
    }
    // The list view is created once and cached on the list.
    val derivedEntry = committedLine.listView ?: run {
        val entry = ObjectListView(0, committedLine)
        committedLine.listView = entry
        entry
    }
    return MenuData(derivedEntry)
}

/**
 * Checks that offsets, widths and the line limit are not negative, then configures
 * StaticLayout.Builder with the given options. Options that the running API level lacks are left
 * out.
 */
fun buildStaticLayout(
    text: CharSequence,
    paint: TextPaint,
    width: Int,
    end: Int,
    textDirection: TextDirectionHeuristic,
    alignment: Layout.Alignment,
    maxLines: Int,
    ellipsize: TextUtils.TruncateAt?,
    ellipsizedWidth: Int,
    justificationMode: Int,
    includePadding: Boolean,
    breakStrategy: Int,
    lineBreakStyle: Int,
    lineBreakWordStyle: Int,
    hyphenationFrequency: Int,
): StaticLayout {
    if (end < 0) {
        ArgumentChecks.fail("invalid start value")
    }
    // end may equal length, which lays out the whole text.
    val length = text.length
    if (end < 0 || end > length) {
        ArgumentChecks.fail("invalid end value")
    }
    if (maxLines < 0) {
        ArgumentChecks.fail("invalid maxLines value")
    }
    if (width < 0) {
        ArgumentChecks.fail("invalid width value")
    }
    if (ellipsizedWidth < 0) {
        ArgumentChecks.fail("invalid ellipsizedWidth value")
    }

    // Lays out text from offset 0 up to end. end must lie within 0..text.length.
    val layoutBuilder = StaticLayout.Builder.obtain(text, 0, end, paint, width)
    layoutBuilder.setTextDirection(textDirection)
    layoutBuilder.setAlignment(alignment)
    layoutBuilder.setMaxLines(maxLines)
    layoutBuilder.setEllipsize(ellipsize)
    layoutBuilder.setEllipsizedWidth(ellipsizedWidth)
    // Adds no extra spacing: the additive term is 0 and the multiplier is 1.
    layoutBuilder.setLineSpacing(0f, 1.0f)
    layoutBuilder.setIncludePad(includePadding)
    layoutBuilder.setBreakStrategy(breakStrategy)
    layoutBuilder.setHyphenationFrequency(hyphenationFrequency)
    // Null arrays give no left or right indents to any line.
    layoutBuilder.setIndents(null, null)
    layoutBuilder.setJustificationMode(justificationMode)
    // Line height then also accounts for fallback fonts used for glyphs the main font lacks.
    layoutBuilder.setUseLineSpacingFromFallbacks(true)

    // These builder options exist only from API 33 and API 35 respectively. On older devices
    // lineBreakStyle and lineBreakWordStyle are ignored.
    if (Build.VERSION.SDK_INT >= 33) {
        Api33LayoutHelper.setLineBreakConfig(layoutBuilder, lineBreakStyle, lineBreakWordStyle)
    }

    if (Build.VERSION.SDK_INT >= 35) {
        Api35LayoutHelper.enableBoundsForWidth(layoutBuilder)
    }

    // build() creates a new StaticLayout. The builder is not reused after this.
    val layout = layoutBuilder.build()
    return layout
}


/**
 * Fills outline with color. Rectangles and rounded rectangles use the dedicated draw calls, and
 * paths are drawn as paths.
 */
fun drawShape(scope: DrawTarget, outline: ShapeOutline, color: Long) {
    if (outline is RectOutline) {
        val bounds = outline.rect
        val left = bounds.left
        val top = bounds.top
        // Two floats are packed as raw bits, the first value in the high 32 bits and the second in
        // the low 32.
        val topLeft = (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xFFFFFFFFL)
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top
        scope.drawRectangle(color, topLeft, (width.toRawBits().toLong() shl 32) or (0xFFFFFFFFL and height.toRawBits().toLong()), 1.0f, 3)
        return
    }
    // The branches are tried in order: rectangle, rounded, path.
    val isRounded = outline is RoundedOutline
    val fill = FillStyle.INSTANCE
    if (isRounded) {
        val rounded = outline as RoundedOutline
        // A precomputed path takes precedence over the round-rect fields.
        val path = rounded.path
        if (path != null) {
            scope.drawPath(path, color, fill)
            return
        }
        val roundRect = rounded.roundRect
        val top = roundRect.top
        val left = roundRect.left
        // Only the x radius of the top-left corner is used. It is applied as both x and y radius
        // to every corner.
        val radius = Float.fromBits((roundRect.topLeftRadius shr 32).toInt())
        val topLeft = (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xFFFFFFFFL)
        val width = roundRect.right - left
        val height = roundRect.bottom - top
        val size = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
        val radiusBits = radius.toRawBits().toLong()
        scope.drawRoundedRect(color, topLeft, size, (0xFFFFFFFFL and radius.toRawBits().toLong()) or (radiusBits shl 32))
        return
    }
    if (outline is PathOutline) {
        scope.drawPath(outline.path, color, fill)
        return
    }
    // An outline of any other type ends here.
    StateChecks.unreachable()
}

fun isSameValue(a: Long, b: Long): Boolean = a == b

/**
 * Returns the nested Bundle stored under key and never returns null. The trailing let passes the
 * child through unchanged.
 */
fun getRequiredBundle(key: String, bundle: Bundle): Bundle {
    // getBundle yields null both for a missing key and for a value of another type. Both cases end
    // in the exception.
    return (bundle.getBundle(key)
        ?: throw IllegalArgumentException(
            "No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
        )).let { child ->
        child
    }
}

/**
 * Picks the direction at a cursor offset. Empty text always takes the bidi run direction.
 */
fun resolveCursorOffset(combined: TextLayoutOutput, index: Int): ResolvedDirection {
    val textLayoutInput = combined.input
    val resultMeasurement = combined.paragraphs
    if (textLayoutInput.text.plainText.length == 0) {
        return combined.bidiRunDirection(index)
    }

    // Example: index 0 in a one-line text has index + 1 on the same line, so the paragraph
    // direction applies.
    val lineForOffset = resultMeasurement.lineForOffset(index)
    // && binds tighter than ||. The paragraph direction is used when either neighbouring offset
    // lies on the same line. At a line boundary with no same-line neighbour, the bidi run
    // direction decides.
    return if (index != 0 && lineForOffset == resultMeasurement.lineForOffset(index - 1) || index != textLayoutInput.text.plainText.length && lineForOffset == resultMeasurement.lineForOffset(index + 1)) {
        combined.paragraphDirection(index)
    } else {
        combined.bidiRunDirection(index)
    }
}

/**
 * Reads the 5-bit field at shift. For example, value 0x3E0 with shift 5 gives 31.
 */
fun extractBits(value: Int, shift: Int): Int = value shr shift and 0x1F

/**
 * Returns a new array two longer, with key and value placed at index and index + 1. For example,
 * [k1, v1] with index 0 becomes [k0, v0, k1, v1].
 */
fun insertPair(items: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
    // The new array has two extra slots. Elements from index onward are copied starting at index +
    // 2.
    val result = arrayOfNulls<Any>(items.size + 2)
    ArrayOps.copyIntoDefaults(items, result, 0, index, 6)
    ArrayOps.copyInto(items, result, index + 2, index, items.size)
    result[index] = key
    result[index + 1] = value
    return result
}

/**
 * Runs block under the node's observer scope, so snapshot state read by block is tracked for this
 * node.
 */
fun observeSnapshots(node: ObservingNode, block: Callback0) {
    // One observer scope is created per node and reused, so repeated observations share it.
    var context = node.observerScope
    if (context == null) {
        context = ObserverScope(node as ObserverNode)
        node.observerScope = context
    }

    // The node must already have an owner.
    val hierarchy = NodeOwners.requireOwner(node)
    val snapshotObserver = (hierarchy as OwnerView).getSnapshotObserver()
    // The host's snapshot observer runs block and records its reads under context. A later change
    // to one of those reads is handled by onReadChanged.
    snapshotObserver.observeReads(context, ObserverCallbacks.onReadChanged, block)
}

/**
 * Remembers a state holder and launches a producer that can write to it, returning the holder
 * right away. The caller sees initialValue until the producer sets something else.
 */
fun rememberState(composer: ComposeDriver, source: Callback2, initialValue: Any?): StateHolder {
    var candidate = composer.rememberedValue()
    val defaultTarget = ComposerMarkers.EMPTY
    if (candidate === defaultTarget) {
        // initialValue is used only on the first composition. Later calls keep the existing state.
        candidate = StateSupport.mutableStateOf(initialValue)
        composer.updateRememberedValue(candidate)
    }

    val state = candidate as StateHolder
    // Source is compared by identity, so a new lambda instance counts as a change.
    val resolvedCandidate = composer.changedInstance(source)
    var producer = composer.rememberedValue()
    // The producer is recreated only when source is a different instance.
    if (resolvedCandidate || producer === defaultTarget) {
        producer = StateProducer(source, state, null, 0)
        composer.updateRememberedValue(producer)
    }

    // The effect is keyed on the constant Unit. Recomposition therefore does not relaunch it, and
    // it starts when this call enters the composition.
    EffectSupport.launchedEffect(composer, producer as Callback2, UnitValue.INSTANCE)

    return state
}

/**
 * Drops the two slots at index and index + 1. arguments must hold at least two elements, and index
 * + 2 must not exceed its size.
 */
fun removePair(index: Int, arguments: Array<Any?>): Array<Any?> {
    // Example: [k0, v0, k1, v1] with index 0 gives [k1, v1].
    val result = arrayOfNulls<Any>(arguments.size - 2)
    ArrayOps.copyIntoDefaults(arguments, result, 0, index, 6)
    ArrayOps.copyInto(arguments, result, index, index + 2, arguments.size)
    return result
}

/**
 * Returns a copy one shorter without the element at index. For example, [a, b, c] with index 1
 * gives [a, c].
 */
fun removeElement(index: Int, arguments: Array<Any?>): Array<Any?> {
    val result = arrayOfNulls<Any>(arguments.size - 1)
    ArrayOps.copyIntoDefaults(arguments, result, 0, index, 6)
    ArrayOps.copyInto(arguments, result, index, index + 1, arguments.size)
    return result
}

/** Unlinks [entry] from the shared ordered set, retrying until the update wins. */
fun removeKeyFromState(entry: TrackedEntry?) {
    var holder: AtomicState
    var observedState: OrderedSetState
    var next: OrderedSetState
    // Each pass recomputes the removal from a fresh read. The loop ends when nothing changed, or
    // when compareAndSet replaced exactly the state that was read. If another thread wrote first,
    // the whole removal is redone.
    do {
        holder = ObservedSets.current
        observedState = holder.getValue() as OrderedSetState
        var map = observedState.map
        // A null entry hashes to 0 when removed from the map.
        val node = map.get(entry) as Links?

        if (node == null) {
            // The entry is absent, so next is the state that was read. The loop then exits without
            // writing.
            next = observedState
        } else {
            var left = node.previous
            val right = node.next
            val root = map.root
            // remove returns a new root. The same instance means nothing was removed, and the map
            // is kept as is.
            val tail = root.remove(if (entry != null) entry.hashCode() else 0, 0, entry)
            if (root !== tail) {
                // Removing the last entry yields the shared empty map. Otherwise the count drops
                // by one.
                map = if (tail == null) LinkMap.EMPTY else LinkMap(tail, map.count - 1)
            }

            val nullChild = ChainMarkers.END
            // END marks a missing neighbour. Only existing neighbours are relinked to point past
            // the removed entry.
            if (left !== nullChild) {
                // The neighbours' links are read from the map that no longer holds entry.
                val links = map.get(left) as Links
                map = map.put(left, Links(links.previous, right))
            }
            if (right !== nullChild) {
                val links = map.get(right) as Links
                map = map.put(right, Links(left, links.next))
            }
            // If the removed entry was first, right becomes the new first key. If it was last,
            // left becomes the new last key.
            val qKey = if (left !== nullChild) observedState.firstKey else right
            if (right !== nullChild) {
                left = observedState.lastKey
            }
            // Example: removing b from a, b, c relinks a to c both ways and keeps first a and last
            // c. Removing a makes b the first key.
            next = OrderedSetState(qKey, left, map)
        }
    } while (observedState !== next && !holder.compareAndSet(observedState, next))
}
/**
 * A '+' goes only between values. "a" then "b" gives "a+b".
 */
fun appendSeparated(text: StringBuilder, value: String) {
    if (text.length > 0) text.append('+')
    text.append(value)
}
