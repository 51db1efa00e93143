package com.telmelor.lib.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telmelor.lib.utils.PayRecordStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main-looper handler. A whatPayRecords message re-uploads every pending pay record, and other
 * message codes are ignored.
 */
class PendingPostHandler extends Handler {

    /**
     * Built in GameCore with the main looper, so uploads start on the UI thread.
     */
    PendingPostHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case GameCore.whatPayRecords:

                // Reads the shared static list from PayRecordStore. A null or empty list means
                // nothing is uploaded.
                List<Map<String, String>> records = PayRecordStore.pendingRecords;
                if(records != null && records.size() > 0){

                    // The size is read again on each pass, so records added during the loop are
                    // also uploaded.
                    for (int i = 0; i < PayRecordStore.pendingRecords.size(); i++) {

                        Map<String, String> record = PayRecordStore.pendingRecords.get(i);
                        // Each record carries its own upload URL under "posturl".
                        String url = record.get("posturl");
                        // The whole record, including posturl and out_trade_no, is copied into a
                        // new map and sent as the upload data.
                        Map<String, String> pay_data = new HashMap<>();
                        pay_data.putAll(record);
                        PayRecordStore.uploadRecord(url,record.get("out_trade_no"),pay_data);
                    }
                }
                break;
        }
    }
}
