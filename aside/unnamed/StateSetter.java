// StateSetter: its library kinds (0-2 store a StateValue, 4 a float transform, default a Vector2 transform), which no job reaches; kind 3 (the rename sheet's alias field) is built
         case 0:
            /**
             * Cases 0, 1 and 2 behave the same way: target, cast to StateValue, replaces value's
             * content, and unit is returned.
             */
            value.setValue((StateValue) (
                  (StateValue) target
            ));
            return unit;

         case 1:
            value.setValue((StateValue) (
                  (StateValue) target
            ));
            return unit;

         case 2:
            value.setValue((StateValue) (
                  (StateValue) target
            ));
            return unit;
         /**
          * Case 4 applies the Transform held by value to target as a Float. The result comes back
          * as a float.
          */
         case 4:
            Float fraction = (Float) (
                  target
            );
            // Only this branch returns something other than UnitValue.
            return ((Number) (
                  (Transform) value.getValue()
            ).apply((Float) (
                  fraction
            ))).floatValue();
         default:
            /**
             * The default case applies the held Transform to a Vector2, discards the result and
             * returns unit.
             */
            Vector2 offset = (Vector2) target;
            ((Transform) value.getValue()).apply(offset);
            return unit;
