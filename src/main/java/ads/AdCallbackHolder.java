package ads;

import adbase.LoadListener;

/** Базовый класс, хранящий {@code loadCallback} для рекламных адаптеров */
public abstract class AdCallbackHolder {
    protected LoadListener callback;

    /**
     * Overwrites any earlier callback, so only the latest one is kept.
     */
    public void setCallback(LoadListener callback) {
        this.callback = callback;
    }
}
