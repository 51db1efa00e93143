/*
 * Renders each countdown tick as hours:minutes:seconds in the notice dialog's time view. When time
 * runs out, it reports success and closes the dialog.
 */
package com.telmelor.lib.ui.dialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.telmelor.lib.utils.countdown.CountdownListener;

class NoticeTimerListener implements CountdownListener {
    final NoticeDialog owner;

    NoticeTimerListener(NoticeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Formatting in UTC treats the remaining milliseconds as a duration. Under a minute, the
        // minutes are printed as a literal "00".
        if (millisUntilFinished >= 60 * 1000) {
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            owner.timeText = formatter.format(new Date(millisUntilFinished)) ;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("00:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            owner.timeText = formatter.format(new Date(millisUntilFinished)) ;
        }

        // The hour prefix is not zero-padded: 3,725,000 ms gives "1:02:05", while 125,000 ms gives
        // "00:02:05".
        long hour = millisUntilFinished / (3600 * 1000);
        String prefix = hour > 0 ? (hour + "") : "00";
        owner.timeText = prefix + ":" + owner.timeText;
        owner.timeView.setText(owner.timeText);
    }

    @Override
    public void onFinish() {
        owner.callback.onSuccess("");
        owner.cancel();
    }

    @Override
    public void onCancel() {
    }
}
