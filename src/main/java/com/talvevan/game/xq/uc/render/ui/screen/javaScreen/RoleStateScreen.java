/*
 * Lists the player's active status effects on two tabs, buffs and debuffs. The constructor takes a
 * shared Vector of Buffer objects, builds the controls and requests command 46. doResponse merges
 * the received entries into that vector by id and rebuilds the list. init adds a focusable frame
 * for each buffer that matches the selected tab, linked to its BufferItem. Fire on a frame opens
 * TalentDesScreen for that buffer. operation rebuilds whenever the vector's size differs from len,
 * so entries added elsewhere appear.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Buffer;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.BufferItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class RoleStateScreen extends BaseScreen implements CommProcess {
	protected int rowHeight;
	/**
	 * Vector size at the last rebuild.
	 */
	protected int len;
	protected PageCardItem page;
	protected Vector buffer;

	public RoleStateScreen(Vector v) {
		super();
		title = "角色状态";
		this.buffer = v;
		appendControl();
		Methods.httpConnector.asyncRequest(this, 46);
	}

	protected void onRightCommand() {
		backGameScreen();
	}

	public void operation() {
		if (len != buffer.size()) {
			init();
			len = buffer.size();
		}
	}

	public void createBody() {
		page = new PageCardItem(new String[] { "增益", "减益" }, body.getW(), body.getH(), 0, false);
		rowHeight = iconW + 20;
	}

	void init() {
		this.body.removeAll();
		int count = 0;
		FrameItem frame;
		body.append(page);
		body.setCurrent(page);
		for (int i = 0; i < buffer.size(); i++) {
			Buffer buf = (Buffer) buffer.elementAt(i);
			// Tab 0 shows STATUS_KIND_INC entries and tab 1 shows STATUS_KIND_RED entries; count
			// numbers only the rows that are shown.
			if ((page.x_Index == 0 && buf.type == Buffer.STATUS_KIND_INC) || (page.x_Index == 1 && buf.type == Buffer.STATUS_KIND_RED)) {
				frame = new FrameItem(4, body.getX(), body.getY() + page.getH() + rowHeight * count + 5, body.getW(), rowHeight);
				frame.setFocusable(true);
				BufferItem item = new BufferItem(buf);
				item.setShowName(true);
				item.showTime = true;
				item.setMarginLeft(10);
				item.setMarginTop(page.getH() + rowHeight * count + 5 + (rowHeight - item.getH()) / 2);
				// Links the frame to its item so onFireCommand can reach the buffer through the
				// focused frame.
				frame.conectItem = item;
				this.body.appendAdd(frame);
				body.append(item);
				count++;
			}
		}
	}

	public void onFireCommand() {
		if (page.getFocused()) {
			init();
		} else {
			if (body.currentControl != null) {
				// Frames are the only focusable rows besides page, so the current control's linked
				// item is a BufferItem.
				BufferItem item = (BufferItem) body.currentControl.conectItem;
				this.setCurrentScreen(new TalentDesScreen(item.buf));
			}
		}
	}

	private void pagePressed() {
		if (page.getFocused()) {
			init();
		}
	}

	public void pageRight(Event e) {
		super.pageRight(e);
		pagePressed();
	}

	public void pageLeft(Event e) {
		super.pageLeft(e);
		pagePressed();
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		dos.writeInt(Role.selfRole.id);
		dos.writeByte(0);

	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		// The count is one unsigned byte; at end of stream read returns -1 and the loop does
		// nothing.
		int count = dis.read();
		for (int i = 0; i < count; i++) {
			short id = dis.readShort();
			Buffer buf = new Buffer();
			buf.id = id;
			// A temporary Buffer carrying only the id is used for lookup, so matching depends on
			// Buffer's equals.
			int index = buffer.indexOf(buf);
			if (index == -1) {
				buffer.addElement(buf);
			} else {
				buf = (Buffer) buffer.elementAt(index);
			}
			// Each entry's remaining fields are parsed into either the new or the existing object,
			// in stream order.
			buf.doResponse(cmd, dis);
		}
		Role.selfRole.getBuff = true;
		// Updating len here stops operation from running init a second time for the same change.
		len = buffer.size();
		init();
	}
}
