/*
 * Fetches and caches dialog text together with its list of NpcFunction options. getDialog and
 * getNpcDialog both return the cached Dialog for an id or create one, send request 66 and cache it
 * before any reply arrives; they differ only in using asyncRequest versus queueRequest. The
 * request writes the id and -1; the response reads the id, skips one string, reads the text,
 * rebuilds severList and sets flash.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Dialog implements CommProcess {
    public short id;
    public String text;
    public boolean flash;
    public Dialog lastDialog;
    public static Cache dialogCache = new Cache();

    public Dialog() {
    }

    public Vector severList= new Vector();

    public static Dialog getDialog(short id) {
        Dialog dialog = (Dialog) dialogCache.get(new Integer(id));
        if (dialog == null) {
            dialog = new Dialog();
            dialog.id = id;
            Methods.httpConnector.asyncRequest(dialog, 66);
            // Cached before the reply so repeated calls for the same id do not send another
            // request.
            dialogCache.add(new Integer(id), dialog);
        }
        return dialog;
    }
    public static Dialog getNpcDialog(short id) {
        Dialog dialog = (Dialog) dialogCache.get(new Integer(id));
        if (dialog == null) {
            dialog = new Dialog();
            dialog.id = id;
            Methods.httpConnector.queueRequest(dialog, 66);
            dialogCache.add(new Integer(id), dialog);
        }
        return dialog;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Dialog) {
            return ( (Dialog) o).id == this.id;
        }
        return false;
    }

    public void doRequest(int cmd, DataOutputStream dis) throws Exception {
        dis.writeShort(id);
        dis.writeInt( -1);
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        id = dis.readShort();
        // This string is read and discarded so the following fields stay aligned.
        StringUtil.readString(dis);
        text = StringUtil.readString(dis);
        // Cleared first so a repeated response replaces the options instead of adding to them.
        severList.removeAllElements();
        // read gives an unsigned byte, 0 to 255 options, or -1 at end of stream, which skips the
        // loop.
        int dlen = dis.read();
        for (int j = 0; j < dlen; j++) {
            NpcFunction fu = new NpcFunction();
            fu.doResponse(cmd,dis);
            StringUtil.println("对话生成id："+id+",旗标ID"+fu.id+",旗标名字："+fu.title);
            severList.addElement(fu);
            // Options of type 7 also trigger Task.getTask for their id.
            if (fu.type == 7){
                Task.getTask(fu.id);
            }

        }
        // flash is set after every response; nothing here clears it.
        flash = true;
    }
}
