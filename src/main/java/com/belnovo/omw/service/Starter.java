/*
 * Broadcast receiver that starts LocationService unless it reports itself already running; any
 * exception from the check or the start is ignored.
 */
package com.belnovo.omw.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Starter  extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if(LocationService.isRunning())
                return;
            context.startService(new Intent(context,
                    LocationService.class));
        }catch (Exception e){}

    }

}
