/*
 * Draws a minimap: a frame of tiled cell images with the map name in its title bar. Outside the
 * Android layout, it also draws markers for the player, nearby NPCs, other users, team members and
 * transfer areas, plus the player's coordinates. Each render centres a viewport on the player's
 * cell with setScreen, clamped to the map edges, and contain decides which markers fall inside it.
 * Each map cell becomes size pixels, counted from the viewport origin screenX, screenY and placed
 * below the title.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.model.TransferArea;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.item.ExtendImage;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.Rect;

import javax.microedition.lcdui.Graphics;

/*******************************************************************************************************************************************************
 * 小地图组件
 */
public class MiniMapComposite extends Composite
{
	// 地图的偏移量.
	private byte screenX, screenY;
	// 每格的像素大小.
	private int size = 1;
	// 是否为安卓
	private boolean isAndroid;
	// 标题栏高度
	private int titleh;
	// 地图区域的起始Y坐标
	private int titleY;
	// 地图总宽
	private int totalWidth;
	// 地图总高
	private int totalHeight;
	// 竖向循环次数
	private int len;

	public MiniMapComposite(int size)
	{
		setLayout(new RelativeLayout());
		setFont(smallFont);
		// Android layout: width comes from a single image; totalWidth and totalHeight stay 0, so h
		// is just the 30-pixel title height.
		w = getAndroidCell(86).getWidth();
		this.size = size;
		isAndroid = true;

		titleh = 30;
		h = titleh + totalHeight;
		titleY = y + titleh;
		ImageItem img = new ImageItem(getAndroidCell(86));
		append(img);
	}

	public MiniMapComposite(int w, int h, int size)
	{
		setLayout(new RelativeLayout());
		this.size = size;

		totalWidth = w * size;
		this.w = totalWidth;
		totalHeight = h * size;
		titleh = getCell(46).getHeight() + getCell(47).getHeight();
		this.h = totalHeight + titleh;
		titleY = y + titleh;
		// Counts the middle strips (cell 34) needed to cover the height left after the bottom
		// strip (cell 35), rounded up: 100 left with 30-pixel strips gives 3 + 1 = 4.
		int extra = (totalHeight - getCell(35).getHeight()) % getCell(34).getHeight();
		if (extra > 0)
		{
			extra = 1;
		}
		else
		{
			extra = 0;
		}
		len = (totalHeight - getCell(35).getHeight()) / getCell(34).getHeight() + extra;
		ExtendImage img = new ExtendImage(getCell(46), this.w, 15, true);
		append(img);

		img = new ExtendImage(getCell(47), this.w, 12, true);
		img.setMarginTop(getCell(46).getHeight());
		append(img);

		// Strips stack below the title, and the bottom strip is pinned to the bottom edge,
		// overlapping the last strip when the height is not an exact multiple.
		for (int i = 0; i < len; i++)
		{
			img = new ExtendImage(getCell(34), this.w, 12, true);
			img.setMarginTop(titleh + getCell(34).getHeight() * i);
			append(img);
		}
		img = new ExtendImage(getCell(35), this.w, 13, true);
		img.setMarginTop(this.h - img.getH());
		append(img);
	}

	private void setScreen(int cellRow, int cellCol, WorldDate worldDate)
	{
		// On each axis the origin is 0 if the whole map fits or the player is near the start, map
		// size minus viewport near the end, and otherwise the player's cell minus half the
		// viewport. E.g. a 40-cell viewport, a 100-cell map and the player at 70 give 50.
		if (totalWidth / size >= worldDate.width)
		{
			screenX = 0;
		}
		else if (cellRow < totalWidth / size / 2)
		{
			screenX = 0;
		}
		else if (cellRow >= worldDate.width - totalWidth / size / 2)
		{
			screenX = (byte)(worldDate.width - totalWidth / size);
		}
		else
		{
			screenX = (byte)(cellRow - totalWidth / size / 2);
		}
		if (totalHeight / size >= worldDate.height)
		{
			screenY = 0;
		}
		else if (cellCol < totalHeight / size / 2)
		{
			screenY = 0;
		}
		else if (cellCol >= worldDate.height - (totalHeight / size) / 2)
		{
			screenY = (byte)(worldDate.height - totalHeight / size);
		}
		else
		{
			screenY = (byte)(cellCol - totalHeight / size / 2);
		}
	}

	private boolean contain(int x, int y)
	{
		boolean z = false;
		// Android checks whether the squared distance from a fixed centre is below the squared
		// radius minus 4. The other branch tests a 3 by 3 marker at its pixel position against the
		// map area.
		if (isAndroid)
		{
			int cx = 61 / size + screenX;
			int cy = 54 / size + screenY;
			int l = (cx - x) * (cx - x) + (cy - y) * (cy - y);
			int r = 54 / size * 54 / size;
			if (l < r - 4)
			{
				z = true;
			}
		}
		else
		{
			z = Methods.Contain(0, 0, w, totalHeight, (x - screenX) * size, (y - screenY) * size, 3, 3);
		}
		return z;
	}

