/*
 * Draws animated list entries with one of two bodies, chosen by switchIndex. Both bodies run
 * through a three-argument invoke that receives a scope, a ContentScope and an int of flags. Case
 * 0 records an entry's target in a registry, attaches a disposable effect to the visibility scope
 * and renders fourth as the content. Every other index fades and scales an item depending on
 * whether it matches the second captured value, then emits a box node around the content block.
 * Both bodies cache objects through rememberedValue/updateRememberedValue, reading the slots in a
 * fixed order on each pass, and return UnitValue.INSTANCE.
 */
package unnamed;

import java.util.ArrayList;

public final class ContentLambdas extends LambdaImpl implements TriFunction {
    /**
     * Chooses the body in invoke: 0 runs the registry branch, and any other value runs the
     * fade/scale branch.
     */
    public final int switchIndex;
    /**
     * The four captured values are cast differently per branch. In case 0, first is the
     * AnimatedHost, second the registry key, third the ContentRegistry and fourth the
     * ContentBlock. Otherwise first is the ItemKey, second the key it is compared with, third a
     * list and fourth the ItemCallback.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ContentLambdas(Object first, Object second, Object third, Object fourth, int switchIndex) {
        super(3);
        this.switchIndex = switchIndex;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public Object invoke(Object animatedVisibilityScope, Object argument1, Object argument2) {
        int switchIndex = this.switchIndex;
        Object third = this.third;
        Object second = this.second;
        int n = 4;
        Object first = this.first;
        SentinelValue empty = RememberSentinel.EMPTY;

        switch (switchIndex) {
            case 0: {
                VisibilityScope scope = (VisibilityScope) animatedVisibilityScope;
                ContentScope contentScope = (ContentScope) argument1;
                int value = ((Number) argument2).intValue();
                AnimatedHost host = (AnimatedHost) first;
                ContentRegistry registry = (ContentRegistry) third;

                // When neither bit of mask 6 is set, they are filled from a change check on scope:
                // 4 if it changed and 2 if not, using changedInstance instead of changed when bit
                // 8 is set.
                if ((value & 6) == 0) {
                    value |= !((value & 8) == 0 ? contentScope.changed(scope) : contentScope.changedInstance(scope)) ? 2 : n;
                }
                // shouldRun receives the lowest flag bit and whether the bits under mask 0x13
                // differ from 18. When it declines, the else branch skips the whole group.
                if (contentScope.shouldRun(value & 1, (value & 0x13) != 18)) {
                    boolean changed = contentScope.changed(host) | contentScope.changedInstance(second) | contentScope.changedInstance(registry);
                    Object result = contentScope.rememberedValue();
                    // The effect block is rebuilt when host, second or registry changed, or when
                    // the slot still holds the EMPTY sentinel on the first pass.
                    if (changed || result == empty) {
                        result = new ScopeEffectBlock(host, second, registry, 0);
                        contentScope.updateRememberedValue(result);
                    }
                    Effects.disposableEffect(scope, (Transform) result, contentScope);
                    // This runs on every executed pass, not only when the effect block is rebuilt,
                    // so the registry always maps second to the scope's current target.
                    registry.entries.put(second, ((VisibilityScopeImpl) scope).target);
                    result = contentScope.rememberedValue();
                    // ItemScope is created only while its slot is EMPTY and is reused on every
                    // later pass.
                    if (result == empty) {
                        result = new ItemScope();
                        contentScope.updateRememberedValue(result);
                    }
                    ItemScope itemScope = (ItemScope) result;
                    ((ContentBlock) this.fourth).render(
                            itemScope,
                            second,
                            contentScope,
                            0);
                } else {
                    contentScope.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            default: {
                TwoArgBlock content = (TwoArgBlock) animatedVisibilityScope;
                ContentScope contentScope = (ContentScope) argument1;
                int value = ((Number) argument2).intValue();
                ItemCallback callback = (ItemCallback) fourth;
                ItemKey item = (ItemKey) first;
                // This is the same flag fill as case 0, but it is keyed only on the content block:
                // 4 if its instance changed and 2 if not.
                if ((value & 6) == 0) {
                    value |= contentScope.changedInstance(content) ? n : 2;
                }
                // The item is skipped only when the masked bits equal 18 and the scope reports it
                // is skipping; otherwise it is drawn.
                if ((value & 0x13) == 18 && contentScope.isSkipping()) {
                    contentScope.skipToGroupEnd();
                } else {
                    // p is true when this item equals the second captured key, and it selects a
                    // duration of 150 instead of 75.
                    boolean p = Helpers.areEqual(item, (ItemKey) second);
                    int duration;
                    if (p) {
                        duration = 150;
                    } else {
                        duration = 75;
                    }
                    // Selection among several present entries starts after a delay
                    int delay = 0;
                    // Counts the non-null entries of third. For [a, null, b] two remain, so delay
                    // becomes 75; for [a, null] one remains and delay stays 0.
                    if (p) {
                        ArrayList list1 = (ArrayList) third;
                        ArrayList list5 = new ArrayList(list1.size());
                        for (Object entry : list1) {
                            if (entry != null) {
                                list5.add(entry);
                            }
                        }
                        if (list5.size() != 1) {
                            delay = 75;
                        }
                    }
                    TweenTiming fadeSpec = new TweenTiming(duration, delay,
                            Easings.fadeEasing);
                    Object result = contentScope.rememberedValue();
                    // onSelect is rebuilt when item or callback changes, or on the first pass. The
                    // single | makes both change checks run every time.
                    if (contentScope.changed(item) | contentScope.changedInstance(callback) || result == empty) {
                        result = new ActionLambda(9, item, callback);
                        contentScope.updateRememberedValue(result);
                    }
                    ValueProvider onSelect = (ValueProvider) result;
                    result = contentScope.rememberedValue();
                    float f;
                    // The alpha animatable is created only while its slot is EMPTY, so its start
                    // value (0 when p, 1 otherwise) comes from p on the first pass. Later changes
                    // of p reuse the same object.
                    if (result == empty) {
                        if (!p) {
                            f = 1.0f;
                        } else {
                            f = 0.0f;
                        }
                        result = Helpers.createAnimatable(f);
                        contentScope.updateRememberedValue(result);
                    }
                    AnimatedFloat alpha = (AnimatedFloat) result;
                    // Non-short-circuit | runs all four change checks on every pass, and the alpha
                    // effect block is rebuilt if any of them reports a change.
                    boolean changed = contentScope.changedInstance(alpha) | contentScope.changedFlag(p) | contentScope.changedInstance(fadeSpec) | contentScope.changed(onSelect);
                    result = contentScope.rememberedValue();
                    if (changed || result == empty) {
                        result = new AlphaAnimationBlock(alpha, p, fadeSpec, onSelect, null);
                        contentScope.updateRememberedValue(result);
                    }
                    Effects.launchedEffect(contentScope, (TwoArgBlock) result, p);
                    AnimatedValueState alphaState = alpha.state;
                    TweenTiming scaleSpec = new TweenTiming(duration, delay, Easings.scaleEasing);
                    result = contentScope.rememberedValue();
                    // Scale starts at 0.8 when p and at 1 otherwise, and is likewise fixed when it
                    // is first created.
                    if (result == empty) {
                        if (!p) {
                            f = 1.0f;
                        } else {
                            f = 0.8f;
                        }
                        result = Helpers.createAnimatable(f);
                        contentScope.updateRememberedValue(result);
                    }
                    AnimatedFloat scale = (AnimatedFloat) result;
                    changed = contentScope.changedInstance(scale) | contentScope.changedFlag(p) | contentScope.changedInstance(scaleSpec);
                    result = contentScope.rememberedValue();
                    if (changed || result == empty) {
                        result = new ScaleAnimationBlock(scale, p, scaleSpec, null);
                        contentScope.updateRememberedValue(result);
                    }
                    Effects.launchedEffect(contentScope, (TwoArgBlock) result, p);
                    AnimatedValueState scaleState = scale.state;

                    // Reads the animated states' current values: scale fills the first two
                    // arguments and alpha the third.
                    UiModifier background = androidx.compose.ui.graphics.a.b(((Number) scaleState.current.getValue()).floatValue(),
                            ((Number) scaleState.current.getValue()).floatValue(), ((Number) alphaState.current.getValue()).floatValue(), 0.0f,
                            null, 131064);
                    boolean itemChanged = contentScope.changed(item);
                    result = contentScope.rememberedValue();
                    // The semantics lambda is recreated only when item changes.
                    if (itemChanged || result == empty) {
                        result = new ItemLambda(25, item);
                        contentScope.updateRememberedValue(result);
                    }
                    UiModifier modifier = SemanticsModifiers.withProperties(background, false, (Transform) result);
                    MeasurePolicyRef measurePolicy = BoxPolicies.measurePolicy(Alignments.defaultAlignment, false);
                    int compositeHash = Effects.compositeKeyHash(contentScope);
                    LocalValues locals = contentScope.currentLocals();
                    UiModifier materialized = ModifierMaterializer.materialize(contentScope, modifier);
                    NodeFactory constructor = NodeSetters.constructor;
                    // Node emission must run in this order: start, create or reuse, the setters,
                    // the content, and finally endNode.
                    contentScope.startReusableNode();
                    // inserting decides between building a new node with the constructor and
                    // reusing the existing one.
                    if (contentScope.inserting) {
                        contentScope.createNode(constructor);
                    } else {
                        contentScope.useNode();
                    }
                    ComposeTextUtils.updateState(contentScope, NodeSetters.setMeasurePolicy, measurePolicy);
                    ComposeTextUtils.updateState(contentScope, NodeSetters.setLocals, locals);
                    HashSetter hashSetter = NodeSetters.setCompositeHash;
                    // The composite hash is written only on insertion or when it differs from the
                    // remembered value.
                    if (contentScope.inserting || !Helpers.areEqual(contentScope.rememberedValue(), compositeHash)) {
                        Snippets.applyCompositeHash(compositeHash, contentScope, compositeHash, hashSetter);
                    }
                    ComposeTextUtils.updateState(contentScope, NodeSetters.setModifier, materialized);
                    // The content block runs between node start and end, receiving the flags
                    // masked by 0xe, which drops the lowest bit.
                    content.call(contentScope, value & 0xe);
                    contentScope.endNode(true);
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
