/*
 * Runs a background polling thread. For type -1 it repeatedly waits and, whenever the shared cmd
 * is 0 or more, sends that command through Methods.httpConnector with GF.manage as handler. It
 * aims for one cycle every timeMax (2000) ms. The loop ends when isClosed is set, which
 * GameEngine.exit does. Any other type returns at once.
 */
package com.talvevan.game.xq.uc;

import com.talvevan.game.xq.uc.util.Methods;

public class ManageRun extends Thread {
    

    /**
     * Static, so isClosed and cmd are shared by every instance and can be set from other threads
     * without a reference to the thread.
     */
    public static boolean isClosed;

    public static int cmd = -1;

    static int timeMax = 2000;

    long phase = timeMax;

    static long tmp;

    long tmp1 = 0;

    int type;

    public ManageRun(int type) {
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case -1:
                while (!isClosed) {
                    try {
                        tmp = tmp1;
                        // The wait never drops below 50 ms. wait() needs this object's monitor,
                        // hence the synchronized block, and it returns after phase ms unless
                        // notified.
                        if (phase < 50) {
                            phase = 50;
                        }
                        synchronized (this) {
                            Thread.yield();
                            wait(phase);
                        }
                        tmp = System.currentTimeMillis();
                        tmp1 = tmp;
                        if (cmd > -1) {
                            if (Methods.httpConnector != null) {
                                Methods.httpConnector.asyncRequest(GF.manage, cmd);
                            }
                            tmp1 = System.currentTimeMillis();
                        }
                        // The next wait is 2000 ms minus the time the request took. Example: a 300
                        // ms request gives a 1700 ms wait. A request of 1950 ms or more is raised
                        // to the 50 ms floor on the next cycle. Exceptions are printed and polling
                        // continues.
                        phase = timeMax - (tmp1 - tmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }

    }

}
