/*
 * Turns notification button broadcasts into PlayerCommand events on the default EventBus. Each of
 * five action strings maps to one command type. These are the same strings that
 * QuranPlayerService.showNotification puts into its PendingIntents.
 * QuranPlayerService.onPlayReciterEvent subscribes to PlayerCommand and carries out the command.
 */
package com.beldador.quranplayer.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldador.quranplayer.events.PlayerActions;
import com.beldador.quranplayer.events.PlayerCommand;

import org.greenrobot.eventbus.EventBus;

public class PlayerControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.beldador.quranplayer.notification.radio." +
                "INTENT_OPENPLAYER")) {
            EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.START_ACTIVITY));
        } else if (intent.getAction().equals("com.beldador.quranplayer.notification.radio." +
                "INTENT_RESUME")) {
            EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.RESUME));
        } else if (intent.getAction().equals("com.beldador.quranplayer.notification.radio." +
                "INTENT_CANCEL")) {
            EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.QUIT));
        } else if (intent.getAction().equals("com.beldador.quranplayer.notification.radio." +
                "INTENT_NEXT")) {
            EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.NEXT));
        } else if (intent.getAction().equals("com.beldador.quranplayer.notification.radio." +
                "INTENT_PREVIOUS")) {
            EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.PREVIOUS));
        }
    }
}
