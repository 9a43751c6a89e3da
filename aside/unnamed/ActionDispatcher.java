// ActionDispatcher: kinds 0-4 and 14/default (library: content capture, delegates, list state, focus, dismiss), which no job reaches, and 7 and 9 (activity tasks: kind 3, which nothing tells, and a reload of the host mappings in use, which the host-mapping screen needs no control for: it reads them again whenever what it shows changes); kinds 5, 6, 8 and 10-13 are built
            // On API 30+ the view is configured first. Below API 29, or when the view has no
            // content capture session, this returns null.
            case 0:
                {
                    // Kind 0 treats the receiver as a View. The cast throws ClassCastException for
                    // any other receiver, so this kind needs a View.
                    View view = (View) this.receiver;
                    // The SDK level is read once, so both version checks below test the same
                    // value.
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= 30) {
                        ViewApi30.configure(view);
                    }
                    if (sdk >= 29) {
                        // The session is looked up only from API 29, the level where the platform
                        // added content capture sessions. A null session leaves result untouched.
                        ContentCaptureSession captureSession = ViewApi29.getContentCaptureSession(view);
                        if (captureSession != null) {
                            // The wrapper keeps both the session and the view it came from.
                            result = new CompatWrapper(captureSession, view);
                        }
                    }
                    return result;
                }
            case 1:
                /**
                 * Kind 1 returns whatever the receiver's resolve produces, without checking or
                 * wrapping it.
                 */
                return ((DelegateSource) this.receiver).resolve();
            /**
             * Kind 2 replaces the holder's list state with a wrapped empty value, passing null as
             * the first argument. It returns the unit marker, not the new state.
             */
            case 2:
                {
                    ((ListStateHolder) this.receiver).state.updateState(null, CommonUtils.wrap(EmptyValues.EMPTY));
                    return UnitResult.INSTANCE;
                }
            // Flushes the pending focus invalidations, then clears both sets and resets
            // `scheduled` so a later change can schedule a new flush.
            case 3:
                {
                    // Inactive is kept in a local because both sweeps and the final root check
                    // compare against it.
                    FocusStatus inactive = FocusStatus.Inactive;
                    FocusInvalidator invalidator = (FocusInvalidator) this.receiver;
                    // Both pending sets belong to the invalidator. They are read throughout this
                    // kind and emptied only at the very end.
                    HashedSet targets = invalidator.focusTargets;
                    HashedSet events = invalidator.focusEvents;
                    FocusOwnerState owner = invalidator.owner;
                    // This local copy drives the choice below. The final reset check reads
                    // owner.activeTarget again rather than reusing it.
                    FocusTargetNode active = owner.activeTarget;
                    // There are three outcomes. With no active target, every listener is swept as
                    // inactive. With an attached target, the ancestor walk runs and then the
                    // sweep. With a target that is not attached, neither runs, and the sets are
                    // still cleared at the end.
                    if (active == null) {
                        // Nothing is focused: every pending event listener is told it is inactive.
                        Object[] elements = events.elements;
                        // Each metadata long packs eight slot control bytes, and the group scan
                        // stops at index length - 2. A control byte below 128 marks a filled slot.
                        long[] metadata = events.metadata;
                        // If the metadata array is shorter than 2, lastGroup is negative and no
                        // listener is called.
                        int lastGroup = metadata.length - 2;
                        if (lastGroup >= 0) {
                            int group = 0;
                            while (true) {
                                // Each word holds the control bytes for slots group*8 through
                                // group*8+7 of elements.
                                long word = metadata[group];
                                // The decimal constant is the same value as the
                                // 0x8080808080808080L mask. A group that matches it has no filled
                                // slot and is skipped whole.
                                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                    // This gives 8 for every group before the last and 7 for the
                                    // last. For example, with lastGroup 2, groups 0 and 1 scan 8
                                    // slots and group 2 scans 7.
                                    int count = 8 - (~(group - lastGroup) >>> 31);
                                    for (int slot = 0; slot < count; slot++) {
                                        // The low byte of word is the current slot's control byte.
                                        // For example, a filled slot at group 2, slot 3 maps to
                                        // elements index 19, because group << 3 is 16.
                                        if ((word & 0xffL) < 128L) {
                                            ((FocusEventListener) elements[(group << 3) + slot]).onFocusChanged(inactive);
                                        }
                                        word >>= 8;
                                    }
                                    // Only the last group has a count other than 8, so this ends
                                    // the scan there.
                                    if (count != 8) {
                                        break;
                                    }
                                }
                                // When the last group is skipped as empty, the count check above
                                // never runs, so this equality check ends the loop instead.
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                    } else if (active.attached) {
                        // An active target that is itself invalidated is refreshed before its
                        // state is read below.
                        if (targets.contains(active)) {
                            active.invalidateFocus();
                        }
                        // The state is read after any refresh above, so the listeners on the
                        // ancestor path receive the updated value.
                        FocusStatus activeState = active.getFocusState();
                        // The ancestor walk below requires the active node to be attached.
                        if (!active.node.attached) {
                            Checks.illegalState("visitAncestors called on an unattached node");
                        }
                        // The walk starts at the active target's own node, so its own listener is
                        // checked before any ancestor's.
                        ModifierNode current = active.node;
                        // The outer loop climbs layout nodes, and the inner loop climbs the
                        // modifier nodes inside each one.
                        LayoutTreeNode layoutNode = NodeUtils.requireLayoutNode(active);
                        // targetDepth counts the nodes carrying the 0x400 bit seen so far on the
                        // way up, starting from the active node itself.
                        int targetDepth = 0;
                        // Walk up the ancestors: the nearest focus target gets the real state, the others become ActiveParent.
                        while (layoutNode != null) {
                            // Layout nodes whose aggregate kind set has none of the 0x1400 bits
                            // are skipped without visiting their modifier chain.
                            if ((layoutNode.nodes.head.aggregateKindSet & 0x1400) != 0) {
                                // The inner loop follows parent links until one is null, which
                                // ends this layout node's part of the walk.
                                for (; current != null; current = current.parent) {
                                    int kinds = current.kindSet;
                                    if ((kinds & 0x1400) != 0) {
                                        // Listeners reached before a second 0x400 node get the
                                        // real state. Listeners above it get ActiveParent.
                                        if ((kinds & 0x400) != 0) {
                                            targetDepth++;
                                        }
                                        // Only listeners that still have a pending invalidation
                                        // are notified on this walk. Others on the path are passed
                                        // over.
                                        if (current instanceof FocusEventListener && events.contains(current)) {
                                            if (targetDepth <= 1) {
                                                ((FocusEventListener) current).onFocusChanged(activeState);
                                            } else {
                                                ((FocusEventListener) current).onFocusChanged(FocusStatus.ActiveParent);
                                            }
                                            // The listener is removed so the sweep below does not
                                            // overwrite its state with Inactive.
                                            events.remove(current);
                                        }
                                    }
                                }
                            }
                            // Once a layout node's modifiers are done, the walk moves to the
                            // parent layout node.
                            layoutNode = layoutNode.parentNode();
                            // The walk continues from the tail of the parent's chain. With no
                            // parent or no chain, `current` becomes null and the walk ends.
                            if (layoutNode != null) {
                                NodeChain chain = layoutNode.nodes;
                                if (chain != null) {
                                    current = chain.tail;
                                    continue;
                                }
                            }
                            current = null;
                        }
                        // Listeners left here were not on the active target's ancestor path, so
                        // they are told they are inactive.
                        Object[] elements = events.elements;
                        long[] metadata = events.metadata;
                        // This second sweep uses the same group scan as the one for a missing
                        // target. It runs only over the listeners the walk did not remove.
                        int lastGroup = metadata.length - 2;
                        if (lastGroup >= 0) {
                            int group = 0;
                            while (true) {
                                long word = metadata[group];
                                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                    int count = 8 - (~(group - lastGroup) >>> 31);
                                    for (int slot = 0; slot < count; slot++) {
                                        if ((word & 0xffL) < 128L) {
                                            ((FocusEventListener) elements[(group << 3) + slot]).onFocusChanged(inactive);
                                        }
                                        word >>= 8;
                                    }
                                    if (count != 8) {
                                        break;
                                    }
                                }
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                    }
                    // Focus is reset when nothing is active or the root ended up inactive.
                    if (owner.activeTarget == null || owner.rootTarget.getFocusState() == inactive) {
                        // The reset runs after every listener callback and before the sets are
                        // cleared.
                        owner.resetFocus();
                    }
                    targets.clear();
                    events.clear();
                    // scheduled is reset last, after both sets are empty, so a flush scheduled
                    // later starts with nothing pending.
                    invalidator.scheduled = false;
                    return UnitResult.INSTANCE;
                }
            case 4:
                /**
                 * Kind 4 resolves focus for the holder's target and returns that result as is.
                 */
                return FocusTargetNode.resolveFocus(((FocusHolderNode) this.receiver).target);
            case 7:
                {
                    // Kind 7 starts an ActivityTask with mode 3 and a null continuation. It
                    // returns at once without waiting for the task.
                    MainActivity activity = (MainActivity) this.receiver;
                    int stable = MainActivity.STABLE;
                    // The task runs on the IO dispatcher in the activity's lifecycle scope.
                    CoroutineHelpers.launchDefault(CoroutineHelpers.lifecycleScope(activity), DispatcherSet.IO, new ActivityTask(activity, null, 3), 2);
                    return UnitResult.INSTANCE;
                }
            case 9:
                {
                    MainActivity activity = (MainActivity) this.receiver;
                    int stable = MainActivity.STABLE;
                    // The account id comes from the session holder's current state value. The cast
                    // requires that value to be a SessionState, and the id itself may be null.
                    String accountId = ((SessionState) activity.getSessionHolder().state.source.getValue()).accountId;
                    // The account target is used only when the default target is off and an
                    // account id exists. Otherwise the default target is used.
                    ScanTarget target = !((Boolean) activity.useDefaultTarget.getValue()).booleanValue() && accountId != null ? new AccountTarget(accountId) : DefaultTarget.INSTANCE;
                    // The chosen target is handed to a task with mode 1. It is launched the same
                    // way as kind 7, on IO in the lifecycle scope.
                    CoroutineHelpers.launchDefault(CoroutineHelpers.lifecycleScope(activity), DispatcherSet.IO, new ActivityTargetTask(activity, target, null, 1), 2);
                    return UnitResult.INSTANCE;
                }
            // Kind 14 and every unlisted kind both dismiss the receiver.
            case 14:
                ((Dismissable) this.receiver).dismiss();
                return UnitResult.INSTANCE;
            default:
                ((Dismissable) this.receiver).dismiss();
                return UnitResult.INSTANCE;
