/*
 * Callback pair: doRequest writes a command's payload, and doResponse reads its reply.
 */
package com.talvevan.game.xq.uc.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface CommProcess {
	void doRequest(int cmd, DataOutputStream dos) throws Exception;
    
    void doResponse(int cmd,DataInputStream dis)throws Exception ;
}
