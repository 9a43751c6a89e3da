// SwitchedFunction: its screen kinds (1, 4, with their constructor) waiting for their screens, and its library kinds (2 drag, default scroll); kinds 3, 5 and 6 (the profile list's restart blocks and its rows' menu button) are built
    /**
     * This constructor ignores its fourth argument; the fifth becomes kind.
     */
    public SwitchedFunction(Object obj, Object obj2, LambdaBase obj3, int i, int i2) {
        // kind picks the branch that runs later, and that branch casts first, second and third
        // back to its own types, so the objects passed in must match the kind or the casts fail.
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

            /**
             * Kind 1 passes its three stored objects and the incoming scope on to screenContent.
             * The second argument is only cast, and getClass makes a null there fail at once.
             */
            case 1:
                CallbackHolder callbackHolder = (CallbackHolder) this.first;
                ScreenModel screenModel = (ScreenModel) this.second;
                ComposableBlock block = (ComposableBlock) this.third;
                ((Integer) obj2).getClass();
                ArrangementUtil.screenContent(callbackHolder, screenModel, block, (ContentScope) obj, Bits.updateChangedFlags(385));
                return UnitValue.INSTANCE;
            /**
             * Kind 2 handles one drag event. lastPosition and tracker are held by this object, so
             * they carry over from one event to the next.
             */
            case 2:
                DragNode dragNode = (DragNode) this.first;
                LongHolder lastPosition = (LongHolder) this.second;
                VelocityTrack tracker = (VelocityTrack) this.third;
                PointerChange change = (PointerChange) obj;
                OffsetValue delta = (OffsetValue) obj2;
                // If the node's root position moved since the last event, the offset shifts by the
                // same amount. Example: last (0,0), now (5,0) adds (5,0) to the offset.
                long d = ColorUtils.requireLayoutCoordinates(dragNode).toRootOffset(0L);
                if (!OffsetValue.isEqual(d, lastPosition.value)) {
                    long d2 = OffsetValue.minus(d, lastPosition.value);
                    dragNode.offset = OffsetValue.plus(dragNode.offset, d2);
                }
                /**
                 * The new root position is stored even when it did not move, so the next event
                 * compares against the latest position.
                 */
                lastPosition.value = d;
                // Velocity is tracked against the adjusted offset. The raw delta goes to the sink
                // only when one is set.
                NodeUtils.trackVelocity(tracker, change, dragNode.offset);
                EventSink sink = dragNode.events;
                if (sink != null) {
                    sink.trySend(new DragDelta(delta.packed));
                }
                return UnitValue.INSTANCE;
            /**
             * Kind 4 draws an icon button. Its click action is cached in the content scope's
             * remembered slot instead of being rebuilt on every pass.
             */
            case 4:
                NavigatorState navigatorState = (NavigatorState) this.first;
                ProfileListState profileListState = (ProfileListState) this.second;
                MutableStateValue selectedState = (MutableStateValue) this.third;
                ContentScope contentScope = (ContentScope) obj;
                int intValue = ((Integer) obj2).intValue();
                // The content runs only when the changed bits call for it; otherwise the group is
                // skipped as a whole.
                if (contentScope.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // The non-short-circuit | makes both changedInstance calls run every time,
                    // even when the first already reports a change.
                    boolean h = contentScope.changedInstance(navigatorState) | contentScope.changedInstance(profileListState);
                    Object remembered = contentScope.rememberedValue();
                    // The click action is recreated only when the navigator or list state instance
                    // changes.
                    if (h || remembered == Composers.EMPTY) {
                        // selectedState is captured only when the action is rebuilt. A new
                        // selectedState instance alone, with the same navigator and list state,
                        // keeps the old action.
                        remembered = new ProfileSelectionAction(navigatorState, profileListState, selectedState, 8);
                        contentScope.updateRememberedValue(remembered);
                    }
                    // The remembered value is cast to AwaitAction. This holds because the branch
                    // above stores a ProfileSelectionAction whenever the slot is empty.
                    ArrangementUtil.iconButton((AwaitAction) remembered, null, false, null, null, null, StateFlowFactory.buttonContent, contentScope, 805306368, 510);
                } else {
                    contentScope.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            /**
             * The default kind is one scroll step. Its second argument is cast to Float and
             * null-checked through getClass, but its value is not used.
             */
            default:
                // consumed holds the total scrolled so far, so each call scrolls only the
                // remainder. Example: value 30, consumed 10 scrolls 20; if 15 is taken, consumed
                // becomes 25.
                FloatHolder consumed = (FloatHolder) this.first;
                ScrollLogic scrollLogic = (ScrollLogic) this.second;
                ScrollScopeImpl scrollScope = (ScrollScopeImpl) this.third;
                float floatValue = ((Float) obj).floatValue();
                ((Float) obj2).getClass();
                /**
                 * Only the part not yet consumed is scrolled. It is reversed if needed and turned
                 * into an offset before performScroll runs on the scope's state.
                 */
                long scrollOffset = scrollLogic.toOffset(scrollLogic.reverseIfNeeded(floatValue - consumed.value));
                ScrollLogic scrollLogic2 = scrollScope.state;
                // The result is reversed again so that consumed stays in the caller's direction.
                float d3 = scrollLogic.reverseIfNeeded(scrollLogic.toFloat(scrollLogic2.performScroll(scrollLogic2.scrollSource, scrollOffset, 1)));
                /**
                 * consumed grows by what performScroll took, not by what was asked. A partial
                 * scroll leaves the rest to be retried on the next call with the same total.
                 */
                consumed.value += d3;
                return UnitValue.INSTANCE;
