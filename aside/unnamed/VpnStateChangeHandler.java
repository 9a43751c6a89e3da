// VpnStateChangeHandler: kind 0 (a library focus-change reference) and kind 2 (a MainActivity task on a list item), waiting for their screens; kinds 1 and default (rename a profile) are built
            case 0:
                /**
                 * obj and obj2 are the previous and new FocusStateValue, and receiver must be a
                 * FocusableNode; any other type throws ClassCastException before anything changes.
                 */
                FocusStateValue previousState = (FocusStateValue) obj;
                FocusStateValue newState = (FocusStateValue) obj2;
                FocusableNode focusableNode = (FocusableNode) this.receiver;
                // Detached nodes ignore focus changes, and nothing happens unless the focused
                // state actually flips.
                if (focusableNode.isAttached) {
                    // a is read once and used for the callback, the pin and bounds branch and the
                    // focus interactions, so all three see the same value.
                    boolean a = newState.isFocused();
                    if (a != previousState.isFocused()) {
                        Transform transform = focusableNode.onFocusChange;
                        if (transform != null) {
                            // onFocusChange hears the new state before pinning, bounds and
                            // interactions are updated.
                            transform.apply(Boolean.valueOf(a));
                        }
                        if (a) {
                            // On gaining focus a VpnStatusCheckTask with kind 2 is started in the
                            // node's coroutine scope before the pin is taken.
                            CharUtils.launch(focusableNode.getCoroutineScope(), null, new VpnStatusCheckTask(focusableNode, null, 2), 3);
                            PatternWrapper reference = new PatternWrapper();
                            // observeReads may store a PinHandle in reference.element. That handle
                            // is pinned and kept so the unfocus branch can release it.
                            NodeObserver.observeReads(focusableNode, new ObserverLambda(9, reference, focusableNode));
                            // When no handle was stored, pin() is skipped and pinnedHandle ends up
                            // null.
                            PinHandle pinHandle = (PinHandle) reference.element;
                            if (pinHandle != null) {
                                pinHandle.pin();
                            } else {
                                pinHandle = null;
                            }
                            // The handle is kept whether or not it is null, so the unfocus branch
                            // releases exactly the one pinned here.
                            focusableNode.pinnedHandle = pinHandle;
                            CoordinatesNode coordinates = focusableNode.coordinates;
                            // Bounds are reported only while the coordinates node is attached.
                            if (coordinates != null && coordinates.getNode().isAttached) {
                                BoundsObserver boundsObserver = focusableNode.getBoundsObserver();
                                if (boundsObserver != null) {
                                    boundsObserver.onPositioned(focusableNode.coordinates);
                                }
                            }
                        } else {
                            // On losing focus the pin is released and cleared, and observers
                            // receive null bounds.
                            PinHandle pinHandle2 = focusableNode.pinnedHandle;
                            if (pinHandle2 != null) {
                                pinHandle2.release();
                            }
                            focusableNode.pinnedHandle = null;
                            // Unlike the focus branch, null bounds are reported without checking
                            // whether the coordinates node is attached.
                            BoundsObserver boundsObserver2 = focusableNode.getBoundsObserver();
                            if (boundsObserver2 != null) {
                                boundsObserver2.onPositioned(null);
                            }
                        }
                        // Invalidation runs after either branch, but only on a real focus flip of
                        // an attached node.
                        NodeUtils.invalidateNode(focusableNode);
                        // Without an interaction channel no events go out and focusInteraction is
                        // left as it is.
                        InteractionChannel interactionSource = focusableNode.interactionSource;
                        if (interactionSource != null) {
                            FocusEvent focusEvent = focusableNode.focusInteraction;
                            // Any earlier FocusEvent gets a matching UnfocusEvent first. Listeners
                            // therefore never see two focus events without an unfocus between
                            // them.
                            if (a) {
                                if (focusEvent != null) {
                                    focusableNode.emitInteraction(interactionSource, new UnfocusEvent(focusEvent));
                                    focusableNode.focusInteraction = null;
                                }
                                FocusEvent focusEvent2 = new FocusEvent();
                                focusableNode.emitInteraction(interactionSource, focusEvent2);
                                focusableNode.focusInteraction = focusEvent2;
                            } else if (focusEvent != null) {
                                focusableNode.emitInteraction(interactionSource, new UnfocusEvent(focusEvent));
                                focusableNode.focusInteraction = null;
                            }
                        }
                    }
                }
                /**
                 * Every path returns Unit, including a detached node and an unchanged focus state.
                 */
                return UnitValue.INSTANCE;
            case 2:
                /**
                 * obj is the list item's PermissionItem, and obj2 is a Boolean passed unchanged to
                 * RequestPermissionsCallback.
                 */
                PermissionItem permission = (PermissionItem) obj;
                boolean booleanValue = ((Boolean) obj2).booleanValue();
                /**
                 * getClass() here serves only as a null check: a null permission throws
                 * NullPointerException before anything is launched.
                 */
                permission.getClass();
                MainActivity mainActivity = (MainActivity) this.receiver;
                int i5 = MainActivity.initialFlags;
                /**
                 * Likewise throws if receiver is null, so no coroutine starts for a missing
                 * activity.
                 */
                mainActivity.getClass();
                // The request runs in a coroutine on Dispatchers.background under the activity's
                // lifecycle scope. This call returns without waiting for it.
                CharUtils.launch(CharUtils.lifecycleScope(mainActivity), Dispatchers.background, new RequestPermissionsCallback(mainActivity, permission, booleanValue, null), 2);
                return UnitValue.INSTANCE;
