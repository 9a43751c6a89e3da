// ServiceProvider: ids 5-10 and 19-28 (library defaults), 14-16 and 18 (the screens' other icons) and the default indication, waiting for the UI; ids 11-13 and 17 (Power, Shield, Server, Signpost) are built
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
