package feedback;

/**
 * The feedback server's answer; code 200 means the feedback was kept.
 */
public class CommitResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
