/*
 * Reads every pay-record row from the provider on a background thread, turns each row's JSON into
 * a string map, and stores the maps in PayRecordStore.pendingRecords before posting whatPayRecords
 * to GameCore's handler.
 */
package com.telmelor.lib.utils;

import android.database.Cursor;

import com.telmelor.lib.core.GameCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class QueryPayRecordsTask implements Runnable {

    @Override
    public void run() {

        Cursor cur = PayRecordStore.resolver.query(PayRecordStore.payUri, null, null, null, null);
        Logger.i("================ 查询所有");
        // The list is swapped for a new one before reading, so records from an earlier query are
        // dropped.
        PayRecordStore.pendingRecords =new ArrayList<>();
        // With no cursor, no message is sent and the list stays empty.
        if (cur != null) {
            while (cur.moveToNext()) {
                String orderId = cur.getString(cur.getColumnIndex("order_id"));
                String json = cur.getString(cur.getColumnIndex("json_str"));
                String url = cur.getString(cur.getColumnIndex("url_str"));
                Logger.i("================ 查询所有"+orderId+"  "+json+url);
                // Rows with null, empty or unparsable json are skipped without stopping the loop.
                if(json!=null&&!json.equals(""))
                {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        Map<String, String> params = new HashMap<String, String>();
                        Iterator<String> iterator=jsonObject.keys();
                        while(iterator.hasNext()){
                            String key=iterator.next();
                            // Every top-level value is stored via optString, so nested objects and
                            // numbers become their string form; a JSON key named posturl is
                            // overwritten by the row's url right after.
                            params.put(key,jsonObject.optString(key));
                        }
                        params.put("posturl",url);
                        PayRecordStore.pendingRecords.add(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
            cur.close();
            Logger.i("================ 发送查询结果 查询所有");
            GameCore.mHandler.sendEmptyMessage(GameCore.whatPayRecords);

        }
    }
}
