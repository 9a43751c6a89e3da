package unnamed;

// Kind 0 supplies the default value; any other kind attaches or detaches the
// delegated node so that it matches whether a configuration is present.
public final class StateToggleTask extends LambdaBase implements Producer {
   public final int kind;
   public final DelegatingHostNode host;

   public StateToggleTask(DelegatingHostNode host, int kind) {
      super(0);
      this.kind = kind;
      this.host = host;
   }

   @Override
   public Object invoke() {
      int kind = this.kind;
      DelegatingHostNode host = this.host;
      switch(kind) {
         case 0:
            // Case 0 reads the configuration, but the value does not affect the result; it always
            // returns DefaultValues.standard.
            HostConfiguration state = (HostConfiguration)SharedUtils.currentValueOf(host, ConfigurationLocals.current);
            return DefaultValues.standard;
         default:
            state = (HostConfiguration)SharedUtils.currentValueOf(host, ConfigurationLocals.current);
            DelegatedNode overlay = host.childNode;
            // A null configuration detaches any attached overlay and clears the record. A present
            // one attaches a layer only when none is recorded, so repeated calls never stack layers.
            if (state == null) {
               if (overlay != null) {
                  host.undelegate(overlay);
                  host.childNode = null;
               }
            } else if (overlay == null) {
               HostValueLambda config = new HostValueLambda(0, host);
               // The new layer gets a kind-0 task, which supplies the default value.
               StateToggleTask handler = new StateToggleTask(host, 0);
               InteractionStream bridge = host.interactionSource;
               boolean isLeft = host.bounded;
               float edgePx = host.radius;
               DefaultsValue defaults = LayoutDefaults.Default;
               DelegatedNode newLayer = new DelegatedNode(bridge, isLeft, edgePx, config, handler);
               host.delegate(newLayer);
               // Recorded so a later call sees the layer and does not delegate a second one.
               host.childNode = newLayer;
            }
            return UnitValue.INSTANCE;
      }
   }
}
