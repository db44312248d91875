/*
 * Receives a broadcast whose string extra holds JSON, reads its int "type" and switches on it; no
 * type has its own branch, and a JSONException is only printed.
 */
package com.welnolin.smartpark.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCmdBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("");
        int type = 0;
        try {
            JSONObject objType = new JSONObject(msg);
            type = objType.getInt("type");
            switch (type) {
                default:break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
