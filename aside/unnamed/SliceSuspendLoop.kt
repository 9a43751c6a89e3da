/*
 * Yields the values of a LinkedCollection in link order, one per resume, and records in
 * output.index the slot of each value before yielding it. It starts from entries.head and reads
 * each next slot from bits of the current slot's link. Before yieldValue it saves cursor,
 * sequence, offsets and the next index in fields, then suspends. A resume restores these fields
 * and continues from the saved index. The walk ends with Unit when the index reaches
 * Int.MAX_VALUE.
 */
package unnamed

class SliceSuspendLoop(
    val input: LinkedCollection,
    val output: IndexHolder,
    completion: CoroutineContinuation?,
) : RestrictedCoroutineLambda(completion), BinaryFunction {
    var cursor: IndexHolder? = null
    var sequence: LinkedCollection? = null
    var offsets: LongArray? = null
    var index: Int = 0
    var label: Int = 0
    var collector: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as CoroutineContinuation?, p1 as YieldScope?) as SliceSuspendLoop).invokeSuspend(UnitValue.INSTANCE)

    /**
     * The new instance keeps input and output and stores invoke's YieldScope as collector.
     */
    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation {
        val loop = SliceSuspendLoop(input, output, completion)
        loop.collector = value
        return loop
    }

    override fun invokeSuspend(result: Any?): Any? {
        val pending: Int
        val offs: LongArray
        val seq: LinkedCollection
        val target: IndexHolder
        val col: YieldScope?

        if (label != 0) {
            if (label != 1) {
                Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // Restores the walk saved before the last yield; index already holds the slot after
            // the one yielded.
            pending = index
            offs = offsets!!
            seq = sequence!!
            target = cursor!!
            col = collector as YieldScope?
            ComposeTextUtils.throwOnFailure(result)
        } else {
            ComposeTextUtils.throwOnFailure(result)
            col = collector as YieldScope?
            seq = input
            val entries = seq.entries
            offs = entries.links
            pending = entries.head
            target = output
        }

        // For example, with head 4 and a link at slot 4 pointing to 9, the first call sets
        // output.index to 4, yields values[4] and saves 9 for the next resume.
        while (pending != Int.MAX_VALUE) {
            // bits 31..61 of a link hold the index that is visited after this one
            val next = (offs[pending] shr 31 and 0x7FFFFFFFL).toInt()
            target.index = pending
            val value = seq.entries.values[pending]
            collector = col
            cursor = target
            sequence = seq
            offsets = offs
            // The next slot is saved instead of the current one, so a resume moves on without
            // visiting the yielded slot again.
            index = next
            label = 1
            col!!.yieldValue(value, this)
            return SuspensionMarker.COROUTINE_SUSPENDED
        }

        return UnitValue.INSTANCE
    }
}
