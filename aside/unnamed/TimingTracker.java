package unnamed;

public final class TimingTracker {
    public final SyncLock mutex;
    public long startTime;
    public long endTime;
    public long totalTime;

    /**
     * Both timestamps start at zero, and totalTime keeps its default of zero.
     */
    public TimingTracker() {
        // reads the shared lock so its holder class is initialised
        SyncLock sharedLock = SyncLocks.SHARED;
        this.mutex = new SyncLock();
        this.startTime = 0L;
        this.endTime = 0L;
    }

}
