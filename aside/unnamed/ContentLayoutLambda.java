/*
 * Composes a box-layout node around captured content. Unless the composer allows the group to be
 * skipped, it remembers a StateSetter for the captured state and uses it to wrap the captured
 * modifier through the layout helper. It then emits the node with a box measure policy and
 * composes the content inside it before closing the group.
 */
package unnamed;

public final class ContentLayoutLambda implements BiLambda {
    public final CallbackHolder modifier;
    public final MutableValue state;
    public final Transition content;

    public ContentLayoutLambda(CallbackHolder modifier, MutableValue state, Transition content) {
        this.modifier = modifier;
        this.state = state;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ContentScope composer = (ContentScope) obj;
        int changed = ((Number) obj2).intValue();
        // The second argument is false only when the low two bits of changed are exactly 2; for
        // example, changed=6 gives 6&3=2. When shouldExecute returns false, the whole group is
        // skipped.
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            Object remembered = composer.rememberedValue();
            // The setter is created only while the slot still holds the empty sentinel, so
            // recompositions reuse the same instance.
            if (remembered == ComposerSentinels.empty) {
                remembered = new StateSetter(this.state, 0);
                composer.updateRememberedValue(remembered);
            }
            Transform transform = (Transform) remembered;
            CallbackHolder modifier = androidx.compose.ui.layout.a.d(this.modifier, transform);
            BoxPolicy measurePolicy = BoxPolicies.measurePolicy(ContextKeys.boxAlignment, true);
            int compositeKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValueMap compositionLocalMap = composer.currentLocalMap();
            CallbackHolder modifier2 = ModifierMaterializer.materialize(composer, modifier);
            UiNodeFactory.companion.getClass();
            NodeConstructor constructor = UiNodeSetters.constructor;
            composer.startReusableNode();
            // A new node is built with the constructor only while inserting; on recomposition the
            // existing node is reused.
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            ComposeTextUtils.updateState(composer, UiNodeSetters.setMeasurePolicy, measurePolicy);
            ComposeTextUtils.updateState(composer, UiNodeSetters.setLocalMap, compositionLocalMap);
            NodeSetter setCompositeKeyHash = UiNodeSetters.setKeyHash;
            // The key hash is written only when inserting or when the remembered slot no longer
            // equals it.
            if (composer.inserting || !GeneralUtils.areEqual(composer.rememberedValue(), compositeKeyHash)) {
                HashUtils.applyKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash);
            }
            NodeSetter setModifier = UiNodeSetters.setModifier;
            ComposeTextUtils.updateState(composer, setModifier, modifier2);
            // Content is composed after every node property is set and before endGroup closes the
            // node's group.
            this.content.invoke(composer, 0);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        return UnitValue.instance;
    }
}
