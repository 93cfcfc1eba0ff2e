package Dino;

/**
 * The unlock state of this installation. It stays locked until the unlock server's answer grants
 * the unlock. GprsUnlockRequest hands it the answer, or tells it that it could not connect.
 */
public class lock_gprs {

    // the answer by which the unlock server grants the unlock
    protected static final String ANSWER_UNLOCKED = "UNLOCKED";

    protected boolean locked = true;
    protected String response = null;
    protected boolean connectionFailed = false;

    public void processResponse(String _response) {
        response = _response;
        if (ANSWER_UNLOCKED.equals(_response.trim())) {
            locked = false;
        }
    }

    /**
     * The lock stays as it is, so a later start asks again.
     */
    public void connectionFailed() {
        connectionFailed = true;
    }
}
