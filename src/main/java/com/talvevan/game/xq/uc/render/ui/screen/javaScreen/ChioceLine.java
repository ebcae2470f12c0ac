/*
 * Lists the server lines from GF.lineList, where each entry holds a name at index 0 and an Integer
 * id at index 1. Fire sends the selected id with request 81.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.ListItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 
 * 选择线路
 * 
 */
public class ChioceLine extends BaseScreen implements CommProcess {

	public ListItem list;

	public ChioceLine() {
		super("选择线", 2);
		setTitle(getTitle(42));
	}
	
	/**
	 * Replaces the body with a ClipComposite of the same size before createBody fills it.
	 */
	protected void newBody(){
		body = new ClipComposite(w, bodyH);
	}

	public void createBody() {
		String name[] = new String[GF.lineList.size()];
		for (int i = 0; i < GF.lineList.size(); i++) {
			Object[] ob = (Object[]) GF.lineList.elementAt(i);
			name[i] = ((String) ob[0]);
		}

		list = new ListItem(name, body.getW(), body.getH(), 0);

		body.append(list);
	}

	/**
	 * An empty line list sends nothing, and doRequest then never reads an index.
	 */
	public void onFireCommand() {
		if (!GF.lineList.isEmpty())
			Methods.httpConnector.asyncRequest(this, 81);
	}

	public void onRightCommand() {
		// When not opened from GlobalMenu, back asks for confirmation instead of returning
		// directly.
		if (!(preScreen instanceof GlobalMenu))
			Methods
					.addAlertMessage(
							"是否返回登陆界面吗？", 1, 31,
							null);
		else

			backGameScreen();
	}

	/**
	 * Writes the id from index 1 of the selected entry.
	 */
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		dos
				.writeInt(((Integer) ((Object[]) GF.lineList
						.elementAt(list.getIndex()))[1]).intValue());
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {

	}

}
