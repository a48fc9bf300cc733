/*
 * Ad load callback: subclasses must handle errors, while onSuccess is an optional no-op.
 */
package com.galtefen.basemoudle.adutil.manager.listener;

public  abstract class OnADLoadListener {
    public abstract void onError(String errorMsg) ;


    public void onSuccess() {
    }
}
