/*
 * Loads one shop's goods from the server with request 168 and lays them out above the player's
 * pack. createBody only sets flash and sends the request, so the first response builds the
 * composites through init. Later responses, requested through requestShop or initBack, only
 * refresh the icons. doResponse sorts kind-2 items into a buy-back list and pads the shop list so
 * those items fill its last five slots.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.ShopItemInfo;
import com.talvevan.game.xq.uc.model.ShopPack;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.IconComposite;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;
import com.talvevan.game.xq.uc.render.ui.composite.ShopComposite;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * 商店
 *
 */
public class ShopUniversalScreen extends BaseScreen implements CommProcess{

	protected PackComposite packScreen;

	protected ShopComposite shop; // 商店物品

	protected int shopID;

	protected Vector rebuyV; // 可回购的物品
	protected int max;  //商品的最大值
	protected boolean flash;

	public ShopUniversalScreen() {
		super();
	}

	public ShopUniversalScreen(String title,int id) {
		super();
		// title and shopID must be set before appendControl and before createBody sends the
		// request.
		this.title=title;
		shopID=id;
		appendControl();
		setCommandLabel(leftCommand, "菜单");
	}

	public void createBody() {
		rebuyV = new Vector();
		flash=true;
		Methods.httpConnector.asyncRequest(this, 168);
	}



	protected void init() {
		flash=false;
		shop = new ShopComposite(ShopPack.ShopVector, body.getW() - 10,
				body.getH() / 2 - 25, max, 17);
		shop.setClipComposite(true);
		shop.setMarginLeft(5);
		shop.setMarginTop(5);
		body.append(shop);
		packScreen = new PackComposite(6);
		packScreen.setMarginTop(body.getH() / 2 - 15);
		body.appendAdd(packScreen);
		body.setCurrent(packScreen);
	}

	public void onLeftCommand() {
		setCurrentScreen(new MenuScreen(new String[] { "1.整理",
				"2.批量出售","3.批量设置" }, new int[] { 28,
						102,103}));
	}


	public void requestShop(){
		Methods.httpConnector.asyncRequest(this, 168);
	}

	public void initBack() { // 返回首先显示该页面，在执行dotask
		if (operateType == 20 || operateType == 49||
				operateType==19||operateType==102) {
			Methods.httpConnector.asyncRequest(this, 168);
		} else if (operateType == 27
				|| operateType == 28) {
			// Code 28 is the menu's sort entry; Finishing receives the code minus 27.
			packScreen.bag.Finishing(operateType-27);
		}
		// Icons are refreshed after every return, whatever the operation.
		IconComposite.UpDateIcon();
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		// The request carries only the shop id, as a short.
		dos.writeShort(shopID);
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		int len;
		// The item count is a single unsigned byte.
		len=dis.read();
		ShopPack.ShopVector.removeAllElements();
		rebuyV.removeAllElements();
		for (int i = 0; i < len; i++) {
			ShopPack pack=new ShopPack();
			pack.item=new ShopItemInfo();
			pack.doResponse(cmd, dis);
			if(pack.item.kind!=2){
				ShopPack.ShopVector.addElement(pack);
			}else{
				rebuyV.addElement(pack);
			}
		}
		// Slot count is Pack.SHOPMAX + 5, raised to goods + 5 if more goods arrive. If SHOPMAX
		// were 20, with 8 goods and 2 buy-back items: max 25, slots 8 to 19 get null, slots 20 and
		// 21 get the buy-back items, and slots 22 to 24 stay absent.
		max=Pack.SHOPMAX+5;
		if(max<ShopPack.ShopVector.size()+5){
			max=ShopPack.ShopVector.size()+5;
		}
		// Without buy-back items no padding is added.
		if(!rebuyV.isEmpty()){
			int size=ShopPack.ShopVector.size();
			for(int i=size;i<max;i++){
				if(i<max-5){
					ShopPack.ShopVector.addElement(null);
				}else{
					int index=i-(max-5);
					if(index<rebuyV.size()){
						ShopPack.ShopVector.addElement(rebuyV.elementAt(index));
					}
				}
			}
		}
		// Only the first response builds the composites; init clears flash so later replies reuse
		// them.
		if(flash){
			init();
		}
		shop.changeIcon();
	}
}
