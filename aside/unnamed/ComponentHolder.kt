// ComponentHolder: the library roles no job reaches (matrices, path and arc builders, node sets, pointer changes, popups, flow fuse, emoji and profile installer, magnifier, draw scope, autofill, lazy prefetch)
import androidx.profileinstaller.ProfileInstallReceiver
    /**
     * Kind 9 leaves value null. Any kind not listed gets an empty AtomicReference.
     */
    public constructor(kind: Int) {
        // kind decides what value holds. Each method casts value to the type its kind stores, so
        // calling a method meant for another kind throws ClassCastException.
        this.kind = kind
        this.value = when (kind) {
            9 -> null
            // Kind 10 holds a node set ordered by the depth comparator, which addNode and
            // removeNode use.
            10 -> DepthSortedNodeSet(GpPolicy.depthComparator)
            16 -> {
                val listeners = CopyOnWriteArrayList<Any>()
                HashMap<Any, Any>()
                listeners
            }
            // Kind 18 starts an ArrayList with initial capacity 32.
            18 -> ArrayList<Any>(32)
            // Kind 21 holds a LongList with capacity 10. produceChanges casts value to LongList
            // and keeps its per-pointer records there.
            21 -> LongList(10)
            27 -> Region()
            else -> AtomicReference<Any?>(null)
        }
    }
    /**
     * Builds one row of NodeCells per interval between consecutive times, so n times give n - 1
     * rows. modes needs at least n - 1 entries and values at least n. Each row gets one cell per
     * pair of floats; for example, 4 floats give 2 cells.
     */
    public constructor(modes: IntArray, times: FloatArray, values: Array<FloatArray>) {
        // An empty times array makes the row count -1, so arrayOfNulls throws
        // NegativeArraySizeException. A single time gives zero rows.
        this.kind = 4
        val arrayOfNulls: Array<Array<NodeCell?>?> = arrayOfNulls(times.size - 1)
        val size = times.size - 1
        // lastArcMode remembers the last explicit 1 or 2 so that code 3 can flip it. mode carries
        // the previous interval's result for unknown codes.
        var lastArcMode = 1
        var mode = 1
        // For example, codes 1, 3, 3, 9 resolve to modes 1, 2, 1, 1. The first 3 flips 1 to 2, the
        // second flips it back, and 9 reuses the previous mode.
        for (i in 0 until size) {
            // Code 0 becomes 3. Code 3 flips relative to the last explicit arc mode, 1 or 2. Any
            // unknown code keeps the previous interval's mode, which starts at 1.
            val i2 = when (modes[i]) {
                0 -> 3
                1 -> {
                    lastArcMode = 1
                    1
                }
                2 -> {
                    lastArcMode = 2
                    2
                }
                3 -> {
                    // Alternates between the two arc directions
                    lastArcMode = if (lastArcMode == 1) 2 else 1
                    lastArcMode
                }
                4 -> 4
                5 -> 5
                else -> {
                    mode
                }
            }
            mode = i2
            val currM = values[i]
            val nextM = values[i + 1]
            val currAngle = times[i]
            val nextAngle = times[i + 1]
            // The cell count is half the row length, rounded up, so a row of 4 floats gives 2
            // cells.
            val arrayOfNulls2: Array<NodeCell?> = arrayOfNulls(currM.size / 2 + currM.size % 2)
            val length = arrayOfNulls2.size
            for (i3 in 0 until length) {
                // Cell i3 reads floats 2*i3 and 2*i3+1 from both this row and the next row, so the
                // next row must be at least as long.
                val index = i3 * 2
                // Every cell in the row shares the interval's resolved mode and its start and end
                // times.
                arrayOfNulls2[i3] = NodeCell(mode, currAngle, nextAngle, currM[index], currM[index + 1], nextM[index], nextM[index + 1])
            }
            arrayOfNulls[i] = arrayOfNulls2
        }
        this.value = arrayOfNulls
    }
    /**
     * The input is copied, so later writes to the caller's array do not reach the list. A null
     * input gives an empty RangeList with capacity 16.
     */
    public constructor(longs: LongArray?) {
        // Kind 29 stores a RangeList built from the copied input.
        this.kind = 29
        this.value = if (longs != null) {
            val copied: LongArray = Arrays.copyOf(longs, longs.size)
            val rangeList: RangeList = RangeList(copied.size)
            // b is the insertion point, taken from the list's current count, so the copy is
            // appended after any existing entries.
            val b: Int = rangeList.count
            if (b < 0) {
                Assertions.throwIndexOutOfBounds("")
            }
            if (copied.size != 0) {
                // length is the count needed once the whole input is inserted.
                val length: Int = copied.size + b
                var content = rangeList.content
                if (content.size < length) {
                    // Grows to whichever is larger, the needed length or 1.5 times the old
                    // capacity. For example, capacity 10 with 12 needed grows to 15.
                    content = Arrays.copyOf(content, maxOf(length, content.size * 3 / 2))
                    rangeList.content = content
                }
                val end = rangeList.count
                if (b != end) {
                    // Shifts the existing tail right to open a gap at b. When b is already the
                    // end, there is nothing to move.
                    content.copyInto(content, copied.size + b, b, end)
                }
                copied.copyInto(content, b, 0, copied.size)
                // The count grows by the input size. For example, 3 longs inserted into an empty
                // list leave count 3 and fill indices 0 to 2.
                rangeList.count += copied.size
            }
            rangeList
        } else {
            RangeList(16)
        }
    }

    /**
     * Kind 24 delegates directly. Otherwise the collector is wrapped with the current coroutine
     * context. The wrapper is released in finally, so this also happens on an exception or
     * cancellation.
     */
    override suspend fun invokeSuspend(collector: ValueCollector) {
        // Kind 24 hands the collector straight to the KeyboardEntry held in value, without the
        // SafeCollector wrapper.
        if (kind == 24) {
            (value as KeyboardEntry).invokeSuspend(collector)
        } else {
            // The wrapper is built from the caller's collector and the coroutine context this
            // function runs in.
            val safeCollector = SafeCollector(collector, coroutineContext)
            try {
                (value as SuspendBody).run(safeCollector)
            } finally {
                safeCollector.releaseIntercepted()
            }
        }
    }

    /**
     * Each packed Long holds x in the high 32 bits and y in the low 32 bits. Only the horizontal
     * clamp depends on layout direction; the vertical clamp always passes true. For example,
     * offset 0x0000000A_00000014 shifts x by 10 and y by 20.
     */
    public override fun calculatePosition(anchorBounds: AnchorRect, popupContentSize: Long, layoutDirection: LayoutDirection, windowSize: Long): Long {
        // value must produce a PopupOffsetValue, and its packed value supplies both offset halves.
        val offset: Long = ((value as OffsetProvider).invoke() as PopupOffsetValue).packedValue
        // x is the anchor's left edge plus the offset's x, clamped against the window width and
        // the popup width. The flag is true only for left-to-right layout.
        val x: Int = Range.clampPosition(anchorBounds.left + (offset shr 32).toInt(), (windowSize shr 32).toInt(), (popupContentSize shr 32).toInt(), layoutDirection == LayoutDirection.Ltr)
        // y is masked to 32 bits before the OR, so a negative y cannot spill into the high half.
        // For example, x 10 with y -1 gives 0x0000000A_FFFFFFFF.
        return (Range.clampPosition(anchorBounds.top + (offset and 0xffffffffL).toInt(), (windowSize and 0xffffffffL).toInt(), (popupContentSize and 0xffffffffL).toInt(), true).toLong() and 0xffffffffL) or
                (x.toLong() shl 32)
    }

    override fun derive(context: FlowContext, capacity: Int, onBufferOverflow: OverflowMode): Deriver {
        // The context, capacity and overflow mode are passed through unchanged, with this holder
        // as the first argument.
        return FontOwner.fuse(this, context, capacity, onBufferOverflow)
    }

    /**
     * Performs only the cast, so it throws if value is not a FontSource.
     */
    public fun checkRecord() {
        value as FontSource
    }

    override fun initialize(callback: LoadCallback) {
        // Runs at most one thread and no core threads, so tasks run one at a time. With core
        // timeout allowed, the thread exits after 15 seconds idle.
        val threadPoolExecutor: ThreadPoolExecutor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque<Runnable>(), ThreadFactoryImpl("EmojiCompatInitializer")).apply {
            this.allowCoreThreadTimeOut(true)
        }
        // The task receives the callback and the executor. This method returns without waiting for
        // the task to run.
        threadPoolExecutor.execute(InitTask(this, callback, threadPoolExecutor, 1))
    }

    override fun onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Each path method appends one segment object to the list, so the list records commands in the
     * order they were called.
     */
    public fun addCubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        (value as ArrayList<Any>).add(CubicSegment(x1, y1, x2, y2, x3, y3))
    }

    /**
     * sourceCenter packs the raw float bits of x in the high half and y in the low half.
     */
    public fun showMagnifier(zoom: Float, sourceCenter: Long, magnifierCenter: Long) {
        (value as Magnifier).show(Float.fromBits((sourceCenter shr 32).toInt()), Float.fromBits((sourceCenter and 0xffffffffL).toInt()))
    }

    /**
     * Shrinks the stored size by the insets on each side, then moves the origin to (left, top).
     * For example, width 100 with left 10 and right 20 leaves 70.
     */
    public fun addRect(left: Float, top: Float, right: Float, bottom: Float) {
        val storageManager = value as StorageManager
        val transform = storageManager.transform()
        // size() packs width bits in the high half and height bits in the low half. For example,
        // height 50 with top 5 and bottom 5 leaves 40.
        val width = Float.fromBits((storageManager.size() shr 32).toInt()) - (right + left)
        val height = Float.fromBits((storageManager.size() and 0xffffffffL).toInt()) - (bottom + top)
        // The new size is repacked in the same layout that size() returns.
        val packedSize = (height.toRawBits().toLong() and 0xffffffffL) or (width.toRawBits().toLong() shl 32)
        // A negative result fails this check, and so does NaN, because the comparison is false.
        if (!(Float.fromBits((packedSize shr 32).toInt()) >= 0.0f) ||
            !(Float.fromBits((packedSize and 0xffffffffL).toInt()) >= 0.0f)
        ) {
            Requirements.throwIllegalArgument("Width and height must be greater than or equal to zero")
        }
        // The size is written only after the check passes, so a failing call leaves both the size
        // and the transform unchanged.
        storageManager.setSize(packedSize)
        transform.translate(left, top)
    }

    // Scales around the pivot packed as two float bit patterns
    public fun applyOffset(scaleX: Float, scaleY: Float, pivot: Long) {
        val transform = (value as StorageManager).transform()
        val pivotX = Float.fromBits((pivot shr 32).toInt())
        val pivotY = Float.fromBits((pivot and 0xffffffffL).toInt())
        // Translate, scale, translate back: this order scales about the pivot. Without the outer
        // translations the scale would be about the origin.
        transform.translate(pivotX, pivotY)
        transform.scale(scaleX, scaleY)
        transform.translate(-pivotX, -pivotY)
    }

    public fun addHorizontalLine(x2: Float) {
        (value as ArrayList<Any>).add(HorizontalSegment(x2))
    }

    public fun addMoveTo(x: Float, y: Float) {
        (value as ArrayList<Any>).add(MoveSegment(x, y))
    }

    public fun addVerticalLine(offset: Float) {
        (value as ArrayList<Any>).add(VerticalSegment(offset))
    }

    /**
     * Codes 6, 7 and 8 are logged as errors, with result cast to the Throwable. All other codes
     * log at debug level, and an unknown code logs an empty string. The receiver gets every code.
     */
    public override fun onInstallResult(resultCode: Int, result: Any?) {
        val str: String = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> {
                ""
            }
        }
        // For example, code 7 logs RESULT_IO_EXCEPTION at error level with result's stack trace.
        // Code 9 is unlisted and logs an empty string at debug level.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", str)
        } else {
            Log.e("ProfileInstaller", str, result as Throwable?)
        }
        (value as ProfileInstallReceiver).setResultCode(resultCode)
    }

    /**
     * Only the transform moves, and no path segment is recorded.
     */
    public fun moveTo(x: Float, y: Float) {
        (value as StorageManager).transform().translate(x, y)
    }

    /**
     * Packs width in the high 32 bits and height in the low 32 bits.
     */
    public fun getMagnifierSize(): Long {
        val magnifier: Magnifier = (value as Magnifier)
        // For example, width 200 and height 100 give 0x000000C8_00000064.
        return (magnifier.width.toLong() shl 32) or (magnifier.height.toLong() and 0xffffffffL)
    }

    public fun addArc(arc: Float, height: Float, c2: Float, `val`: Float) {
        (value as ArrayList<Any>).add(ArcSegment(arc, height, c2, `val`))
    }

    public fun addRelativeHorizontal(dx: Float) {
        (value as ArrayList<Any>).add(RelativeHorizontal(dx))
    }

    public fun addLineTo(x: Float, y: Float) {
        (value as ArrayList<Any>).add(LineSegment(x, y))
    }

    /**
     * This applies a clip with the given clipOp to the transform and records no segment.
     */
    public fun addArcTo(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
        (value as StorageManager).transform().clipRect(left, top, right, bottom, clipOp)
    }

    public fun addQuadraticTo(x1: Float, y1: Float) {
        (value as ArrayList<Any>).add(QuadraticSegment(x1, y1))
    }

    /**
     * close appends the shared CloseSegment object, not a new instance.
     */
    public fun close() {
        (value as ArrayList<Any>).add(CloseSegment)
    }

    public fun addRelativeVertical(offset: Float) {
        (value as ArrayList<Any>).add(RelativeVertical(offset))
    }

    /**
     * The node must be attached; otherwise this fails before touching the set.
     */
    public fun addNode(node: TreeNode) {
        if (!node.isAttached()) {
            Preconditions.throwIllegalState("DepthSortedSet.add called on an unattached node")
        }
        (value as DepthSortedNodeSet).add(node)
    }

    /**
     * It applies the same attach check as addNode and then returns the set's own removal result.
     */
    public fun removeNode(node: TreeNode): Boolean {
        if (!node.isAttached()) {
            Preconditions.throwIllegalState("DepthSortedSet.remove called on an unattached node")
        }
        return (value as DepthSortedNodeSet).remove(node)
    }

    /**
     * The call is forwarded to the platform AutofillManager held in value, where virtualId names a
     * virtual child of view.
     */
    public fun notifyVisibilityChanged(view: View, virtualId: Int, isVisible: Boolean) {
        (value as AutofillManager).notifyViewVisibilityChanged(view, virtualId, isVisible)
    }

    override fun toString(): String {
        return when (kind) {
            0 -> "Bradford"
            // Kind 10 uses the set's own toString. Every kind other than 0 and 10 uses the default
            // object form.
            10 -> (value as DepthSortedNodeSet).toString()
            else -> super.toString()
        }
    }

    /**
     * Fast path: load state 1 returns a finished result with no locking.
     */
    public fun runOrQueue(): ResultState {
        val glanceActionQueue: ScopeHolder = ScopeHolder.get()
        // This first read of the load state takes no lock, so it serves only as a fast path. The
        // read under the lock below decides the other cases.
        if (glanceActionQueue.currentLoadState() == 1) {
            return ReadyResult(true)
        }
        // The returned result is created with false, unlike the fast path's ReadyResult(true).
        val SettableResultFuture = SuspendResults.create(false)
        val pendingAction: RunnableTask = RunnableTask(SettableResultFuture, this)
        (glanceActionQueue.initLock as ReadWriteLock).writeLock().lock()
        try {
            // The state is re-read under the write lock because it can change after the check
            // above. States 1 and 2 post the action to the main handler; any other state queues it
            // to run when initialisation completes.
            if (glanceActionQueue.loadState != 1 && glanceActionQueue.loadState != 2) {
                glanceActionQueue.initCallbacks.add(pendingAction)
            } else {
                val handler = glanceActionQueue.mainHandler
                val state: Int = glanceActionQueue.loadState
                // The action is posted in a one-element list, together with the state that was
                // read under the lock.
                handler.post(DispatchTask(Arrays.asList(pendingAction), state, null))
            }
        } finally {
            (glanceActionQueue.initLock as ReadWriteLock).writeLock().unlock()
        }
        // In both branches this returns before the action has run, because Handler.post is
        // asynchronous and queued actions wait for initialisation.
        return SettableResultFuture
    }

    // Pairs each incoming pointer with its previously recorded state and updates that record
    public fun produceChanges(event: EventHolder, positionMapper: PositionMapper): EventHolder {
        // Removed records are tombstoned with DELETED and the list is flagged as garbage, instead
        // of shifting entries.
        val deleted = ListUtils.DELETED
        // previous holds each down pointer's last state across calls, keyed by pointer id.
        val previous = value as LongList
        val pointers = event.first as ArrayList<*>
        val changes = LongList(pointers.size)
        val size = pointers.size
        for (i in 0 until size) {
            val pointer = pointers[i] as PointerData
            val id = pointer.id
            // The search covers only the first count keys and gives a negative index when the id
            // has no record.
            val index = FontOwner.binarySearch(previous.keys, previous.count, id)
            // A missing or tombstoned record counts as a first sighting. The previous values then
            // equal the current ones, with previousDown false.
            val found: Any? = if (index < 0 || previous.values[index] === deleted) null else previous.values[index]
            val previousState = found as PreviousPointerState?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            if (previousState == null) {
                previousUptime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                previousUptime = previousState.uptime
                previousDown = previousState.down
                // The stored position is in screen coordinates and is mapped back into local
                // coordinates for this event.
                previousPosition = positionMapper.toLocal(previousState.screenPosition)
            }
            val pointerId = pointer.id
            // Each change carries the current values together with the previous ones chosen above.
            changes.put(pointerId, PointerChange(pointerId, pointer.uptime, pointer.position, pointer.down, pointer.pressure, previousUptime, previousPosition, previousDown, pointer.pointerType, pointer.historical, pointer.scrollDelta, pointer.originalEventPosition))
            val down = pointer.down
            // Only pointers that are down keep a record. A lifted pointer's record is dropped, so
            // its next down starts fresh.
            if (down) {
                // The record is inserted or replaced with this event's uptime and screen position.
                previous.put(id, PreviousPointerState(pointer.uptime, pointer.screenPosition, down))
            } else {
                val removeIndex = FontOwner.binarySearch(previous.keys, previous.count, id)
                if (removeIndex >= 0) {
                    val values = previous.values
                    if (values[removeIndex] !== deleted) {
                        values[removeIndex] = deleted
                        // garbage is set only when a live record is tombstoned, so a pointer
                        // lifted twice does not set it again.
                        previous.garbage = true
                    }
                }
            }
        }
        // The result wraps the changes with kind 7 and keeps a reference to the original event.
        return EventHolder(7, changes, event)
    }
        /**
         * Kind 0 holds nine matrix values, and its toString reports "Bradford".
         */
        @JvmField
        public val bradfordMatrix: ComponentHolder = ComponentHolder(0, floatArrayOf(0.8951f, -0.7502f, 0.0389f, 0.2664f, 1.7135f, -0.0685f, -0.1614f, 0.0367f, 1.0296f))

        /**
         * Returns NONE when no prefetcher is set.
         */
        @JvmStatic
        public fun prefetchLazyItem(paint: ComponentHolder, index: Int): PrefetchResult {
            // paint must hold a LazyState, or the cast throws.
            val scheduler = paint.value as LazyState
            // Read the layout info without registering a snapshot read
            val snapshot = ThreadState.currentSnapshot()
            val storedObserver = snapshot?.readObserver()
            // layoutInfo is read with observation switched off. The previous snapshot and observer
            // are restored in finally, even if the read throws.
            val previousSnapshot = ThreadState.enterNonObservable(snapshot)
            val res = try {
                scheduler.layoutInfo.value as LazyValue
            } finally {
                ThreadState.restoreNonObservable(snapshot, previousSnapshot, storedObserver)
            }
            val displayRefreshRate = scheduler.prefetchState
            val w = res.measureDeadline
            val reverseLayout = scheduler.reverseLayout
            val scope = PrefetchScope(index, res)
            val prefetcher = displayRefreshRate.prefetcher
            // When no prefetcher is set, no request is built and nothing is scheduled.
            if (prefetcher == null) return ResultUtils.NONE

            val remeasuredDeferred = displayRefreshRate.owner
            val schedulerAlt = prefetcher.scheduler as Scheduler
            val isQueueScheduler = schedulerAlt is Queue
            // The request carries the prefetcher, the index, the prefetch state's owner and a
            // scope built from the measured layout value.
            val request = PrefetchRequest(prefetcher, index, remeasuredDeferred, scope)

            // The deadline comes from the layout value's measureDeadline, which was read under the
            // non-observing block above.
            request.deadline = Deadline(w)
            if (isQueueScheduler) {
                val time = schedulerAlt as Queue
                // Requests are tagged 1 for reverse layout and 0 otherwise.
                if (reverseLayout) {
                    time.items.add(QueueItem(1, request))
                } else {
                    time.items.add(QueueItem(0, request))
                }
                // The queue posts itself to the view only once until posted is reset. Later
                // requests join the pending batch.
                if (!time.posted) {
                    time.posted = true
                    // The queue itself is the Runnable handed to the view.
                    time.view.post(time)
                }
                ListUtils.logFrameData("compose:lazy:schedule_prefetch:index", index)
                return request
            }
            // Any scheduler that is not a Queue receives the request directly, without the layout
            // tag. The index is logged in both paths.
            schedulerAlt.schedule(request)
            ListUtils.logFrameData("compose:lazy:schedule_prefetch:index", index)
            return request
        }
