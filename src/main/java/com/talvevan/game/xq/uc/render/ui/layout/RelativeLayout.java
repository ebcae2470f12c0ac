/*
 * Places one item inside its container from the item's anchor bits and margins. It then records
 * the result as the item's original position and lets the item lay out its own contents. A null
 * item is ignored, and the container is read only when the anchor is positive.
 */
package com.talvevan.game.xq.uc.render.ui.layout;

import com.talvevan.game.xq.uc.render.ui.Control;

public class RelativeLayout extends Layout {
	public void layout(Control container, Control item) {


		if (item != null) {
			item.rect = null;
			// 首先对控件自身做布局
			if (item.getAnchor() > 0) {
				int x = container.getX();
				int y = container.getY();
				// When several horizontal bits are set, the first match in the order LEFT, RIGHT,
				// HCENTER, HCENTER_LEFT, HCENTER_RIGHT wins. With none set, x stays at the
				// container's x. The vertical chain below works the same way.
				if ((item.getAnchor() & LEFT) > 0) {
					x += item.getMarginLeft();
				} else if ((item.getAnchor() & RIGHT) > 0) {
					x = container.getX() + container.getW() - item.getW()
							- item.getMarginRight();
				} else if ((item.getAnchor() & HCENTER) > 0) {
					x = container.getX() + (container.getW() - item.getW()) / 2
							+ item.getMarginLeft();
				} else if ((item.getAnchor() & HCENTER_LEFT) > 0) {
					// This centres the item in the left half of the container: with container
					// width 400 and item width 100, x = container x + 50 + marginLeft.
					// HCENTER_RIGHT adds the half width, giving +250.
					x = container.getX()
							+ ((container.getW() / 2) - item.getW()) / 2
							+ item.getMarginLeft();
				} else if ((item.getAnchor() & HCENTER_RIGHT) > 0) {
					x = container.getX()
							+ container.getW()
							/ 2
							+ ((container.getW() / 2) - item.getW()) / 2
							+ item.getMarginLeft();
				}
				if ((item.getAnchor() & TOP) > 0) {
					y += item.getMarginTop();
				} else if ((item.getAnchor() & BOTTOM) > 0) {
					y = container.getY() + container.getH()
							- item.getMarginBottom() - item.getH();
				} else if ((item.getAnchor() & VCENTER) > 0) {
					y = container.getY() + (container.getH() - item.getH()) / 2
							+ item.getMarginTop();
				}
				item.setX(x);
				item.setY(y);
			}
			// The original position is recorded after anchoring, and also for unanchored items. It
			// happens before item.layout() so that the item's contents are placed against its
			// final coordinates.
			item.setOriginalX(item.getX());
			item.setOriginalY(item.getY());
			item.layout();
		}



	}
}
