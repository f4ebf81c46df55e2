/*
 * Lists the seven call notice values, with NONE as the empty case.
 */
package uniffi.tern_mobile

public enum class CallNotice {
    NONE,
    THEY_WERE_BUSY,
    NO_ANSWER,
    MISSED_WHILE_BUSY,
    MISSED,
    CONNECTION_LOST,
    COULD_NOT_CONNECT;
    companion object
}
