/*
 * Passes numbered messages fired as a MessageEvent on to receivedMessage, along with the actor the
 * event was fired at. Other events are left unhandled.
 */
package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Receives the numbered messages that an actor fires as a MessageEvent.
 */
public abstract class MessageListener implements EventListener {

    public static class MessageEvent extends Event {
        public int message;
    }

    @Override
    public boolean handle(Event event) {
        // Returning false lets scene2d offer any other event to the next listener.
        if (!(event instanceof MessageEvent)) return false;
        receivedMessage(((MessageEvent) event).message, event.getTarget());
        return true;
    }

    protected abstract void receivedMessage(int message, Actor src);
}
