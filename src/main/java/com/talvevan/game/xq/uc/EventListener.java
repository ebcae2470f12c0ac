/*
 * Callback contract for receiving key events and pointer events.
 */
package com.talvevan.game.xq.uc;

public interface EventListener
{
    void handleEvent(Event event);
    
    void pointEvent(Event event);
}
