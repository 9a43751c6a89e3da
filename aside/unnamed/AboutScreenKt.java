package unnamed;

import java.util.List;

public abstract class AboutScreenKt {
   /**
    * Five sections in display order. Each has a scope, a title string and one or two body
    * paragraphs.
    */
   public static final List aboutSections = GeneralUtils.asList(
      new AboutEntry[]{
         new AboutEntry(
            Scope.Routing,
            com.renvoria.router.R.string.about_routing_title,
            GeneralUtils.singletonList(
               com.renvoria.router.R.string.about_routing_body
            )
         ),

         new AboutEntry(
            Scope.Dns,
            com.renvoria.router.R.string.about_dns_title,
            GeneralUtils.asList(
               new Integer[]{
                  com.renvoria.router.R.string.about_dns_body_1,
                  com.renvoria.router.R.string.about_dns_body_2
               }
            )
         ),

         new AboutEntry(
            Scope.ProfileDns,
            com.renvoria.router.R.string.about_profile_dns_title,
            GeneralUtils.singletonList(
               com.renvoria.router.R.string.about_profile_dns_body
            )
         ),

         new AboutEntry(
            Scope.Blocked,
            com.renvoria.router.R.string.about_blocked_title,
            GeneralUtils.asList(
               new Integer[] {
                  com.renvoria.router.R.string.about_blocked_body_1,
                  com.renvoria.router.R.string.about_blocked_body_2
               }
            )
         ),

         new AboutEntry(
            Scope.Credentials,
            com.renvoria.router.R.string.about_credentials_title,
            GeneralUtils.singletonList(
               com.renvoria.router.R.string.about_credentials_body
            )
         )
      }
   );

   /**
    * Composes one about section as a surface with a title and a body. The update block re-runs it
    * with the same arguments.
    */
   public static final void renderAboutSection(
      Scope section,
      AwaitAction title,
      AwaitAction body,
      CallbackHolder modifier,
      Composer composer,
      int changedFlags
   ) {
      // These getClass() calls only throw NullPointerException for a null section, title or body.
      section.getClass();
      title.getClass();
      body.getClass();
      composer.startGroup(-2069110603);
      // Each argument gets a bit pair: the higher bit when the composer saw a change, the lower
      // one when it did not.
      int flags = changedFlags
         | (composer.changed(section.ordinal()) ? 4 : 2)
         | (composer.changedInstance(title) ? 32 : 16)
         | (composer.changedInstance(body) ? 256 : 128)
         | 0xc00;

      CallbackHolder usedModifier;
      // The body is re-run unless every checked argument reported unchanged and the composer
      // allows skipping.
      if (composer.shouldCompose(flags & 1, (flags & 0x493) != 1170)) {
         ScopeRef scopeRef = CompositionUtils.rememberScope(composer);
         boolean sectionChanged = (flags & 0xe) == 4;
         boolean changed = composer.changed(scopeRef) | sectionChanged;
         Object effect = composer.rememberedValue();
         // The effect is rebuilt only when the section or the remembered scope changed, or nothing
         // was remembered yet.
         if (changed || effect == EmptyValue.INSTANCE) {
            effect = new SuspendTask(scopeRef, section, null, 0);
            composer.updateRemembered(effect);
         }

         // The effect is keyed on section, so a new section restarts it.
         MathUtil.launchEffect(composer, (Function2) effect, section);
         StyleHolder style = new StyleHolder();
         Transition titleContent = StateFlowFactory.rememberLambda(
            750181233,
            new ActionLambda(title, 0),
            composer
         );
         Transition bodyContent = StateFlowFactory.rememberLambda(
            1616101702,
            new DetailLambda(0, scopeRef, body),
            composer
         );
         // The given modifier is replaced by the empty one while composing
         usedModifier = EmptyCallbackHolder.INSTANCE;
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
         composer.skipToGroupEnd();
         // When skipped, the caller's modifier is kept for the next restart.
         usedModifier = modifier;
      }

      ScopeEntry entry = composer.endRestartGroup();
      if (entry != null) {
         // The restart block receives usedModifier, so after composing it passes the empty
         // modifier rather than the original.
         entry.updateBlock = new ScopedAction(section, title, body, usedModifier, changedFlags);
      }
   }

}
