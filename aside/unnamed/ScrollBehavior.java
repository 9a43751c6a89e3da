/*
 * Drag contract made of a suspending drag that takes a priority and a block, dragBy for each float
 * delta, and an in-progress flag; shouldStart and shouldEnd return true unless overridden.
 */
package unnamed;

public interface ScrollBehavior {
    Object drag(PriorityLevel priority, BinaryFunction block, ResumableBase continuation);

    float dragBy(float f);

    boolean isInProgress();

    default boolean shouldStart() {
        return true;
    }

    default boolean shouldEnd() {
        return true;
    }
}
