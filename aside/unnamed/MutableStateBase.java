/*
 * Declares an abstract class with no members of its own that extends GeneralUtils.
 */
package unnamed;

public abstract class MutableStateBase extends GeneralUtils {}
