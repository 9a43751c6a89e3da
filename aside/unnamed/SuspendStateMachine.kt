// SuspendStateMachine.kt: the library bodies (0-14, 17-24: press and interaction emits, gestures, snapshot flows, animations, text-handle hooks ...) with their constructors; bodies 15 (the licenses text) and 16 (the host mappings of the selection) are built
    constructor(capturedA: InteractionEmitter, capturedC: PressTracker, completion: Continuation<Any?>?) : super(2, completion) {
        // Body 18 can only be built through this constructor, and create uses it again for that
        // body.
        stateId = 18
        this.capturedA = capturedA
        this.capturedC = capturedC
    }
    constructor(capturedB: Any?, capturedC: Any?, completion: Continuation<Any?>?, stateId: Int) : super(2, completion) {
        this.stateId = stateId
        this.capturedB = capturedB
        this.capturedC = capturedC
    }
        0 -> SuspendStateMachine(capturedA as InteractionEmitter, capturedB as PressEvent, capturedC as PressHandler, completion as Continuation<Any?>, 0)
        1 -> SuspendStateMachine(capturedA as Function2<Any?, Any?, Any?>, capturedB, capturedC as CoroutineScope, completion as Continuation<Any?>, 1)
        2 -> (SuspendStateMachine(capturedB as Function0<Any?>, capturedC as Function2<Any?, Any?, Any?>, completion as Continuation<Any?>, 2)).also { it.capturedA = value }
        3 -> (SuspendStateMachine(capturedB as Function3<Any?, Any?, Any?, Any?>, capturedC as GestureNode, completion as Continuation<Any?>, 3)).also { it.capturedA = value }
        4 -> (SuspendStateMachine(capturedB as Function4<Any?, Any?, Any?, Any?, Any?>, capturedC as GestureNode, completion as Continuation<Any?>, 4)).also { it.capturedA = value }
        5 -> (SuspendStateMachine(capturedB as ObservedModel, capturedC as MutableValueState, completion as Continuation<Any?>, 5)).also { it.capturedA = value }
        6 -> SuspendStateMachine(capturedA as ViewRequester, capturedB as LayoutHandle, capturedC as RectSource, completion as Continuation<Any?>, 6)
        7 -> (SuspendStateMachine(capturedB as FlowSink, capturedC as ChannelSource, completion as Continuation<Any?>, 7)).also { it.capturedA = value }
        8 -> SuspendStateMachine(capturedA as AnimatedValue, capturedB as Counter, capturedC as MutableValueState, completion as Continuation<Any?>, 8)
        9 -> (SuspendStateMachine(capturedB as GuardedState, capturedC as Function2<Any?, Any?, Any?>, completion as Continuation<Any?>, 9)).also { it.capturedA = value }
        10 -> SuspendStateMachine(capturedA as GuardedState, capturedB as Priority, capturedC as Function2<Any?, Any?, Any?>, completion as Continuation<Any?>, 10)
        11 -> (SuspendStateMachine(capturedB as EventStream, capturedC as EventHandler, completion as Continuation<Any?>, 11)).also { it.capturedA = value }
        12 -> SuspendStateMachine(capturedA as CoroutineContext, capturedB as SourceFlow, capturedC as WritableState, completion as Continuation<Any?>, 12)
        13 -> SuspendStateMachine(capturedA as InteractionEmitter, capturedB as InteractionEvent, capturedC as CancelHandle?, completion as Continuation<Any?>, 13)
        14 ->  SuspendStateMachine(capturedC as EventChannel, completion = completion as Continuation<Any?>, stateId = 14)
        17 -> (SuspendStateMachine(capturedB as Runner, capturedC as RunConfig, completion as Continuation<Any?>, 17)).also { it.capturedA = value }
        18 -> (SuspendStateMachine(capturedA = this.capturedA as InteractionEmitter, capturedC = this.capturedC as PressTracker, completion = completion as Continuation<Any?>)).also { it.capturedB = value }
        19 -> (SuspendStateMachine(capturedB as EventStream, capturedC as Session, completion as Continuation<Any?>, 19)).also { it.capturedA = value }
        20 -> (SuspendStateMachine(capturedB as Session, capturedC as Function2<Any?, Any?, Any?>, completion as Continuation<Any?>, 20)).also { it.capturedA = value }
        21 -> (SuspendStateMachine(capturedB as ValueState, capturedC as AnimatedValue, completion as Continuation<Any?>, 21)).also { it.capturedA = value }
        22 -> (SuspendStateMachine(capturedB as Awaitable, capturedC as Function2<Any?, Any?, Any?>, completion as Continuation<Any?>, 22)).also { it.capturedA = value }
        23 -> SuspendStateMachine(capturedA as HookHost, capturedB as TaskRunner, capturedC as Task, completion as Continuation<Any?>, 23)
        else -> SuspendStateMachine(capturedB as HookedTask, capturedC as TaskRunner, completion as Continuation<Any?>, 24)    }

            0 -> {
                val press = capturedB as PressEvent
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        // The press is emitted only after the delay. If the coroutine is cancelled
                        // during the delay, nothing is emitted and currentPress is left unchanged.
                        val delayMillis = TapTiming.DELAY_MILLIS
                        label = 1
                        if (Delays.delay(delayMillis, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    // Label 2 resumes after the emit; currentPress is set only once the emit has
                    // completed.
                    2 -> {
                        throwOnFailure(value)
                        (capturedC as PressHandler).currentPress = press
                        return Unit
                    }
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val emitter = capturedA as InteractionEmitter
                label = 2
                if (emitter.emit(press, this) === suspended) {
                    return suspended
                }
                (capturedC as PressHandler).currentPress = press
                return Unit
            }
            1 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val block = capturedA as Function2<Any?, Any?, Any?>
                        val argument = capturedB
                        label = 1
                        if (block.invoke(argument, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The scope is cancelled only after the block returns normally. A failure from the
                // block propagates without reaching this cancel.
                Coroutines.cancel(capturedC as CoroutineScope, AbortSignal())
                return Unit
            }
            2 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val scope = capturedA as CoroutineScope
                        val holder = Holder()
                        val flow = SnapshotFlows.snapshotFlow(capturedB as Function0<Any?>)
                        val collector = ValueCollector(holder, scope, capturedC as Function2<Any?, Any?, Any?>, 0)
                        label = 1
                        if (flow.collect(collector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            3 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val position = capturedA as Position
                        val callback = capturedB as Function3<Any?, Any?, Any?, Any?>
                        val nodeScope = (capturedC as GestureNode).scope
                        label = 1
                        if (callback.invoke(nodeScope, position, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            4 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val pair = capturedA as ValuePair
                        val first = pair.first as Position
                        val second = pair.second
                        val callback = capturedB as Function4<Any?, Any?, Any?, Any?, Any?>
                        val nodeScope = (capturedC as GestureNode).scope
                        label = 1
                        if (callback.invoke(nodeScope, first, second, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            5 -> {
                val model = capturedB as ObservedModel
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val state = capturedA as WritableState
                        val flow = SnapshotFlows.snapshotFlow(ModelReader(2, model))
                        val collector = ValueCollector(state, model, capturedC as MutableValueState, 1)
                        label = 1
                        if (flow.collect(collector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            6 -> {
                val done = Unit
                val requester = capturedA as ViewRequester
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val responder = requester.responder
                        val provider = BoundsProvider(requester, capturedB as LayoutHandle, capturedC as RectSource)
                        label = 1
                        val bounds = provider.bounds() as Bounds?
                        val outcome: Any?
                        if (bounds != null && !responder.isVisible(bounds, responder.viewport)) {
                            val call = PendingContinuation(1, Intercepts.intercepted(this))
                            call.initCancellability()
                            val request = ViewRequest(provider, call)
                            val queue = responder.queue
                            val requests = queue.requests
                            // Bounds are read again after the pending call is set up, because the
                            // provider may stop reporting them. If they are now null, the call
                            // resumes at once and nothing is queued.
                            val current = provider.bounds() as Bounds?
                            if (current == null) {
                                call.resumeWith(done)
                            } else {
                                // Registered before the request is inserted, so a cancelled call
                                // is handed the queue and request it belongs to.
                                call.invokeOnCancellation(CapturedAction(2, queue, request))
                                val range = Ranges.until(0, requests.size)
                                val first = range.first
                                var index = range.last
                                // find the queue position of the new request, walking from the end
                                run insert@{
                                    if (first <= index) {
                                        while (true) {
                                            val existing = (requests.content[index] as ViewRequest).provider.bounds() as Bounds?
                                            if (existing != null) {
                                                val overlap = current.intersect(existing)
                                                // The new request goes right after the first queued
                                                // request, walking from the newest, whose bounds
                                                // fully contain the new bounds; the intersection
                                                // equals the new rect only in that case. For
                                                // example, new (0,0,10,10) inside queued (0,0,20,20)
                                                // gives overlap (0,0,10,10), so the new request sits
                                                // after the larger one.
                                                if (overlap == current) {
                                                    requests.add(index + 1, request)
                                                    return@insert
                                                }
                                                if (overlap != existing) {
                                                    val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                                    var cursor = requests.size - 1
                                                    if (cursor <= index) {
                                                        while (true) {
                                                            (requests.content[index] as ViewRequest).continuation.cancel(cause)
                                                            if (cursor == index) {
                                                                break
                                                            }
                                                            cursor++
                                                        }
                                                    }
                                                }
                                            }
                                            if (index == first) {
                                                break
                                            }
                                            index--
                                        }
                                    }
                                    // This is reached only when no queued request contains the new
                                    // bounds, so the new request goes to the front of the queue.
                                    requests.add(0, request)
                                }
                                // An animation starts only if none is running, so one animation
                                // serves every queued request.
                                if (!responder.animating) {
                                    responder.startAnimation()
                                }
                            }
                            val callResult = call.getResult()
                            // Any immediate result other than suspension counts as plain
                            // completion.
                            outcome = if (callResult !== suspended) done else callResult
                        } else {
                            outcome = done
                        }
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return done
            }
            7 -> {
                val done = Unit
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val scope = capturedA as CoroutineScope
                        val sink = capturedB as FlowSink
                        val source = capturedC as ChannelSource
                        val context = source.context
                        val capacity = source.capacity
                        // A source capacity of -3 is passed to the channel as -2; every other
                        // capacity goes through unchanged.
                        val channelCapacity = if (capacity == -3) -2 else capacity
                        val overflow = source.overflow
                        val start = StartMode.ATOMIC
                        val block = ProduceBlock(source, null, 0)
                        val channel = Coroutines.newChannel(channelCapacity, 4, overflow)
                        // The producer context combines the collecting scope's context with the
                        // source's own context.
                        val merged = ContextMerger.merge(scope.coroutineContext, context, true)
                        val fallback = SharedDispatchers.defaultDispatcher
                        // without an interceptor the producer runs on the default dispatcher
                        val producerContext = if (merged !== fallback && merged.get(ContextKeys.interceptorKey) == null) merged.plus(fallback) else merged
                        val producer = ProducerJob(producerContext, channel)
                        // The producer is started with ATOMIC mode, so it is not cancelled before
                        // it begins running.
                        producer.start(start, producer, block)
                        label = 1
                        // Everything the producer sends is forwarded to the sink; the body
                        // finishes when that forwarding completes.
                        val emitted = FlowEmitter.emitAll(sink, producer, true, this)
                        if ((if (emitted !== suspended) done else emitted) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return done
            }
            8 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val animated = capturedA as AnimatedValue
                        val target = 1.0f
                        // The value animates to 1.0 over 900 ms with the default easing.
                        val spec = AnimationSpecs.tween(900, 0, Easings.defaultEasing, 2)
                        label = 1
                        if (AnimatedValue.animateTo(animated, target, spec, null, this, 12) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                (capturedB as Counter).set(0)
                ((capturedC as MutableValueState).value as Function0<Any?>).invoke()
                return Unit
            }
            9 -> {
                val active = (capturedB as GuardedState).activeState
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val blockScope = capturedA as BlockScope
                        // The active flag stays true for as long as the block runs. It is reset to
                        // false on normal return, and also when the block throws at start or on
                        // resume.
                        active.value = true
                        try {
                            val block = capturedC as Function2<Any?, Any?, Any?>
                            label = 1
                            if (block.invoke(blockScope, this) === suspended) {
                                return suspended
                            }
                        } catch (e: Throwable) {
                            active.value = false
                            throw e
                        }
                    }
                    1 -> {
                        try {
                            throwOnFailure(value)
                        } catch (e: Throwable) {
                            active.value = false
                            throw e
                        }
                    }
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                active.value = false
                return Unit
            }
            10 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val guarded = capturedA as GuardedState
                        val mutex = guarded.mutex
                        val blockScope = guarded.scope
                        val priority = capturedB as Priority
                        // Body 9 is built with no completion and handed to MutexBlock together
                        // with the mutex, priority and scope. The active flag handling lives in
                        // body 9.
                        val inner = SuspendStateMachine(guarded, capturedC as Function2<Any?, Any?, Any?>, null, 9)
                        label = 1
                        if (Coroutines.coroutineScope(MutexBlock(priority, mutex, inner, blockScope, null), this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            11 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val handlerScope = capturedA as HandlerScope
                        val stream = capturedB as EventStream
                        val handler = capturedC as EventHandler
                        val action = CapturedAction(5, handlerScope, handler)
                        label = 1
                        if (stream.collect(action, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            12 -> {
                val state = capturedC as WritableState
                val source = capturedB as SourceFlow
                val context = capturedA as CoroutineContext
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        // With an empty context the source is collected in the current coroutine;
                        // any other context is entered through withContext first.
                        if (Coroutines.areEqual(context, EmptyContext.INSTANCE)) {
                            val writer = StateWriter(state, 0)
                            label = 1
                            if (source.collect(writer, this) === suspended) {
                                return suspended
                            }
                        } else {
                            val block = SuspendBlock(source, state, null, 10)
                            label = 2
                            if (Builders.withContext(context, block, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    // Both paths finish the same way once their collection completes.
                    1, 2 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            13 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val emitter = capturedA as InteractionEmitter
                        val event = capturedB as InteractionEvent
                        label = 1
                        if (emitter.emit(event, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The handle is optional, and is cancelled only after the event has been emitted.
                val handle = capturedC as CancelHandle?
                if (handle != null) {
                    handle.cancel()
                }
                return Unit
            }
            14 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val channel: Cancellable
                // source is non-null only on the first entry. After a resume it stays null, and
                // the iterator and channel come back from the fields instead.
                var source: EventChannel? = null
                lateinit var iterator: ChannelIterator
                if (label != 0) {
                    if (label != 1) {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    iterator = capturedB as ChannelIterator
                    channel = capturedA as Cancellable
                } else {
                    throwOnFailure(value)
                    val events = capturedC as EventChannel
                    source = events
                    channel = events
                }
                try {
                    if (source != null) {
                        val created = ChannelIterator(source)
                        iterator = created
                        // The channel and iterator are written to the fields before each
                        // suspension, because locals do not survive invokeSuspend returning.
                        capturedA = channel
                        capturedB = created
                        label = 1
                        value = created.hasNext(this)
                        if (value === suspended) {
                            return suspended
                        }
                    } else {
                        throwOnFailure(value)
                    }
                    while (true) {
                        if (!(value as Boolean)) {
                            break
                        }
                        iterator.next() as Unit
                        // Every received element clears the pending-apply flag first. The global
                        // snapshot is then advanced only when it has modifications, checked under
                        // Snapshots.LOCK.
                        SnapshotFlags.pendingApply.set(false)
                        val pending = synchronized(Snapshots.LOCK) {
                            val modified = Snapshots.global.modified
                            modified != null && modified.isNotEmpty()
                        }
                        if (pending) {
                            Snapshots.advanceGlobal()
                        }
                        capturedA = channel
                        capturedB = iterator
                        label = 1
                        value = iterator.hasNext(this)
                        if (value === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    // A failure that is not a CancellationException is wrapped in one with the
                    // failure as its cause, so the channel is always cancelled with a
                    // CancellationException. The original throwable is still rethrown.
                    val cause = if (e is CancellationException) {
                        e
                    } else {
                        CancellationException("Channel was consumed, consumer had failed").also { it.initCause(e) }
                    }
                    channel.cancel(cause)
                    throw e
                }
                // Reached when hasNext reports false; the channel is then cancelled with no cause.
                channel.cancel(null)
                return Unit
            }
            17 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val scope = capturedA as CoroutineScope
                        val runner = capturedB as Runner
                        val config = capturedC as RunConfig
                        label = 1
                        // the result of the call is not checked; this body always reports suspension
                        runner.run(scope, config, this)
                        return suspended
                    }
                    1 -> {
                        throwOnFailure(value)
                        return Unit
                    }
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            18 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val scope = capturedB as CoroutineScope
                        val events = (capturedA as InteractionEmitter).events
                        val collector = ScopedCollector(2, capturedC as PressTracker, scope)
                        label = 1
                        // the result of the call is not checked; this body always reports suspension
                        EventFlow.collect(events, collector, this)
                        return suspended
                    }
                    1 -> {
                        throwOnFailure(value)
                        return Unit
                    }
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            19 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val target = capturedA as SessionTarget
                        val stream = capturedB as EventStream
                        val session = capturedC as Session
                        val action = CapturedAction(16, target, session)
                        label = 1
                        if (stream.collect(action, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            20 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val blockScope = capturedA as BlockScope
                        val session = capturedB as Session
                        // The session's scope is set before the block runs, so the block can use
                        // it.
                        session.scope = blockScope
                        val block = capturedC as Function2<Any?, Any?, Any?>
                        val target = session.target
                        label = 1
                        if (block.invoke(target, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            21 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val scope = capturedA as CoroutineScope
                        val state = capturedB as ValueState
                        val flow = SnapshotFlows.snapshotFlow(StateReader(state, 1))
                        val collector = ScopedCollector(4, capturedC as AnimatedValue, scope)
                        label = 1
                        if (flow.collect(collector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> throwOnFailure(value)
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            22 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val scope: CoroutineScope
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        scope = capturedA as CoroutineScope
                        val awaitable = capturedB as Awaitable
                        // The scope is saved in capturedA so it is still available after await
                        // resumes.
                        capturedA = scope
                        label = 1
                        if (awaitable.await(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        scope = capturedA as CoroutineScope
                        throwOnFailure(value)
                    }
                    // Label 2 resumes after the block; the body then finishes.
                    2 -> {
                        throwOnFailure(value)
                        return Unit
                    }
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val block = capturedC as Function2<Any?, Any?, Any?>
                // The saved scope is dropped before the block runs; the block receives it as its
                // argument.
                capturedA = null
                label = 2
                if (block.invoke(scope, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            23 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        val hook = (capturedA as HookHost).preHook
                        // The pre hook is optional. When it is null, the task runs straight away
                        // with no suspension in between.
                        if (hook != null) {
                            label = 1
                            if (hook.invoke(this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    1 -> throwOnFailure(value)
                    2 -> {
                        throwOnFailure(value)
                        return Unit
                    }
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val runner = capturedB as TaskRunner
                val task = capturedC as Task
                // Label 2 resumes after the task; the body then finishes.
                label = 2
                if (runner.run(task, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            else -> {
                val done: Any = Unit
                val task = capturedB as HookedTask
                val suspended: Any = CoroutineSingletons.COROUTINE_SUSPENDED
                var failure: Throwable? = null
                // Cleared when resuming after the task (label 2), so the task does not run a
                // second time.
                var runTask = true
                when (label) {
                    0 -> {
                        throwOnFailure(value)
                        // A pre-hook failure is caught instead of thrown. The task is then
                        // skipped, but the post hook still runs before the failure is rethrown.
                        try {
                            val hook = task.preHook
                            if (hook != null) {
                                label = 1
                                if (hook.invoke(this) === suspended) {
                                    return suspended
                                }
                            }
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    1 -> {
                        try {
                            throwOnFailure(value)
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    2 -> {
                        runTask = false
                        try {
                            throwOnFailure(value)
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    // Label 3 resumes after the post hook on the success path; the body then
                    // finishes.
                    3 -> {
                        throwOnFailure(value)
                        return done
                    }
                    4 -> {
                        // Any failure the post hook reports on resume is thrown first; otherwise
                        // the stored task failure is thrown.
                        val error = capturedA as Throwable
                        throwOnFailure(value)
                        throw error
                    }
                    else -> {
                        Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The task runs only when the pre hook succeeded or was absent, and only on the
                // first pass through.
                if (failure == null && runTask) {
                    try {
                        val runner = capturedC as TaskRunner
                        label = 2
                        if (runner.run(task, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // the post hook runs after the task, also when it failed
                if (failure != null) {
                    val postHook = task.postHook
                    if (postHook != null) {
                        // The failure is kept in capturedA across the post hook, so label 4 can
                        // rethrow it after resuming.
                        capturedA = failure
                        label = 4
                        if (postHook.invoke(this) === suspended) {
                            return suspended
                        }
                    }
                    throw failure
                }
                val postHook = task.postHook
                if (postHook != null) {
                    label = 3
                    if (postHook.invoke(this) === suspended) {
                        return suspended
                    }
                }
                return done
            }
        }
    }
}
