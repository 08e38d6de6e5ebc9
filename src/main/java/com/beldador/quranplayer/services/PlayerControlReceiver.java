package com.beldador.quranplayer.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldador.quranplayer.events.PlayerActions;
import com.beldador.quranplayer.events.PlayerCommand;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns notification button broadcasts into PlayerCommand events on the default event bus, where
 * QuranPlayerService handles them. Action strings must match those built in showNotification.
 */
public class PlayerControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Throws NullPointerException on an intent without an action; unknown actions are ignored.
        if (intent.getAction().equals("com.beldador.quranplayer.notification.radio." +
                "INTENT_OPENPLAYER")) {
            PlayerCommand command = new PlayerCommand(PlayerActions.CommandType.START_ACTIVITY);
            EventBus.getDefault().post(command);
        } else if (intent.getAction().equals("com.beldador.quranplayer.notification.radio." +
                "INTENT_RESUME")) {
            PlayerCommand command = new PlayerCommand(PlayerActions.CommandType.RESUME);
            EventBus.getDefault().post(command);
        } else if (intent.getAction().equals("com.beldador.quranplayer.notification.radio." +
                "INTENT_CANCEL")) {
            PlayerCommand command = new PlayerCommand(PlayerActions.CommandType.QUIT);
            EventBus.getDefault().post(command);
        } else if (intent.getAction().equals("com.beldador.quranplayer.notification.radio." +
                "INTENT_NEXT")) {
            PlayerCommand command = new PlayerCommand(PlayerActions.CommandType.NEXT);
            EventBus.getDefault().post(command);
        } else if (intent.getAction().equals("com.beldador.quranplayer.notification.radio." +
                "INTENT_PREVIOUS")) {
            PlayerCommand command = new PlayerCommand(PlayerActions.CommandType.PREVIOUS);
            EventBus.getDefault().post(command);
        }
    }
}
