/*
 * Handles login, registration and resource download as a WaitProcess on a socket connection.
 * landing opens GF.httpCon and sends a command. doRequest writes that command's payload, and
 * doResponse reads the reply. Commands 6 to 10 are handled here, and all others, plus the
 * remaining callbacks, are delegated to GF.manage. Login-type replies store the game account, copy
 * the credentials to UserInfo and save. Command 6 fetches a batch of resources, stores each file
 * under its path and, while Methods.downloads is not empty, queues another command 6 on
 * GF.httpServer.
 */
package com.talvevan.game.xq.uc;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.SocketConnector;
import com.talvevan.game.xq.uc.net.WaitProcess;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ServerScreen;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public class LoginManage implements WaitProcess {

    /**
     * Indexed by GameMidlet.manufacturer, so getOrigin throws for any value outside 0 to 2.
     */
    public static final int[] Origins = new int[] { 0, 302, 102 };

    private int getOrigin() {
        return Origins[GameMidlet.manufacturer];
    }

    /**
     * Always false; it is sent as the boolean field of command 8.
     */
    private boolean loaclConfirms() {
        return false;
    }

    /**
     * Reads exactly len bytes in chunks of at most 4096. It loops because read may return fewer
     * bytes than asked. An early end of stream throws EOFException, and len 0 gives an empty
     * array. Example: len 10000 with full reads takes 4096, 4096, then 1808.
     */
    private static byte[] readBytes(DataInputStream dis, int len) throws IOException {
        byte[] buf = new byte[4096];
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(len, buf.length));
        int remaining = len;
        while (remaining > 0) {
            int n = dis.read(buf, 0, Math.min(remaining, buf.length));
            if (n < 0) {
                throw new EOFException();
            }
            bos.write(buf, 0, n);
            remaining -= n;
        }
        return bos.toByteArray();
    }

    public void landing(int cmd) {
        // Does nothing while a wait is in progress. Any previous connection is closed first, so
        // only one GF.httpCon is in use.
        if (!GF.waitStart) {
            if (GF.httpCon != null) {
                GF.httpCon.close();
            }
            GF.httpCon = SocketConnector.getSocketConnector(this, GF.flashUrl);
            GF.httpCon.asyncRequest(this, cmd);
        }
    }

    public boolean directEnter(boolean isRegist, int userid) {
        boolean z;
        // Direct entry needs an existing user id and an unchanged login name. The URL set is
        // GF.Urls when its first entry is non-empty, else the first server in the list. wapType 0
        // and 1 both select index 2, and higher types select wapType+1.
        if (UserInfo.myself.id > 0 && UserInfo.loginName.equals(GF.loginName)) {
            if (GF.Urls[0].length() > 0) {
                GF.temUrls = GF.Urls;
            } else {
                GF.temUrls = (String[]) GF.serverList.elementAt(0);
            }
            int wapIndex = GF.wapType;
            if (wapIndex == 0) {
                wapIndex = 2;
            } else {
                wapIndex = GF.wapType + 1;
            }
            // All three connections are closed and cleared before the new one is opened, so no
            // earlier connection is left open alongside the new one.
            if (GF.httpServer != null) {
                GF.httpServer.close();
                GF.httpServer = null;
            }
            if (GF.httpCon != null) {
                GF.httpCon.close();
                GF.httpCon = null;
            }
            if (Methods.httpConnector != null) {
                Methods.httpConnector.close();
                Methods.httpConnector = null;
            }
            Methods.httpConnector = new SocketConnector(GF.manage, GF.temUrls[wapIndex], false);
            if (Methods.httpConnector != null) {
                // The id is set before command 1 is sent, and the ServerScreen instance handles
                // the reply. The method returns true.
                UserInfo.myself.id = userid;
                ServerScreen sever = new ServerScreen();
                Methods.httpConnector.asyncRequest(sever, 1);
            }
            z = true;
        } else {
            // Otherwise the user is reset to id 0 with the current credentials, and the server
            // screen is shown in register or login mode. The method returns false.
            UserInfo.myself.id = 0;
            UserInfo.loginName = GF.loginName;
            UserInfo.passWord = GF.password;
            GameMidlet.getInstance().setServerScreen(isRegist);
            z = false;
        }
        return z;
    }

    @Override
    public void doRequest(int cmd, DataOutputStream dos) throws Exception {
        StringUtil.println("LoginScreen doRequest cmd:" + cmd);
        // Payloads: 7 sends name, password, a fixed string and the origin. 8 sends name, password,
        // origin and the confirm flag. 9 sends name and password. 10 sends name, password and the
        // fixed string.
        switch (cmd) {
            case 7: {
                StringUtil.writeString(dos, GF.loginName);
                StringUtil.writeString(dos, GF.password);
                StringUtil.writeString(dos, "14111111111");
                dos.writeInt(getOrigin());
                break;
            }
            case 8: {
                StringUtil.writeString(dos, GF.loginName);
                StringUtil.writeString(dos, GF.password);
                dos.writeInt(getOrigin());
                dos.writeBoolean(loaclConfirms());
                break;
            }
            case 9: {
                StringUtil.writeString(dos, GF.loginName);
                StringUtil.writeString(dos, GF.password);
                break;
            }
            case 10: {
                StringUtil.writeString(dos, GF.loginName);
                StringUtil.writeString(dos, GF.password);
                StringUtil.writeString(dos, "14111111111");
                break;
            }
            case 6: {
                // Takes paths from the front while the running total of 2 bytes per character
                // stays under 512. Example: three 100-character paths total 200, 400, then 600, so
                // two are sent. A first path of 256 or more characters gives a count of 0. The
                // count is written as one byte, and this method does not remove the paths from
                // Methods.downloads.
                Methods.downloading = true;
                int reccnt = Methods.downloads.size();
                int countsize = 0;
                int counti = 0;
                // request only as many paths as fit into about 512 bytes
                for (int i = 0; i < reccnt; i++) {
                    String s = (String) Methods.downloads.elementAt(i);
                    countsize += s.length() * 2;
                    if (countsize < 512) {
                        counti++;
                    } else {
                        break;
                    }
                }
                reccnt = counti;
                dos.writeByte((byte) reccnt);
                for (int i = 0; i < reccnt; i++) {
                    String s = (String) Methods.downloads.elementAt(i);
                    StringUtil.writeNewString(dos, s);
                }
                break;
            }
            default: {
                GF.manage.doRequest(cmd, dos);
                break;
            }
        }
    }

    @Override
    public void doResponse(int command, DataInputStream dis) throws Exception {
        StringUtil.println("LoginScreen doResponse cmd:" + command);
        switch (command) {
            case 7:
            case 8:
            case 10:
            case 9: {
                // Every login-type reply starts with the game account name and password. Command 8
                // carries one extra string, which is read and discarded so the stream stays
                // aligned.
                GF.gameUserName = StringUtil.readString(dis);
                GF.gameUserPassWord = StringUtil.readString(dis);

                if (command == 8) {
                    StringUtil.readString(dis);
                }
                UserInfo.loginName = GF.loginName;
                UserInfo.passWord = GF.password;
                GF.systemSave(new int[1]);

                break;
            }
            case 6: {
                // read() returns the count byte as 0 to 255, or -1 at end of stream, in which case
                // the loop is skipped. Entries with a length of 0 or less have no data bytes and
                // are not stored.
                int reccnt = dis.read();
                Vector dataV = new Vector();
                for (int i = 0; i < reccnt; i++) {
                    String path = StringUtil.readNewString(dis);
                    int mlen = dis.readInt();
                    if (mlen > 0) {
                        byte[] tmap = readBytes(dis, mlen);
                        dataV.addElement(new Object[] { path, tmap });
                        Vector v = GF.getVector(path);
                        v.addElement(new Object[] { path, tmap });
                    }
                }
                // Resources are saved after each batch. The chain continues with a new LoginManage
                // for the next command 6 only if paths remain and GF.httpServer exists.
                // downloading is cleared only when the list is empty.
                GF.saveRes();
                if (!Methods.downloads.isEmpty()) {
                    if (GF.httpServer != null) {
                        GF.httpServer.queueRequest(new LoginManage(), 6);
                    }
                } else {
                    Methods.downloading = false;
                }
                break;
            }
            default: {
                GF.manage.doResponse(command, dis);
                break;
            }
        }
    }

    @Override
    public void returnWait(int cmd, boolean isstart) {
        // Commands 6 and 150 leave GF.waitStart alone, so background downloads do not block input,
        // which GameEngine suspends while the wait flag is set.
        if (cmd != 6 && cmd != 150) {
            GF.waitStart = isstart;
        }
    }

    @Override
    public void messageVectorADD(int cmd, int id, String message, int smax) {
        // The remaining WaitProcess callbacks simply forward to GF.manage.
        GF.manage.messageVectorADD(cmd, id, message, smax);
    }

    @Override
    public String getVn() {
        return GF.manage.getVn();
    }

    @Override
    public void setWaitStart(boolean waitStart) {
        GF.manage.setWaitStart(waitStart);
    }

    @Override
    public String getAgent() {
        return GF.manage.getAgent();
    }
}
