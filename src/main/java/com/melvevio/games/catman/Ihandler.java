/*
 * Calls from the game out to the platform layer: integer-coded messages with an optional int, text
 * or key and long payload, plus named tracking events.
 */
package com.melvevio.games.catman;

public interface Ihandler {
    void sendMessage(int code);

    void sendMessage(int code, int value);

    void sendMessage(int code, String text);

    void sendMessage(int code, String key, long value);

    void trackEvent(String event);
}
