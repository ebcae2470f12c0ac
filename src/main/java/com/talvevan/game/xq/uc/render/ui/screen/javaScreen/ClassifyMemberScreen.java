/*
 * Shows a classified table chosen by the type given to the constructor, which BaseScreen holds as
 * ob. createBody makes a fresh memberV and calls init, which appends a ClassifyComposite with
 * three column headers for guildList and appends nothing for other types.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.ClassifyComposite;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class ClassifyMemberScreen extends BaseScreen implements CommProcess {
	
	/**公会列表 只显示公会成员人数几个总的信息*/
	public static final byte guildList = 0;

	Vector memberV;	
	int type;
	
	public ClassifyMemberScreen(String title, int type) {
		super(title,new Integer(type));
	}
	
	@Override
	public void createBody() {
		memberV = new Vector();
		init();
	}
	
	void init(){
		int type=((Integer)ob).intValue();
		Vector vv = new Vector();
		ClassifyComposite mess = null;
		switch(type){
		case guildList:
			for (int j = 0; j < 10; j++) {
				// Row j holds name 公会(j+1), level j+1 and 100 members.
				vv.addElement(new Object[]{new String[]{"公会"+(j+1),""+(j+1),"100"},new int[]{0,1,1}});
			}
			mess = new ClassifyComposite(w, body.getH(), new String[]{"公会名称","等级","人数"}, vv);
			break;
		}
		if(mess!=null) body.append(mess);
	}
	
	@Override
	public void doRequest(int commandId, DataOutputStream dos) throws Exception {
	}

	@Override
	public void doResponse(int commandId, DataInputStream dis) throws Exception {
	}
	
	@Override
	public void dispose(){
		super.dispose();
		// memberV is created in createBody, so dispose expects createBody to have run.
		memberV.removeAllElements();
	}
	
}
