// ContentLambda: variants 1 (the mappings list) and 2 (an invalid mapping's card) with their constructors, waiting for the mappings screen
    /**
     * Variant 1: content is the item list and closeAction is an AwaitAction close handler.
     */
    public ContentLambda(List items, boolean showHelp, AwaitAction action, AwaitAction closeAction) {
        this.variant = 1;
        this.content = items;
        this.showHelp = showHelp;
        this.action = action;
        this.closeAction = closeAction;
    }

            case 1:
                {
                    List list = (List) content;
                    AwaitAction closeHandler = (AwaitAction) closeAction;
                    BoxScope boxScope = (BoxScope) p1;
                    ContentScope escaper = (ContentScope) p2;
                    int flags = (int) p3;
                    boxScope.getClass();
                    // If neither bit of mask 6 is set, the caller gave no change info for
                    // boxScope, so it is computed here: 4 if it changed, 2 if not. For example,
                    // flags 0 with a changed scope becomes 4.
                    if ((6 & flags) == 0) {
                        int otherFlags = escaper.changed(boxScope) ? 4 : 2;
                        flags |= otherFlags;
                    }
                    if (escaper.shouldExecute(flags & 1, (flags & 19) != 18)) {
                        FillElement modifier3 = androidx.compose.foundation.layout.c.c;
                        CallbackHolder modifier = androidx.compose.foundation.layout.b.g(modifier3, boxScope);
                        boolean propagateMinConstraints = false;
                        BoxPolicy boxPolicy = BoxUtils.policy(ContextKeys.boxAlignment, propagateMinConstraints);
                        int hashCode = Long.hashCode(escaper.keyHash);
                        CompositionContext compositionContext = escaper.currentLocals();
                        CallbackHolder contentModifier = MapFactory.materialize(escaper, modifier);
                        ComposeNodeHolder.instance.getClass();
                        Factory factory = ComposeNode.constructor;
                        escaper.startReusableNode();
                        if (escaper.inserting) {
                            escaper.createNode(factory);
                        } else {
                            escaper.useNode();
                        }
                        SetBlock setMeasurePolicy = ComposeNode.setMeasurePolicy;
                        ComposeTextUtils.updateState(escaper, setMeasurePolicy, boxPolicy);
                        SetBlock setDensity = ComposeNode.setLocalMap;
                        ComposeTextUtils.updateState(escaper, setDensity, compositionContext);
                        SetBlock setState = ComposeNode.setKeyHash;
                        if ((escaper.inserting || !GeneralUtils.matchesInt(escaper.rememberedValue(), hashCode))) {
                            HashUtils.applyKeyHash(hashCode, escaper, hashCode, setState);
                        }
                        SetBlock setModifier = ComposeNode.setModifier;
                        ComposeTextUtils.updateState(escaper, setModifier, contentModifier);
                        float cellSize = 560.0f;
                        CallbackHolder modifier1 = androidx.compose.foundation.layout.c.k(EmptyModifier.INSTANCE, cellSize);
                        FillElement modifier2 = androidx.compose.foundation.layout.c.a;
                        CallbackHolder contentCardModifier = modifier1.then(modifier2);
                        float sharedPreviewRadius = 32.0f;
                        BoxScope spacer = androidx.compose.foundation.layout.b.b(sharedPreviewRadius, 2);
                        // All four change checks are evaluated before combining, so each one runs
                        // on every pass.
                        boolean itemsChanged = escaper.changedInstance(list);
                        boolean helpChanged = escaper.changedFlag(showHelp);
                        AwaitAction action = this.action;
                        boolean actionChanged = escaper.changed(action);
                        boolean closeActionChanged = escaper.changed(closeHandler);
                        boolean anyChanged = false;
                        anyChanged |= itemsChanged;
                        anyChanged |= helpChanged;
                        anyChanged |= actionChanged;
                        anyChanged |= closeActionChanged;
                        Object disclosure = escaper.rememberedValue();
                        // The item lambda is rebuilt only when the list, help flag, action or
                        // close handler changed, or the slot is empty. Otherwise the same instance
                        // goes to lazyList.
                        if (anyChanged || disclosure == empty) {
                            disclosure = new ClickLambda(list, showHelp, action, closeHandler);
                            escaper.updateRememberedValue(disclosure);
                        }
                        boolean enabled = false;
                        int param22 = 0;
                        MathUtil.lazyList(param22, 506, null, null, null, escaper, null, (Transform) disclosure, null, contentCardModifier, spacer, enabled);
                        escaper.endGroup(true);
                    } else {
                        escaper.skipToGroupEnd();
                    }
                    return unit;
                }
            // Reached for variant 2, the only value other than 0 or 1 that any constructor sets.
            default:
                {
                    MappingIssue issue = (MappingIssue) content;
                    AwaitAction secondAction = (AwaitAction) closeAction;
                    androidx.compose.foundation.layout.a scope = (androidx.compose.foundation.layout.a) p1;
                    ContentScope escaper = (ContentScope) p2;
                    int flags = (int) p3;
                    scope.getClass();
                    if (escaper.shouldExecute(flags & 1, (flags & 17) != 16)) {
                        EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
                        CallbackHolder modifier = androidx.compose.foundation.layout.b.l(emptyModifier, 16.0f, 12.0f, 8.0f, 0.0f, 8);
                        MeasurePolicy columnPolicy = LayoutUtils.measurePolicy(ArrangementUtil.columnArrangement, ContextKeys.entryAlignment, escaper, 0);
                        int hashCode = Long.hashCode(escaper.keyHash);
                        CompositionContext compositionContext = escaper.currentLocals();
                        CallbackHolder contentModifier = MapFactory.materialize(escaper, modifier);
                        ComposeNodeHolder.instance.getClass();
                        Factory factory = ComposeNode.constructor;
                        escaper.startReusableNode();
                        if (escaper.inserting) {
                            escaper.createNode(factory);
                        } else {
                            escaper.useNode();
                        }
                        SetBlock setMeasurePolicy = ComposeNode.setMeasurePolicy;
                        ComposeTextUtils.updateState(escaper, setMeasurePolicy, columnPolicy);
                        SetBlock setDensity = ComposeNode.setLocalMap;
                        ComposeTextUtils.updateState(escaper, setDensity, compositionContext);
                        SetBlock setState = ComposeNode.setKeyHash;
                        if (escaper.inserting || !GeneralUtils.matchesInt(escaper.rememberedValue(), hashCode)) {
                            HashUtils.applyKeyHash(hashCode, escaper, hashCode, setState);
                        }
                        SetBlock setModifier = ComposeNode.setModifier;
                        ComposeTextUtils.updateState(escaper, setModifier, contentModifier);
                        // The format arguments go in order: mapping.first first, then
                        // mapping.second.
                        Object[] args = new Object[2];
                        Mapping mapping = issue.mapping;
                        args[0] = mapping.first;
                        args[1] = mapping.second;
                        String title = NodeUtils.formatStringResource(R.string.mapping_invalid_entry, args, escaper);
                        LocalKey textStylesKey = TextStyles.local;
                        // The title uses titleStyle with only the weight overridden to the
                        // emphasis option.
                        TextUtil.text(title, null, 0L, 0L, 0L, null, 0L, 2, false, 2, 0,
                                TextAppearance.copyWith(((TextTheme) escaper.consume(textStylesKey)).titleStyle, 0L, 0L, null, WeightOption.emphasis, 0L, 0L, null, 16777183), escaper, 0, 3120,
                                55294);
                        String detail = GeneralUtils.describe(issue.detail, false, escaper, 2);
                        TextAppearance bodyStyle = ((TextTheme) escaper.consume(textStylesKey)).bodyStyle;
                        TextUtil.text(detail, androidx.compose.foundation.layout.b.l(emptyModifier, 0.0f, 2.0f, 0.0f, 0.0f, 13), 0L, 0L, 0L,
                                null, 0L, 0, false, 0, 0, bodyStyle, escaper, 0, 0, 65532);
                        FillElement rowModifier = androidx.compose.foundation.layout.c.a;
                        RowPolicy rowPolicy = RowLayout.policy(ArrangementUtil.rowArrangement, ContextKeys.rowAlignment, escaper, 6);
                        int rowHashCode = Long.hashCode(escaper.keyHash);
                        CompositionContext rowContext = escaper.currentLocals();
                        CallbackHolder rowContentModifier = MapFactory.materialize(escaper, rowModifier);
                        // A second node, the button row, nests inside the column and reuses the
                        // same factory and setters. The first endGroup(true) below closes the row
                        // and the second closes the column.
                        escaper.startReusableNode();
                        if (escaper.inserting) {
                            escaper.createNode(factory);
                        } else {
                            escaper.useNode();
                        }
                        ComposeTextUtils.updateState(escaper, setMeasurePolicy, rowPolicy);
                        ComposeTextUtils.updateState(escaper, setDensity, rowContext);
                        if (escaper.inserting || !GeneralUtils.matchesInt(escaper.rememberedValue(), rowHashCode)) {
                            HashUtils.applyKeyHash(rowHashCode, escaper, rowHashCode, setState);
                        }
                        ComposeTextUtils.updateState(escaper, setModifier, rowContentModifier);
                        ComposableContent primaryLabel = ButtonLabels.primary;
                        AwaitAction action = this.action;
                        // In this variant showHelp serves as the enabled flag for both buttons.
                        boolean enabled = this.showHelp;
                        ArrangementUtil.button(action, null, enabled, null, null, null, primaryLabel, escaper, 805306368, 506);
                        ArrangementUtil.button(secondAction, null, enabled, null, null, null, ButtonLabels.secondary, escaper, 805306368, 506);
                        escaper.endGroup(true);
                        escaper.endGroup(true);
                    } else {
                        escaper.skipToGroupEnd();
                    }
                    return unit;
                }

    /**
     * Variant 2: content is a MappingIssue, and action and secondAction drive the two buttons.
     */
    public ContentLambda(MappingIssue issue, AwaitAction action, boolean showHelp, AwaitAction secondAction) {
        this.variant = 2;
        this.content = issue;
        this.action = action;
        this.showHelp = showHelp;
        this.closeAction = secondAction;
    }
