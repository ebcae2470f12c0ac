/*
 * Android version of ListScreen that puts the list in a clipped area above a row of buttons.
 * Refresh is always there, buy or sell appears for types 8 and 9, and cancel order for type 9.
 * onFireCommand checks the buttons first. For type 7 the chosen row opens a nested list of type 8
 * or 9, rows of types 8 and 9 do nothing, and other types go to ListScreen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ListScreen;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class AndroidListScreen extends ListScreen {
	private ClipComposite composite;
	private AndroidButton left;
	private AndroidButton center;
	private AndroidButton right;

	public AndroidListScreen(String title, int type, Vector v) {
		super(title, type, v);
	}

	@Override
	public void createBody() {
		// The list leaves buttonH pixels at the bottom for the buttons.
		composite = new ClipComposite(body.getW(), body.getH() - buttonH);
		body.append(composite);
		// left and center stay null for other types, hence the null checks in onFireCommand.
		if (type == 9 || type == 8) {
			if (type == 9) {
				Image img = FontUtil.getFontImage((byte) 6, "撤单", false);
				center = new AndroidButton(img, img, 5, "撤单");
				center.setAnchor(20);
				body.append(center);
			}
			String s = "";
			if (type == 9) {
				s = "出售";
			} else if (type == 8) {
				s = "买入";
			}
			Image img = FontUtil.getFontImage((byte) 6, s, false);
			left = new AndroidButton(img, img, 5, s);
			left.setAnchor(17);
			left.setMarginLeft(10);
			body.append(left);
		}
		Image img = FontUtil.getFontImage((byte) 6, "刷新", false);
		right = new AndroidButton(img, img, 5, "刷新");
		right.setAnchor(18);
		right.setMarginRight(10);
		body.append(right);

	}

	@Override
	protected Composite getComposite() {
		return composite;
	}

	@Override
	public void onFireCommand() {
		// right is created for every type, so it needs no null check.
		if (right.getFocused()) {
			// 刷新
			bussFlash();
		} else if (center != null && center.getFocused()) {
			// 撤单
			Methods.httpConnector.asyncRequest(this, 216);
		} else if (left != null && left.getFocused()) {
			onLeftCommand();
		} else if (!listVector.isEmpty()) {
			switch (type) {
			case 7:
				// Row 0 opens shareList as a type 8 list and row 1 opens myshareList as type 9,
				// each titled with that row's text.
				if (list.getIndex() == 0) {
					setCurrentScreen(new AndroidListScreen((String) listVector.elementAt(0), 8, shareList));
				} else if (list.getIndex() == 1) {
					setCurrentScreen(new AndroidListScreen((String) listVector.elementAt(1), 9, myshareList));
				}
				break;
			case 8:
			case 9:
				break;
			default:
				super.onFireCommand();
				break;
			}

		}
	}
}
