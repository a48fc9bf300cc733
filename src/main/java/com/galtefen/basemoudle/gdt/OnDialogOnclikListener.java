/*
 * Dialog button callback: confirm is required, while cancle is an optional no-op.
 */
package com.galtefen.basemoudle.gdt;

public abstract class OnDialogOnclikListener {
    protected void cancle() {

    }

    protected abstract void confirm();
}
