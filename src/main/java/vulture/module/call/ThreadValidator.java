package vulture.module.call;

public interface ThreadValidator {
    /**
     *
     * @return false for valid, true for invalid, exception will be thrown
     */
    boolean invalidate();
}
