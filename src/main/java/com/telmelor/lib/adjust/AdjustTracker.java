/*
 * Forwards named game events to Adjust by mapping each name to an event token supplied by the
 * server, and attaches revenue when an amount and a currency are both known.
 */
package com.telmelor.lib.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustTracker {

    /**
     * Only eventName and money reach Adjust; data and ispay are written to the debug log and go no
     * further.
     */
    public static void trackEventWithRevenue(String eventName, double money, String data, boolean ispay) {

        Logger.d("==================event================eventName=" + eventName + "=money=" + money + "=json=" + data + "=ispay=" + ispay);

        trackAdjustEvent(eventName, money);

    }


    /**
     * Events are sent only when the detail response mapped the name to an Adjust token; until then
     * ADJUST_EVENT is null and every event is dropped.
     */
    public static void trackAdjustEvent(String event, double money) {

        JSONObject eventValue = DetailInfo.ADJUST_EVENT;

        if (eventValue != null && eventValue.has(event)) {

            try {

                String eventToken = DetailInfo.ADJUST_EVENT.getString(event);
                AdjustEvent adjustEvent = new AdjustEvent(eventToken);
                // Revenue is attached only for a positive amount and a non-empty currency: 4.99
                // with "USD" adds revenue, while 0, or an empty currency, sends a plain event.
                if (money > 0 && !DetailInfo.ADJUST_CURRENCY.equals(""))
                    adjustEvent.setRevenue(money, DetailInfo.ADJUST_CURRENCY);
                Adjust.trackEvent(adjustEvent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


}
