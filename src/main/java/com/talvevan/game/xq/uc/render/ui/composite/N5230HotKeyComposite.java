/*
 * Arranges hotCount key slots as a column-major grid of four rows inside a fixed 185-pixel-high
 * panel. The slots start out bound to the current hotkey bank. On the first operation call made
 * while the current screen is not a ModelGameScreen, every slot is rebound to a plain numbered
 * key, and from then on a slot press is sent to the screen as the matching digit key event.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.render.ui.item.custom.KeyItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;

import javax.microedition.lcdui.Graphics;

public class N5230HotKeyComposite extends HotKeyComposite {
    /**
     * Set once the slots have been rebound to numbered keys. Nothing in this class clears it.
     */
    public boolean changeFunction;

    public N5230HotKeyComposite() {
        setLayout(new RelativeLayout());
        focusable = true;
        w = leftw;
        h = 185;
    }

    @Override
    public void appendItems() {
        // Slot i gets key hotIndex * 10 + i + 1. Its column is i / 4 and its row is i % 4, so for
        // i = 5 the margins are right 62 and top 50.
        hotItems = new KeyItem[hotCount];
        for (int i = 0; i < hotItems.length; i++) {
            HotKey hot = new HotKey();
            hot.key = (byte) ((GF.hotIndex * 10) + i + 1);
            hot.icon = -1;
            hotItems[i] = new KeyItem(hot, "");
            hotItems[i].setAnchor(10);
            hotItems[i].setMarginRight((i / 4 * 51) + 11);
            hotItems[i].setMarginTop((i % 4 * 45) + 5);
            append(hotItems[i]);
        }
        init();
    }

    @Override
    protected void changeArc() {
    }

    @Override
    public void showInFront(Graphics g) {
    }

    /**
     * Rebinds slot i to a keyItem HotKey with id i + 1 and shows i + 1 as its title.
     */
    public void changeFunction() {
        for (int i = 0; i < hotItems.length; i++) {
            HotKey hot = new HotKey();
            hot.id = i + 1;
            hot.type = HotKey.keyItem;
            hotItems[i].hot = hot;
            ((KeyItem) hotItems[i]).setTitle(i + 1);
        }
    }

    @Override
    protected void otherPointEvent(Event e) {
    }

    @Override
    public void operation() {
        super.operation();
        // The switch happens at most once, and only after the base operation has run.
        if ((GameMidlet.getInstance_2().currentScreen instanceof ModelGameScreen) || (this.changeFunction)) {
            return;
        }
        changeFunction();
        this.changeFunction = true;
    }

    @Override
    public void keyEvent(int index) {
        // index is 1-based, so slot index - 1 is used. Adding 48 turns the slot id into the
        // character code of its digit, so id 3 sends keyCode 51, which is '3'.
        if (!this.changeFunction) {
            super.keyEvent(index);
        } else {
            Event e;
            KeyItem item = (KeyItem) hotItems[index - 1];
            e = new Event();
            e.keyCode = item.hot.id + 48;
            GameMidlet.getInstance_2().currentScreen.handleEvent(e);
        }
    }
}
