/*
 * Deletes the pay record for the callback's order id through PayRecordStore's resolver, which
 * PayRecordStore.init must have set first.
 */
package com.telmelor.lib.utils;

class DeleteRecordTask implements Runnable {
    final PayNotifyCallback callback;

    DeleteRecordTask(PayNotifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PayRecordStore.resolver.delete(PayRecordStore.payUri, null, new String[]{callback.orderId});
    }
}
