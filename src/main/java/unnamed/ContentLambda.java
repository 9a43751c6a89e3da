/*
 * Renders one of three composable bodies, chosen by the variant fixed in the constructor. Variant
 * 0 is a status row with a chip whose colors, icon and action tag depend on the current Status,
 * plus an optional help link. Variant 1 is a width-capped lazy list over a list of items. Variant
 * 2 is a card describing an invalid mapping, with a title, detail text and two buttons. The shared
 * fields content, closeAction, action and showHelp change meaning per variant, and invoke casts
 * them back to the types its branch expects. Each branch asks the composer whether to run;
 * otherwise it skips to the group end. Every branch returns the unit value.
 */
package unnamed;

import androidx.compose.foundation.layout.FillElement;

import com.renvoria.router.R;

import java.util.List;

public final class ContentLambda implements Function3 {
    public final AwaitAction action;
    public final boolean showHelp;

    /**
     * p1 is the receiver scope, p2 the composer and p3 the change flags; their concrete types
     * differ per branch and are cast without checks.
     */
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int variant = this.variant;
        // Sentinel compared against rememberedValue to detect a remembered slot that has not been
        // filled yet.
        Object empty = Composers.EMPTY;
        boolean showHelp = this.showHelp;
        UnitValue unit = UnitValue.INSTANCE;
        FunctionBase closeAction = this.closeAction;
        Object content = this.content;
        // the variant chosen by the constructor decides which content is rendered
        switch (variant) {
            // Variant 0: content is a Status, and closeAction is a Transform handed to every chip
            // action.
            case 0:
                {
                    Status status = (Status) content;
                    Transform transform = (Transform) closeAction;
                    Receiver receiver = (Receiver) p1;
                    ContentScope composer = (ContentScope) p2;
                    int flags = (int) p3;
                    receiver.getClass();
                    // Example: flags 16 gives (16 & 17) == 16, so the second argument is false and
                    // skipping becomes possible; flags 17 sets bit 0 and passes true.
                    if (!composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                        composer.skipToGroupEnd();
                    } else {
                        // A mutable state is created from the first status only once and then
                        // reused on later passes.
                        Object entry = composer.rememberedValue();
                        if (entry == empty) {
                            entry = ComposeUtils.createMutableState(status);
                            composer.updateRememberedValue(entry);
                        }

                        MutableValue stateHolder = (MutableValue) entry;
                        // A non-null incoming status overwrites the remembered one. A null status
                        // leaves the last non-null value in place, so the row keeps showing the
                        // previous status.
                        if (status != null) {
                            stateHolder.setValue(status);
                        }

                        Status currentStatus = (Status) stateHolder.getValue();
                        // Nothing is emitted while no status has ever been non-null.
                        if (currentStatus != null) {
                            ColorScheme colors = (ColorScheme) composer.consume(LocalColorScheme.local);
                            FillElement modifier = androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth;
                            Alignment horizontalAlign = ContextKeys.headerAlignment;
                            MeasurePolicy rowPolicy = LayoutUtils.measurePolicy(ArrangementUtil.columnArrangement, horizontalAlign, composer, 48);
                            int hashCode = Long.hashCode(composer.keyHash);
                            CompositionContext compositionContext = composer.currentLocals();
                            CallbackHolder contentModifier = MapFactory.materialize(composer, modifier);
                            ComposeNodeHolder.instance.getClass();
                            Factory factory = ComposeNode.constructor;
                            // A new node is created only while inserting; otherwise the existing
                            // node at this position is reused.
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(factory);
                            } else {
                                composer.useNode();
                            }

                            ComposeTextUtils.updateState(composer, ComposeNode.setMeasurePolicy, rowPolicy);
                            ComposeTextUtils.updateState(composer, ComposeNode.setLocalMap, compositionContext);
                            SetBlock setState = ComposeNode.setKeyHash;
                            // The key hash is written on first insertion or when the remembered
                            // one differs, which avoids a redundant update on unchanged passes.
                            if (composer.inserting || !GeneralUtils.areEqual(composer.rememberedValue(), hashCode)) {
                                HashUtils.applyKeyHash(hashCode, composer, hashCode, setState);
                            }

                            ComposeTextUtils.updateState(composer, ComposeNode.setModifier, contentModifier);
                            String statusText = NodeUtils.stringResource(currentStatus.labelRes, composer);
                            boolean disabled = false;
                            // Statuses are matched with equals against their singleton instances.
                            // Each branch uses its own replace-group key, colors, icon and
                            // StatusAction tag (1 to 4), so a status change swaps the group rather
                            // than patching it.
                            if (currentStatus.equals(LoadingStatus.INSTANCE)) {
                                composer.startReplaceGroup(63127088);
                                long backgroundColor = colors.loadingBackground;
                                long iconColor = colors.loadingContent;
                                int changed = 384;
                                int mask = 32;
                                ContentStyle icon = (ContentStyle) LocalValues.power.getValue();
                                // The non-short-circuit | makes both change checks run every time.
                                // The chip action is rebuilt only when the transform or the status
                                // instance changed, or when nothing is remembered yet.
                                boolean inputsChanged = composer.changed(transform) | composer.changedInstance(currentStatus);
                                Object statusChip = composer.rememberedValue();
                                if (inputsChanged || statusChip == empty) {
                                    statusChip = new StatusAction(transform, currentStatus, 1);
                                    composer.updateRememberedValue(statusChip);
                                }
                                ColorUtils.AnimatedTextLabel(statusText, (AwaitAction) statusChip, modifier, backgroundColor, iconColor, disabled, icon, composer, changed, mask);
                                composer.endGroup(false);
                            } else if (currentStatus.equals(ReadyStatus.INSTANCE)) {
                                // Ready uses MapFactory.readyStyle for its icon and tag 2.
                                composer.startReplaceGroup(63488920);
                                int changed = 384;
                                int mask = 56;
                                ContentStyle icon = MapFactory.readyStyle();
                                boolean inputsChanged = composer.changed(transform) | composer.changedInstance(currentStatus);
                                Object readyChip = composer.rememberedValue();
                                if (inputsChanged || readyChip == empty) {
                                    readyChip = new StatusAction(transform, currentStatus, 2);
                                    composer.updateRememberedValue(readyChip);
                                }
                                // The ready branch passes 0L for both colors instead of reading
                                // them from the color scheme.
                                ColorUtils.AnimatedTextLabel(statusText, (AwaitAction) readyChip, modifier, 0L, 0L, disabled, icon, composer, changed, mask);
                                composer.endGroup(false);
                            } else if (currentStatus.equals(FailedStatus.INSTANCE)) {
                                // Failed shows the lock icon and takes its icon color from a fresh
                                // read of the color scheme's contentColor.
                                composer.startReplaceGroup(63754404);
                                long backgroundColor = colors.defaultBackground;
                                long iconColor = ((ColorScheme) composer.consume(LocalColorScheme.local)).contentColor;
                                int changed = 384;
                                int mask = 32;
                                ContentStyle icon = ColorUtils.getLockIcon();
                                boolean inputsChanged = composer.changed(transform) | composer.changedInstance(currentStatus);
                                Object failedChip = composer.rememberedValue();
                                if (inputsChanged || failedChip == empty) {
                                    failedChip = new StatusAction(transform, currentStatus, 3);
                                    composer.updateRememberedValue(failedChip);
                                }
                                ColorUtils.AnimatedTextLabel(statusText, (AwaitAction) failedChip, modifier, backgroundColor, iconColor, disabled, icon, composer, changed, mask);
                                composer.endGroup(false);
                            } else {
                                // Any other status gets no icon (null) and tag 4, with the default
                                // background.
                                composer.startReplaceGroup(64110098);
                                long backgroundColor = colors.defaultBackground;
                                long iconColor = ((ColorScheme) composer.consume(LocalColorScheme.local)).contentColor;
                                int changed = 384;
                                int mask = 96;
                                boolean inputsChanged = composer.changed(transform) | composer.changedInstance(currentStatus);
                                Object otherChip = composer.rememberedValue();
                                if (inputsChanged || otherChip == empty) {
                                    otherChip = new StatusAction(transform, currentStatus, 4);
                                    composer.updateRememberedValue(otherChip);
                                }
                                ColorUtils.AnimatedTextLabel(statusText, (AwaitAction) otherChip, modifier, backgroundColor, iconColor, disabled, null, composer, changed, mask);
                                composer.endGroup(false);
                            }

                            // The help link reuses action as its click handler. The empty group in
                            // the else branch keeps a group present at this point either way.
                            if (showHelp) {
                                composer.startReplaceGroup(64436993);
                                String helpLabel = NodeUtils.stringResource(R.string.action_what_does_this_mean, composer);
                                ColorUtils.ActionLabel(helpLabel, action, null, 0L, composer, 0, 12);
                                composer.endGroup(false);
                            } else {
                                composer.startReplaceGroup(64546547);
                                composer.endGroup(false);
                            }

                            // Closes the node started before the status chip.
                            composer.endGroup(true);
                        }
                    }

                    return unit;
                }
            // Variant 1: content is a List, and closeAction is an AwaitAction passed into the item
            // content.
            case 1:
                {
                    List list = (List) content;
                    AwaitAction closeHandler = (AwaitAction) closeAction;
                    BoxScope boxScope = (BoxScope) p1;
                    ContentScope composer = (ContentScope) p2;
                    int flags = (int) p3;
                    boxScope.getClass();
                    // If bits 1 and 2 are both clear, the caller has not said whether the box
                    // scope changed, so it is compared here: 4 marks it changed, 2 unchanged.
                    if ((6 & flags) == 0) {
                        int otherFlags = composer.changed(boxScope) ? 4 : 2;
                        flags |= otherFlags;
                    }
                    // Example: incoming flags 16 with an unchanged scope become 18, and 18 & 19 ==
                    // 18 allows skipping; a changed scope gives 20, and 20 & 19 == 16 forces
                    // execution.
                    if (composer.shouldExecute(flags & 1, (flags & 19) != 18)) {
                        FillElement fillMaxSize = androidx.compose.foundation.layout.SizeKt.FillWholeMaxSize;
                        CallbackHolder modifier = androidx.compose.foundation.layout.PaddingKt.padding(fillMaxSize, boxScope);
                        boolean propagateMinConstraints = false;
                        MeasurePolicy boxPolicy = BoxUtils.policy(ContextKeys.boxAlignment, propagateMinConstraints);
                        int hashCode = Long.hashCode(composer.keyHash);
                        CompositionContext compositionContext = composer.currentLocals();
                        CallbackHolder contentModifier = MapFactory.materialize(composer, modifier);
                        ComposeNodeHolder.instance.getClass();
                        Factory factory = ComposeNode.constructor;
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        SetBlock setMeasurePolicy = ComposeNode.setMeasurePolicy;
                        ComposeTextUtils.updateState(composer, setMeasurePolicy, boxPolicy);
                        SetBlock setDensity = ComposeNode.setLocalMap;
                        ComposeTextUtils.updateState(composer, setDensity, compositionContext);
                        SetBlock setState = ComposeNode.setKeyHash;
                        if ((composer.inserting || !GeneralUtils.areEqual(composer.rememberedValue(), hashCode))) {
                            HashUtils.applyKeyHash(hashCode, composer, hashCode, setState);
                        }
                        SetBlock setModifier = ComposeNode.setModifier;
                        ComposeTextUtils.updateState(composer, setModifier, contentModifier);
                        // The width is first capped at 560 and then filled up to that cap, so the
                        // list never grows wider than 560.
                        float maxWidth = 560.0f;
                        CallbackHolder widthLimit = androidx.compose.foundation.layout.SizeKt.widthIn(EmptyModifier.INSTANCE, maxWidth);
                        FillElement fillMaxWidth = androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth;
                        CallbackHolder contentCardModifier = widthLimit.then(fillMaxWidth);
                        float horizontalPadding = 32.0f;
                        BoxScope contentPadding = androidx.compose.foundation.layout.PaddingKt.paddingValues(horizontalPadding, 2);
                        // All four checks run. The item content lambda is rebuilt when the list
                        // instance, showHelp, action or close handler changed, or when nothing is
                        // remembered yet.
                        boolean itemsChanged = composer.changedInstance(list);
                        boolean helpChanged = composer.changedFlag(showHelp);
                        AwaitAction action = this.action;
                        boolean actionChanged = composer.changed(action);
                        boolean closeActionChanged = composer.changed(closeHandler);
                        boolean anyChanged = false;
                        anyChanged |= itemsChanged;
                        anyChanged |= helpChanged;
                        anyChanged |= actionChanged;
                        anyChanged |= closeActionChanged;
                        Object itemContent = composer.rememberedValue();
                        if (anyChanged || itemContent == empty) {
                            itemContent = new ClickLambda(list, showHelp, action, closeHandler);
                            composer.updateRememberedValue(itemContent);
                        }
                        boolean enabled = false;
                        int changed = 0;
                        MathUtil.lazyList(changed, 506, null, null, null, composer, null, (Transform) itemContent, null, contentCardModifier, contentPadding, enabled);
                        // Closes the box node started above.
                        composer.endGroup(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Any variant other than 0 or 1 lands here; the third constructor sets 2. content is a
            // MappingIssue, and closeAction is the second button's action.
            default:
                {
                    MappingIssue issue = (MappingIssue) content;
                    AwaitAction secondAction = (AwaitAction) closeAction;
                    androidx.compose.foundation.layout.ColumnScopeInstance scope = (androidx.compose.foundation.layout.ColumnScopeInstance) p1;
                    ContentScope composer = (ContentScope) p2;
                    int flags = (int) p3;
                    scope.getClass();
                    if (composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                        EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
                        CallbackHolder modifier = androidx.compose.foundation.layout.PaddingKt.padding(emptyModifier, 16.0f, 12.0f, 8.0f, 0.0f, 8);
                        // The outer column holds the title, the detail text and a row of buttons.
                        MeasurePolicy columnPolicy = LayoutUtils.measurePolicy(ArrangementUtil.columnArrangement, ContextKeys.entryAlignment, composer, 0);
                        int hashCode = Long.hashCode(composer.keyHash);
                        CompositionContext compositionContext = composer.currentLocals();
                        CallbackHolder contentModifier = MapFactory.materialize(composer, modifier);
                        ComposeNodeHolder.instance.getClass();
                        Factory factory = ComposeNode.constructor;
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        SetBlock setMeasurePolicy = ComposeNode.setMeasurePolicy;
                        ComposeTextUtils.updateState(composer, setMeasurePolicy, columnPolicy);
                        SetBlock setDensity = ComposeNode.setLocalMap;
                        ComposeTextUtils.updateState(composer, setDensity, compositionContext);
                        SetBlock setState = ComposeNode.setKeyHash;
                        if (composer.inserting || !GeneralUtils.areEqual(composer.rememberedValue(), hashCode)) {
                            HashUtils.applyKeyHash(hashCode, composer, hashCode, setState);
                        }
                        SetBlock setModifier = ComposeNode.setModifier;
                        ComposeTextUtils.updateState(composer, setModifier, contentModifier);
                        // The format arguments go in order: mapping.host first, then
                        // mapping.target.
                        Object[] args = new Object[2];
                        MappingEntry mapping = issue.mapping;
                        args[0] = mapping.host;
                        args[1] = mapping.target;
                        // The title is formatted from a string resource using the mapping's host
                        // and target.
                        String title = NodeUtils.formatStringResource(R.string.mapping_invalid_entry, args, composer);
                        LocalKey textStylesKey = TextStyles.local;
                        // The title uses the theme's title style, copied with the emphasis weight.
                        TextUtil.text(title, null, 0L, 0L, 0L, null, 0L, 2, false, 2, 0,
                                TextAppearance.copyWith(((TextTheme) composer.consume(textStylesKey)).titleStyle, 0L, 0L, null, WeightOption.emphasis, 0L, 0L, null, 16777183), composer, 0, 3120,
                                55294);
                        // issue.detail is resolved as a string resource id through the composer.
                        String detail = NodeUtils.stringResource(issue.detail, composer);
                        TextAppearance bodyStyle = ((TextTheme) composer.consume(textStylesKey)).bodyStyle;
                        TextUtil.text(detail, androidx.compose.foundation.layout.PaddingKt.padding(emptyModifier, 0.0f, 2.0f, 0.0f, 0.0f, 13), 0L, 0L, 0L,
                                null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 65532);
                        // A nested row node follows, reusing the outer node's factory and setters;
                        // it must be closed before the column.
                        FillElement rowModifier = androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth;
                        MeasurePolicy rowPolicy = RowPolicies.measurePolicy(ArrangementUtil.rowArrangement, ContextKeys.rowAlignment, composer, 6);
                        int rowHashCode = Long.hashCode(composer.keyHash);
                        CompositionContext rowContext = composer.currentLocals();
                        CallbackHolder rowContentModifier = MapFactory.materialize(composer, rowModifier);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        ComposeTextUtils.updateState(composer, setMeasurePolicy, rowPolicy);
                        ComposeTextUtils.updateState(composer, setDensity, rowContext);
                        if (composer.inserting || !GeneralUtils.areEqual(composer.rememberedValue(), rowHashCode)) {
                            HashUtils.applyKeyHash(rowHashCode, composer, rowHashCode, setState);
                        }
                        ComposeTextUtils.updateState(composer, setModifier, rowContentModifier);
                        Transition primaryLabel = ButtonLabels.primary;
                        AwaitAction action = this.action;
                        // In this variant showHelp serves as the enabled flag of both buttons
                        // rather than toggling a help link.
                        boolean enabled = this.showHelp;
                        ArrangementUtil.button(action, null, enabled, null, null, null, primaryLabel, composer, 805306368, 506);
                        ArrangementUtil.button(secondAction, null, enabled, null, null, null, ButtonLabels.secondary, composer, 805306368, 506);
                        // The first endGroup closes the button row and the second closes the outer
                        // column.
                        composer.endGroup(true);
                        composer.endGroup(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }

    /**
     * Holds a Status, a List or a MappingIssue depending on variant; invoke casts it without
     * checking.
     */
    public final Object content;
    public final FunctionBase closeAction;

    /**
     * Sets variant 0; the transform is stored in closeAction and later wraps each status chip's
     * action.
     */
    public ContentLambda(Status status, Transform transform, boolean showHelp, AwaitAction onAction) {
        this.variant = 0;
        this.content = status;
        this.closeAction = transform;
        this.showHelp = showHelp;
        this.action = onAction;
    }

    /**
     * Sets variant 1; unlike the other constructors, closeAction here is the trailing AwaitAction
     * argument.
     */
    public ContentLambda(List items, boolean showHelp, AwaitAction action, AwaitAction closeAction) {
        this.variant = 1;
        this.content = items;
        this.showHelp = showHelp;
        this.action = action;
        this.closeAction = closeAction;
    }

    /**
     * Sets variant 2; secondAction drives the second button, and showHelp enables both buttons.
     */
    public ContentLambda(MappingIssue issue, AwaitAction action, boolean showHelp, AwaitAction secondAction) {
        this.variant = 2;
        this.content = issue;
        this.action = action;
        this.showHelp = showHelp;
        this.closeAction = secondAction;
    }

    /**
     * Fixed per constructor to 0, 1 or 2 and read once per invoke to pick the branch.
     */
    public final int variant;
}
