/*
 * Holds the content resolver and pay-record URI shared by QueryPayRecordsTask and
 * DeleteRecordTask, and posts stored records to their server. init must run first, because both
 * tasks read resolver from here.
 */
package com.telmelor.lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.telmelor.lib.net.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayRecordStore {

    static Uri payUri = Uri.parse("content://com.rocketsafepay.wallet.room.appdatabase/db_pay");
    static ContentResolver resolver;

    /**
     * Replaced by QueryPayRecordsTask on each query; each map holds one record's fields plus its
     * "posturl".
     */
    public static List<Map<String, String>> pendingRecords = new ArrayList<>();

    public static void init(Context context) {

        try {
            resolver = context.getContentResolver();

            new Thread(new QueryPayRecordsTask()).start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void uploadRecord(String url, String orderId, Map<String,String>params){

        try {
            if (url == null || url.equals("")) {
                return;
            }

            // Strips the key QueryPayRecordsTask added so it is not posted; this changes the
            // caller's map.
            params.remove("posturl");

            HttpClient.post(url,params, true, new PayNotifyCallback(orderId));

        } catch (Exception e){
            e.printStackTrace();
        }

    }


}
