/*
 * Callbacks for showing a load in progress, its success and a LoadError failure.
 */
package com.telvalio.mtbbrary.base;

import net.LoadError;

public interface LoadListener {
    void onLoadByView();
    void onLoadByDialog();
    void onSuccess();
    void onReLoadErrorShow(LoadError error);
}
