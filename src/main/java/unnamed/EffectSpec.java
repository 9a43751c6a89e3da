package unnamed;

/** Something SessionController.applyEffects does once the controller's lock is released. */
public interface EffectSpec {
}
