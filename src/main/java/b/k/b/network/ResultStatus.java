package b.k.b.network;

/**
 * This is a network result status enumeration
 */
 public enum ResultStatus {
    /**
     * Declaration order fixes each constant's ordinal(), starting with SUCCESS at 0.
     */
    SUCCESS,
    FAILURE,
    IO_EXCEPTION,
    SOMETHING_WENT_WRONG
}
