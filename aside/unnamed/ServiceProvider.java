// ServiceProvider: ids 5-10 and 19-28 (library defaults), 11-18 (the screens' icons) and the default indication, waiting for the UI
            case 5:
                // Ids 5 and 6 provide null.
                return null;
            case 6:
                return null;
            case 7:
                // Id 7 has no default: it reports an error and throws, so a value must always be
                // supplied.
                ComposerErrors.reportError("Unexpected call to default provider");
                throw new IllegalStateTransitionException();
            case 8:
                return Boolean.TRUE;
            case 9:
                return unitValue;
            case 10:
                return unitValue;
            case 11:
                {
                    IconCache iconCache = IconFactory.cache;
                    return IconFactory.create("Power", new PathLambda(22));
                }
            case 12:
                {
                    IconCache iconCache = IconFactory.cache;
                    // A 24×24 vector with a 24×24 viewport, drawn as one path in the palette's
                    // default color.
                    VectorBuilder builder = new VectorBuilder("ExampleApp.".concat("Shield"), 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224);
                    VectorBuilder.addPath(builder, PathParser.parse("M12,2 L4,5.2 L4,11 C4,16 7.4,20.5 12,22 C16.6,20.5 20,16 20,11 L20,5.2 Z M10.6,15.6 L7.4,12.4 L8.8,11 L10.6,12.8 L15.2,8.2 L16.6,9.6 Z"), 1, new SolidFill(Palette.defaultColor), null, 0.0f, 0, 0, 16372);
                    return builder.build();
                }
            case 13:
                {
                    IconCache iconCache = IconFactory.cache;
                    return IconFactory.create("Server", new PathLambda(20));
                }
            case 14:
                {
                    IconCache iconCache = IconFactory.cache;
                    return IconFactory.create("Eye", new PathLambda(21));
                }
            case 15:
                {
                    IconCache iconCache = IconFactory.cache;
                    return IconFactory.create("EyeOff", new PathLambda(23));
                }
            case 16:
                {
                    IconCache iconCache = IconFactory.cache;
                    return IconFactory.create("Sun", new PathLambda(25));
                }
            case 17:
                {
                    IconCache iconCache = IconFactory.cache;
                    return IconFactory.create("Signpost", new PathLambda(19));
                }
            case 18:
                {
                    IconCache iconCache = IconFactory.cache;
                    return IconFactory.create("Moon", new PathLambda(24));
                }
            case 19:
                return DefaultValues.fallback;
            case 20:
                return Boolean.FALSE;
            case 21:
                return unitValue;
            case 22:
                return unitValue;
            case 23:
                return unitValue;
            case 24:
                return unitValue;
            case 25:
                return unitValue;
            case 26:
                return unitValue;
            case 27:
                return unitValue;
            case 28:
                return unitValue;
            default:
                {
                    IndicationKey indicationKey = androidx.compose.foundation.c.a;
                    return DefaultIndication.instance;
                }
