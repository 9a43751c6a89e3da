/*
 * Composes two screens. renderAboutSection shows the five aboutSections in a surface with a top
 * bar and starts a remembered task for the requested section. licensesScreen fills a text state
 * through a state machine and shows it as the single item of a lazy list under a top bar. The back
 * and licenses actions arrive as AwaitAction values, and the composer calls must stay balanced
 * between each start and end group.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public abstract class AboutScreenKt {
   /**
    * Five sections in display order. Each has a section, a title string and one or two body
    * paragraphs.
    */
   public static final List aboutSections = GeneralUtils.asList(
      new AboutEntry[]{
         new AboutEntry(
            AboutSection.Routing,
            com.renvoria.router.R.string.about_routing_title,
            GeneralUtils.singletonList(
               com.renvoria.router.R.string.about_routing_body
            )
         ),

         new AboutEntry(
            AboutSection.Dns,
            com.renvoria.router.R.string.about_dns_title,
            GeneralUtils.asList(
               new Integer[]{
                  com.renvoria.router.R.string.about_dns_body_1,
                  com.renvoria.router.R.string.about_dns_body_2
               }
            )
         ),

         new AboutEntry(
            AboutSection.ProfileDns,
            com.renvoria.router.R.string.about_profile_dns_title,
            GeneralUtils.singletonList(
               com.renvoria.router.R.string.about_profile_dns_body
            )
         ),

         new AboutEntry(
            AboutSection.Blocked,
            com.renvoria.router.R.string.about_blocked_title,
            GeneralUtils.asList(
               new Integer[] {
                  com.renvoria.router.R.string.about_blocked_body_1,
                  com.renvoria.router.R.string.about_blocked_body_2
               }
            )
         ),

         new AboutEntry(
            AboutSection.Credentials,
            com.renvoria.router.R.string.about_credentials_title,
            GeneralUtils.singletonList(
               com.renvoria.router.R.string.about_credentials_body
            )
         )
      }
   );

   /**
    * Composes the About screen, opened at section: a surface with a top bar, whose back button runs
    * onBack, and the list of aboutSections, whose licenses link runs onLicenses. The update block re-runs
    * it with the same arguments.
    */
   public static final void renderAboutSection(
      AboutSection section,
      AwaitAction onBack,
      AwaitAction onLicenses,
      CallbackHolder modifier,
      ContentScope composer,
      int changedFlags
   ) {
      // These getClass() calls only throw NullPointerException for a null section, onBack or onLicenses.
      section.getClass();
      onBack.getClass();
      onLicenses.getClass();
      composer.startGroup(-2069110603);
      // Each argument adds one of two bits: section adds 4 if changed, else 2; onBack adds 32 or
      // 16; onLicenses adds 256 or 128; 0xc00 is always added. With changedFlags 0 and nothing
      // changed, this gives 0xC92.
      int flags = changedFlags
         | (composer.changed(section.ordinal()) ? 4 : 2)
         | (composer.changedInstance(onBack) ? 32 : 16)
         | (composer.changedInstance(onLicenses) ? 256 : 128)
         | 0xc00;

      CallbackHolder usedModifier;
      // Continuing the example, 0xC92 masked with 0x493 is 0x492, which is 1170, so the second
      // test is false. Any changed argument swaps its bit and makes the test true.
      if (composer.shouldExecute(flags & 1, (flags & 0x493) != 1170)) {
         ScopeRef scopeRef = CompositionUtils.rememberScope(composer);
         // True when the section bits equal 4, as set when composer.changed(section.ordinal())
         // reported a change and changedFlags adds nothing there.
         boolean sectionChanged = (flags & 0xe) == 4;
         boolean changed = composer.changed(scopeRef) | sectionChanged;
         Object effect = composer.rememberedValue();
         // A new SuspendTask is built only when the scope or section changed, or when nothing was
         // remembered yet. Otherwise the remembered task is reused across recompositions.
         if (changed || effect == Composers.EMPTY) {
            effect = new SuspendTask(scopeRef, section, null, 0);
            composer.updateRememberedValue(effect);
         }

         // Hands the remembered task to launchEffect together with section.
         MathUtil.launchEffect(composer, (Function2) effect, section);
         StyleHolder style = new StyleHolder();
         // The top-bar content wraps onBack; both lambdas are remembered under fixed keys so the
         // same slots are reused on every pass.
         Transition titleContent = StateFlowFactory.rememberLambda(
            750181233,
            new ActionLambda(onBack, 0),
            composer
         );
         // The body content captures the scope and onLicenses for the licenses link.
         Transition bodyContent = StateFlowFactory.rememberLambda(
            1616101702,
            new DetailLambda(0, scopeRef, onLicenses),
            composer
         );
         // Both branches leave the caller's modifier here, so the update block built below always
         // receives it.
         usedModifier = modifier;
         MaterialSurfaces.Surface(
            usedModifier,
            titleContent,
            null,
            null,
            null,
            0,
            0L,
            0L,
            style,
            bodyContent,
            composer,
            805306422,
            252
         );
      } else {
         // Nothing is composed on this path, and the content from the previous pass stays in
         // place.
         composer.skipToGroupEnd();
         usedModifier = modifier;
      }

      // The result can be null; then no update block is attached and the group is not re-run
      // through one.
      ScopeEntry entry = composer.endRestartGroup();
      if (entry != null) {
         // The restart block receives the caller's modifier.
         entry.updateBlock = new ScopedAction(section, onBack, onLicenses, usedModifier, changedFlags);
      }
   }

   /**
    * The Licenses screen: the licenses of the libraries the program is built with, which body 15
    * of SuspendStateMachine reads from the context's resources, under a top bar whose back button
    * runs back.
    */
   public static final void licensesScreen(Context context, AwaitAction back, ContentScope composer, int changedFlags) {
      composer.startGroup(-1184936542);
      // The text starts as the empty string and is replaced once case 15 of SuspendStateMachine
      // produces it; until then the list shows empty text.
      MutableValue text = CompositionUtils.produceState("", context, new SuspendStateMachine(context, null, 15), composer, 0);
      // Ignores its changed argument and always draws the titled top bar with back as its action.
      Function2 topBar = (c, changed) -> {
         ActionLambda.topBar(com.renvoria.router.R.string.licenses_title, back, null, (ContentScope) c);
         return UnitValue.INSTANCE;
      };
      // The content lambda casts its first argument to BoxScope and uses it as padding on a
      // fill-max-size modifier for the list.
      MaterialSurfaces.Surface(null, topBar, null, null, null, 0, 0L, 0L, new StyleHolder(), (Function3) (padding, c, changed) -> {
         Transform items = list -> {
            // Adds exactly one item, which holds the whole licenses text.
            ListBuilder.addItem((ListBuilder) list, null, new Transition(-407519823, (Function3) (scope, c2, flags) -> {
               // The state is read inside the item, so each new value produced by the state
               // machine reaches the text.
               HomeScreens.text((String) text.getValue(), (ContentScope) c2);
               return UnitValue.INSTANCE;
            }, true), 1);
            return UnitValue.INSTANCE;
         };
         // The list gets the padded modifier and content padding from paddingValues(16, 0).
         MathUtil.lazyList(0, 0, null, null, null, (ContentScope) c, null, items, null,
               androidx.compose.foundation.layout.PaddingKt.padding(androidx.compose.foundation.layout.SizeKt.FillWholeMaxSize, (BoxScope) padding),
               androidx.compose.foundation.layout.PaddingKt.paddingValues(16, 0), false);
         return UnitValue.INSTANCE;
      }, composer, 805306422, 253);
      composer.endRestartGroup();
   }
}
