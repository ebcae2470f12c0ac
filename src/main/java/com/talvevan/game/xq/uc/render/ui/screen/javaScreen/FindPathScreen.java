/*
 * Lists every transfer area and every NPC with a non-empty name, each with its map coordinates,
 * and turns the chosen entry into a target cell and a menu of travel options. appendComposite
 * fills the list once from the static TransferArea.TansferV and NpcInfo.npcModels vectors and
 * stores each model object on its row. onFireCommand reads that object back from the focused row
 * and moves an unreachable target through FindPath. getPath then hands the map id and coordinates
 * to a MenuScreen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.model.FindPath;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.TransferArea;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.MessageRectComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;

public class FindPathScreen extends BaseScreen {

	MyMessageComposite list;

	public FindPathScreen(boolean b) {
	}

	public FindPathScreen() {
		super("寻路");
	}

	public void onRightCommand() {
		backGameScreen();

	}

	public void onFireCommand() {

		int x = 0, y = 0;
		if (list.getFocused() && list.getSize() > 0) {
			MessageRectComposite rect = (MessageRectComposite) list.currentControl;
			if (rect.getObject() instanceof TransferArea) {
				TransferArea area = (TransferArea) rect.getObject();
				x = area.I0 + (area.I1 - area.I0) / 2;
				y = area.J0 + (area.J1 - area.J0) / 2;
				Sprite.chioceNpc = false;
			} else if (rect.getObject() instanceof NpcInfo) {
				NpcInfo tnpc = (NpcInfo) rect.getObject();
				x = tnpc.I;
				y = tnpc.J;
			}
			// target not reachable: fall back to the nearest reachable cell
			if (!FindPath.test(x, y)) {
				// The cell index from getCurrenB is split by the map width, e.g. width 100 and
				// b=1234 give y=34 and x=12.
				int b = FindPath.getCurrenB(x, y);
				y = b % World.map.worldDate.width;
				x = b / World.map.worldDate.width;
			}
			getPath(y, x);
		}

	}

	protected void getPath(int targetX, int targetY) {
		// Both menu entries share one argument array holding the current map id followed by the
		// two target coordinates.
		this.setCurrentScreen(new MenuScreen(new String[] { "1.寻路", "2.传送" },
				new int[] { 11, 12 }, new int[] { World.map.worldDate.mapId,
						targetX, targetY }));
	}

	protected void appendComposite(Composite composite) {
		list = new MyMessageComposite(composite.getW() - 15, composite.getH()
				- 5, font);
		list.setMarginTop(5);
		list.setMarginLeft(10);
		composite.append(list);
		composite.setCurrent(list);
		for (int i = 0; i < TransferArea.TansferV.size(); i++) {
			TransferArea ta = (TransferArea) TransferArea.TansferV.elementAt(i);
			// The coordinate string is right-aligned by the <定位N> tag, where N is the list width
			// minus 5 minus the string's pixel width.
			String ss = "(" + (ta.J0 + (ta.J1 - ta.J0) / 2)
					+ "," + (ta.I0 + (ta.I1 - ta.I0) / 2) + ")";
			list.setMessage("<颜色00ff00>" + ta.name + "<定位"
					+ (list.getW() - 5 - font.stringWidth(ss)) + ">"
					+ ss, ta);
		}
		for (int i = 0; i < NpcInfo.npcModels.size(); i++) {
			NpcInfo npc = (NpcInfo) NpcInfo.npcModels.elementAt(i);
			if (npc.name.equals("")) {
				continue;
			}
			// Task statuses 1 to 4 each pick a different cell number for the <单元> tag; any other
			// positive status still appends the tag, with 0.
			int ts = 0;
			if (npc.taskStatus == 3) {
				ts = 65;
			} else if (npc.taskStatus == 1) {
				ts = 67;
			} else if (npc.taskStatus == 4) {
				ts = 66;
			}else if(npc.taskStatus==2){
				ts=71;
			}
			String name = npc.name;
			if (!npc.title.equals("")) {
				name += "-" + npc.title;
			}
			String ss = "(" + (int) npc.J + "," + (int) npc.I + ")";
			if (npc.taskStatus > 0) {
				name += "    <单元" + ts + ">";
			}
			list.setMessage("<颜色ffffff>" + name + "<定位"
					+ (list.getW() - 5 - font.stringWidth(ss)) + ">"
					+ ss, npc);
		}
	}

	public void createBody() {
		appendComposite(body);

	}

}
