/*
 * Shows a star's description and slides its icon from the star's stored position to the top
 * centre. createBody places the icon and a message area and sets a per-frame step of one fifth of
 * each distance. operation moves the icon each frame and snaps it when less than a step remains,
 * showing the message once the vertical target is reached. "Go" opens MapScreen directly when the
 * star's map ids are known; otherwise it sends request 162, whose reply caches the maps before
 * opening MapScreen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.model.Map;
import com.talvevan.game.xq.uc.model.Star;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class StarDesScreen extends BaseScreen implements CommProcess {
    MyMessageComposite mess;
    ImageItem frame;

    int addw;
    int addh;

    Star star;

    public StarDesScreen(Star star) {
        super();
        title = star.name;
        this.star = star;
        appendControl();
        setCommandLabel(leftCommand, "前往");
    }

    public void createBody() {

        frame = new ImageItem(getStar(star.icon));
        frame.setFocusable(true);
        frame.setShowFocuse(false);
        frame.setAnchor(0);
        frame.setX(star.x);
        frame.setY(star.y);
        body.append(frame);

        mess = new MyMessageComposite(w - 20, body.getH() * 2 / 3);
        mess.setMarginLeft(10);
        mess.setMarginTop(body.getH() / 3);
        body.append(mess);
        mess.setMessage(star.text);
        // One fifth of the distance to the centre: with w 240, x 20 and icon width 40, the
        // distance is 80, so the step is 16. A y of 140 gives a vertical step of (140 - 40) / 5 =
        // 20.
        addw = Methods.abs(w / 2 - frame.getX() - frame.getW() / 2) / 5;
        addh = Methods.abs(40 - frame.getY()) / 5;
    }

    public void onFireCommand() {
        if (frame.getFocused()) {
            onLeftCommand();
        }
    }

    public void onLeftCommand() {

        if (star.mapsID == null) {
            Methods.httpConnector.asyncRequest(this, 162);
        } else {
            setCurrentScreen(new MapScreen(star));
        }
    }

    public void operation() {
        if (frame.getX() + frame.getW() / 2 < w / 2) {
            frame.setX(frame.getX() + addw);
        } else if (frame.getX() + frame.getW() / 2 > w / 2) {
            frame.setX(frame.getX() - addw);
        }
        // Snaps to the exact centre once the remaining offset is smaller than one step, so the
        // icon never overshoots.
        if (Methods.abs(frame.getX() + frame.getW() / 2 - w / 2) < addw) {
            frame.setX(w / 2 - frame.getW() / 2);
        }
        if (frame.getY() > 40) {
            frame.setY(frame.getY() - addh);
        } else if (frame.getY() < 40) {
            frame.setY(frame.getY() + addh);
        }
        // The message is shown only when the icon reaches y 40.
        if (Methods.abs(frame.getY() - 40) < addh) {
            frame.setY(40);
            mess.setVisible(true);
        }
    }

    public void doRequest(int cmd, DataOutputStream dos) throws Exception {
        // The request sends the star id as one byte.
        dos.writeByte(star.id);
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        // The map count is one byte; each parsed Map fills mapsID in order and is cached by its
        // id.
        int len = dis.read();
        star.mapsID = new short[len];
        for (int i = 0; i < len; i++) {
            Map map = new Map();
            map.doResponse(cmd, dis);
            star.mapsID[i] = map.id;
            Map.MapCache.put(new Integer(map.id), map);
        }
        setCurrentScreen(new MapScreen(star));
    }
}
