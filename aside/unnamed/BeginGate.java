/*
 * Reading begin$ forces GateHolder to initialize, then stores true.
 */
package unnamed;

public interface BeginGate {
    public static final boolean begin$ = begin$();

    static boolean begin$() {
        GateHolder holder = GateHolder.INSTANCE;
        return true;
    }
}
