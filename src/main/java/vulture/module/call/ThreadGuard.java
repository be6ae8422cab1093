package vulture.module.call;

/**
 * Tells {@link CallProcessor} whether it is being called from a thread other than the call thread.
 */
public interface ThreadGuard {
    boolean isCalledFromOtherThread();
}
