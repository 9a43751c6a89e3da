/*
 * Builds the lazy list behind the About screen. The items builder adds one item per aboutSections
 * entry, keyed by its section and drawn by section(), then one last item keyed null that holds
 * InfoSectionContent with action. The list fills the whole size inside the enclosing padding.
 */
package unnamed;

/**
 * Kind 0: the About screen's content, a list kept in the screen's list state: each section of
 * aboutSections with its title and paragraphs, and at the end the licenses link, which runs action.
 */
public final class DetailLambda implements Function3 {
    public final int kind;
    /**
     * The list state passed to the lazy list, which keeps the scroll position across
     * recompositions.
     */
    public final ScopeRef state;
    public final AwaitAction action;

    public DetailLambda(int kind, ScopeRef state, AwaitAction action) {
        this.kind = kind;
        this.state = state;
        this.action = action;
    }

    @Override
    public Object invoke(Object padding, Object composer, Object changed) {
        ContentScope c = (ContentScope) composer;
        // The lazy list calls this builder to learn its items; items appear in the order they are
        // added, so the licenses link always comes after every section.
        Transform items = list -> {
            for (Object item : AboutScreenKt.aboutSections) {
                AboutEntry entry = (AboutEntry) item;
                // Each section item is keyed by its AboutSection, so the item stays tied to its
                // section if the list changes.
                ListBuilder.addItem((ListBuilder) list, entry.section, new Transition(-1463592117, (Function3) (scope, itemComposer, flags) -> {
                    section(entry, (ContentScope) itemComposer);
                    return UnitValue.INSTANCE;
                }, true), 0);
            }
            ListBuilder.addItem((ListBuilder) list, null, new Transition(1370217393, (Function3) (scope, itemComposer, flags) -> {
                // The trailing item passes action through unchanged, so clicking the licenses link
                // runs exactly what the caller supplied.
                new InfoSectionContent(action, 0).invoke(new androidx.compose.foundation.layout.ColumnScopeInstance(), itemComposer, 0);
                return UnitValue.INSTANCE;
            }, true), 1);
            return UnitValue.INSTANCE;
        };
        MathUtil.lazyList(0, 0, state, null, null, c, null, items, null,
                androidx.compose.foundation.layout.PaddingKt.padding(androidx.compose.foundation.layout.SizeKt.FillWholeMaxSize, (BoxScope) padding),
                androidx.compose.foundation.layout.PaddingKt.paddingValues(16, 0), false);
        return UnitValue.INSTANCE;
    }

    /** A section: its title, then its paragraphs. */
    private static void section(AboutEntry entry, ContentScope composer) {
        // The text styles are read once, and titles and paragraphs share them.
        TextTheme styles = (TextTheme) composer.consume(TextStyles.local);
        HomeScreens.node(LayoutUtils.measurePolicy(new SpacedArrangement(8, new ArrangementAlignment(0)), ContextKeys.horizontalAlignment, composer, 0),
                androidx.compose.foundation.layout.PaddingKt.padding(EmptyModifier.INSTANCE, 0, 16, 0, 0, 13), composer, () -> {
            TextUtil.text(NodeUtils.stringResource(entry.titleRes, composer), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    styles.titleStyle, composer, 0, 0, 65534);
            // Paragraphs are string resource ids, each shown as its own text in order; an entry
            // with no paragraphs shows only its title.
            for (Object paragraph : entry.paragraphs) {
                TextUtil.text(NodeUtils.stringResource((Integer) paragraph, composer), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        styles.bodyStyle, composer, 0, 0, 65534);
            }
        });
    }
}
