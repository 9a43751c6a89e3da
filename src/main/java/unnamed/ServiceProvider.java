/*
 * Acts as a factory keyed by providerId. For ids 2 to 4 and 11 to 18, each call builds a new
 * object: a VpnSessionManager, a single-thread executor, a two-thread pool or a vector icon.
 * Callers wanting one shared instance must keep the result themselves.
 */
package unnamed;

import com.renvoria.dreyvpn.vpn.VpnSessionManager;

import java.util.concurrent.Executors;

// Supplies default values and services selected by providerId.
public final class ServiceProvider implements AwaitAction {
    /**
     * Fixed at construction; it selects the branch that invoke takes.
     */
    public final int providerId;

    public ServiceProvider(int providerId) {
        this.providerId = providerId;
    }

    /**
     * Returns a default for each providerId. Ids 0 and 1 return unit, and any id not listed throws
     * UnsupportedOperationException.
     */
    @Override
    public final Object invoke() {
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.providerId) {
            case 0:
                return unitValue;
            case 1:
                return unitValue;
            case 2:
                {
                    return new VpnSessionManager();
                }
            case 3:
                {
                    // Returns a new single-thread executor whose threads come from
                    // NamedThreadFactory(1). The caller owns its shutdown.
                    return Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
                }
            case 4:
                {
                    // A fixed pool of two threads built by NamedThreadFactory(0).
                    return Executors.newFixedThreadPool(2, new NamedThreadFactory(0));
                }
            case 11:
                {
                    // Each icon case passes a name and a PathLambda with its own int selector; the
                    // selectors do not follow the id order.
                    return IconFactory.create("Power", new PathLambda(22));
                }
            case 12:
                {
                    // The shield icon is built inline: a vector with 24 for each of its four size
                    // arguments and a name with a fixed prefix. One parsed path is filled with the
                    // palette's default color, then the vector is built.
                    VectorBuilder builder = new VectorBuilder("ExampleApp.".concat("Shield"), 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224);
                    VectorBuilder.addPath(builder, PathParser.parse("M12,2 L4,5.2 L4,11 C4,16 7.4,20.5 12,22 C16.6,20.5 20,16 20,11 L20,5.2 Z M10.6,15.6 L7.4,12.4 L8.8,11 L10.6,12.8 L15.2,8.2 L16.6,9.6 Z"), 1, new SolidFill(Palette.defaultColor), null, 0.0f, 0, 0, 16372);
                    return builder.build();
                }
            case 13:
                {
                    return IconFactory.create("Server", new PathLambda(20));
                }
            case 14:
                {
                    return IconFactory.create("Eye", new PathLambda(21));
                }
            case 15:
                {
                    return IconFactory.create("EyeOff", new PathLambda(23));
                }
            case 16:
                {
                    return IconFactory.create("Sun", new PathLambda(25));
                }
            case 17:
                {
                    return IconFactory.create("Signpost", new PathLambda(19));
                }
            case 18:
                {
                    return IconFactory.create("Moon", new PathLambda(24));
                }
        }
        // Ids 5 to 10, and any id outside the cases, reach this throw with the id in the message.
        throw new UnsupportedOperationException("provider " + this.providerId);
    }
}
