package net;

/**
 * A failed load as ResultSubscriber reports it to a LoadListener: the server's or the network's
 * code and message, whether the message is to be shown, and whether it was handled already.
 */
public class LoadError {
    private int code;
    private String msg;
    private boolean showMsg;
    private boolean handled;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isShowMsg() {
        return showMsg;
    }

    public void setShowMsg(boolean showMsg) {
        this.showMsg = showMsg;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
