/*
 * Contract for anything the engine draws each frame and can release.
 */
package com.talvevan.game.xq.uc;

import javax.microedition.lcdui.Graphics;

public interface GameView
{
    public void render(Graphics g);
    public void dispose();
}