	@Override
	public void render(Graphics g)
	{
		// Drawing happens only on Android, when the player has a target, or when the quality
		// setting's showMap is on.
		if (isAndroid || Role.selfRole.target != null || Quality.gameQuality.showMap)
		{
			setScreen(Role.selfRole.J, Role.selfRole.I, World.map.worldDate);
			super.render(g);
			int strW = font.stringWidth(World.map.worldDate.mapName);
			int namex = x + (w - strW) / 2;
			// The name falls back to left alignment if centring would push it past the screen
			// width SW.
			if (namex + strW > SW)
			{
				namex = x;
			}
			drawScrollString(g, World.map.worldDate.mapName, namex, y + (titleh - this.fontHeight) / 2, w, FONT_HEIGHT, 2, 0);
			if (!isAndroid)
			{
				// rect is created once, then updated each frame.
				if (rect == null)
				{
					rect = new Rect(x, y, w, h);
				}
				else
				{
					rect.setRect(x, y, w, h);
				}
				int x0;
				int y0;
				// 画主角的颜色
				if (contain(Role.selfRole.J, Role.selfRole.I))
				{
					g.setColor(0xffff00);
					fillRect(g, x + (Role.selfRole.J - screenX) * size, titleY + (Role.selfRole.I - screenY) * size, 3, 3);
				}
				// 画NPC
				for (int i = 0; i < World.nearNpc.size(); i++)
				{
					Sprite npc = (Sprite)World.nearNpc.elementAt(i);
					if (contain(npc.J, npc.I))
					{
						x0 = x + (npc.J - screenX) * size;
						y0 = titleY + (npc.I - screenY) * size;
						// NPCs with relationship 1 are skipped entirely; a value other than 0, 1
						// or 2 keeps whatever colour was set last.
						if (npc.relationship == 2)
						{
							g.setColor(0xffff00);
						}
						else if (npc.relationship == 1)
						{
							continue;
						}
						else if (npc.relationship == 0)
						{
							g.setColor(255);
						}
						fillTriangle(g, x0, y0, x0 - 3, y0 + 3, x0 + 4, y0 + 3);
						NpcInfo info = (NpcInfo)npc.info;
						// Task status 3 or 4 draws a different part of wt just above the marker.
						if (info.taskStatus == 3)
						{
							DrawImage(g, wt, x0, y0 - 7, 7, 0, 2, 7, 0);
						}
						else if (info.taskStatus == 4)
						{
							DrawImage(g, wt, x0, y0 - 7, 0, 0, 6, 7, 0);
						}
					}
				}
				// 画其他用户的颜色
				for (int i = 0; i < World.nearUser.size(); i++)
				{
					Sprite us = (Sprite)World.nearUser.elementAt(i);
					if (contain(us.J, us.I))
					{
						x0 = x + (us.J - screenX) * size;
						y0 = titleY + (us.I - screenY) * size;

						if (us.relationship == 2)
						{
							g.setColor(0xffff00);
						}
						else if (us.relationship == 0)
						{
							g.setColor(0x00ff00);
						}
						else if (us.relationship == 1)
						{
							g.setColor(0xff0000);
						}

						fillArc(g, x0, y0, 4, 4, 0, 360);
					}
				}
				// 画附近的队友
				for (int i = 0; i < UserInfo.teamMember.size(); i++)
				{
					UserInfo teamUser = (UserInfo)UserInfo.teamMember.elementAt(i);
					Object cachedUser = World.NearUserCache.get(new Integer(teamUser.id));
					Sprite us = new Sprite();
					us.id = teamUser.id;
					// A teammate is drawn only if it is not the local user, is in NearUserCache,
					// and nearUser contains a Sprite with the same id. That check goes through
					// Vector.contains and so through Sprite's equals, and the cached Sprite
					// supplies the position.
					if (teamUser.id != UserInfo.myself.id && cachedUser != null && World.nearUser.contains(us))
					{
						us = (Sprite)cachedUser;

						if (contain(us.J, us.I))
						{
							x0 = x + (us.J - screenX) * size;
							y0 = titleY + (us.I - screenY) * size;
							g.setColor(0xff00ff);
							fillArc(g, x0, y0, 4, 4, 0, 360);
						}
					}
				}
				// 画传送门
				for (int i = 0; i < TransferArea.TansferV.size(); i++)
				{
					TransferArea area = (TransferArea)TransferArea.TansferV.elementAt(i);
					if (contain(area.J0, area.I0))
					{
						g.setColor(0xffffff);
						// The marker sits at the area's midpoint, while visibility is tested on
						// its corner J0, I0.
						fillRect(g, x + (area.J0 + (area.J1 - area.J0) / 2 - screenX) * size, titleY + (area.I0 + (area.I1 - area.I0) / 2 - screenY)
								* size, 4, 4);
					}

				}
				// 显示坐标
				int rowDigits = 1;
				int colDigits = 1;
				if (Role.selfRole.I > 9)
				{
					rowDigits = 2;
				}
				if (Role.selfRole.J > 9)
				{
					colDigits = 2;
				}
				drawNumImage(g, getNumImage(5), Role.selfRole.J, x + w - (colDigits + rowDigits + 1) * 4, titleY + totalHeight - 6, 4, 5, 0, false);
				g.drawImage(getCell(62), x + w - (rowDigits + 1) * 4, titleY + totalHeight - 4, 0);
				drawNumImage(g, getNumImage(5), Role.selfRole.I, x + w - rowDigits * 4, titleY + totalHeight - 6, 4, 5, 0, false);
			}
			else
			{
				// 显示坐标
				int rowDigits = 1;
				if (Role.selfRole.J > 9)
				{
					rowDigits = 2;
				}
				drawNumImage(g, getNumImage(5), Role.selfRole.J, x + 50, y + 25, 4, 5, 0, false);
				g.drawImage(getCell(62), x + 50 + (rowDigits) * 4, y + 27, 0);
				drawNumImage(g, getNumImage(5), Role.selfRole.I, x + 50 + (rowDigits + 1) * 4, y + 25, 4, 5, 0, false);
			}
		}
	}

	/**
	 * Nothing is appended here; the constructors build all children.
	 */
	public void appendItems()
	{}
}
