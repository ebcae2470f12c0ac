/*
 * Shows the player's prestige entries as framed rows stacked down the screen body. createBody
 * resets the entry list and starts an asynchronous request. doResponse refills the list from the
 * reply stream and then calls init, which builds one frame and four labels for each entry. dispose
 * empties the list.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.model.Prestige;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class PrestigeScreen extends BaseScreen implements CommProcess {
    /**
     * Prestige entries in the order the reply lists them. The field is null until createBody runs,
     * so init, doResponse and dispose all rely on createBody having run first.
     */
    Vector PrestigeVector;

    public PrestigeScreen() {
        super("声望");
    }

    protected void onRightCommand() {
        backGameScreen();
    }

    public void createBody() {
        // The list is created before the request goes out, so a reply always has somewhere to
        // land.
        PrestigeVector = new Vector();
        Methods.httpConnector.asyncRequest(this, 170);
    }

    public void init() {
        // Each entry gets a frame 3 * FONT_HEIGHT tall, placed at row index times that height.
        // With FONT_HEIGHT 16, entry 2 starts at 96, and its three text lines sit at 96, 112 and
        // 128.
        for (int i = 0; i < PrestigeVector.size(); i++) {
            FrameItem frame = new FrameItem(4, w, 3 * FONT_HEIGHT);
            frame.setMarginTop(frame.getH() * i);
            frame.setFocusable(true);
            // Only the first frame goes through append; every later frame goes through appendAdd.
            if (i == 0) {
                body.append(frame);
            } else {
                body.appendAdd(frame);
            }
            Prestige credit = (Prestige) PrestigeVector.elementAt(i);
            frame.setObject(credit);
            LabelItem lab = new LabelItem(credit.name);
            lab.setMarginLeft(5);
            lab.setMarginTop(frame.getH() * i);
            body.append(lab);
            LabelItem lab1 = new LabelItem("声望点：" + credit.point);
            lab1.setMarginLeft(5);
            lab1.setMarginTop(frame.getH() * i + FONT_HEIGHT);
            body.append(lab1);
            LabelItem lab2 = new LabelItem("声望值：" + credit.num + "/" + credit.maxNum);
            lab2.setMarginLeft(5);
            lab2.setMarginTop(frame.getH() * i + 2 * FONT_HEIGHT);
            body.append(lab2);
            LabelItem lab3 = new LabelItem(credit.level);
            // Right-aligns the level text with a 5 px gap from the right edge, measured from the
            // label's own width.
            lab3.setMarginLeft(w - lab3.getW() - 5);
            lab3.setMarginTop(frame.getH() * i + 2 * FONT_HEIGHT);
            body.append(lab3);
        }
    }

    public void doRequest(int cmd, DataOutputStream dos) throws Exception {
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        // Cleared first so that a repeated reply replaces the entries instead of adding to them.
        PrestigeVector.removeAllElements();
        // The count is one unsigned byte, so at most 255 entries. At end of stream read returns
        // -1, and the loop does not run.
        int len = dis.read();
        for (int i = 0; i < len; i++) {
            Prestige credit = new Prestige();
            // Each Prestige reads its own fields from the shared stream, so entries must be parsed
            // strictly in order.
            credit.doResponse(cmd, dis);
            PrestigeVector.addElement(credit);
        }
        init();
    }

    public void dispose() {
        super.dispose();
        PrestigeVector.removeAllElements();
    }
}
