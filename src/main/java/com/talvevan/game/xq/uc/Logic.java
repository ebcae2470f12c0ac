/*
 * Contract for per-cycle work that the engine's loop calls in order.
 */
package com.talvevan.game.xq.uc;

public interface Logic
{
    public void operation();
}
