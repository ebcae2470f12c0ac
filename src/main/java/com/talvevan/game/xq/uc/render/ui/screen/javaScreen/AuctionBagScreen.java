/*
 * Lets the player pick one backpack item, an opening bid, a buy-now price and a listing duration,
 * then hands the choices back to the consignment screen it was opened from. createBody builds the
 * item slot, two price fields, a duration drop list and a backpack grid at the bottom, and focuses
 * the grid. putInto and putOut fill and empty the single item slot. handleEvent builds each price
 * digit by digit from key presses into priceA/priceB. onLeftCommand copies everything into a
 * ConsignmentScreen before going back.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.Methods;

public class AuctionBagScreen extends BaseScreen {
    /**
     * Numeric values behind the two price fields; the fields' text is always rewritten from these,
     * so they are the source of truth while editing.
     */
    protected int priceA,priceB;
    protected GoodsItem goods;
    protected TextItem startPrice, price;
    protected PackComposite packScreen;
    protected DropListItem drop;
    
    public AuctionBagScreen() {
        super("寄卖");
    }

    public void createBody() {
        // Vertical gap between rows, shrunk to 2 px on screens shorter than 320 px so the backpack
        // grid keeps room.
        int addh=5;
        if(SH<320)
            addh=2;
        goods = new GoodsItem(null);
        goods.setMarginLeft(10);
        goods.setMarginTop(addh);
        body.append(goods);
        
        LabelItem lab=new LabelItem("起拍价：");
        lab.setMarginLeft(10);
        lab.setMarginTop(goods.getH()+addh);
        body.append(lab);
        
        startPrice = new TextItem(24, "起拍价", "",50,2);
        startPrice.setW(100);
        // Margins are relative to body, so absolute coordinates are converted by subtracting
        // body's origin; this puts the field just right of its label on the same row.
        startPrice .setMarginLeft(lab.getX()+lab.getW()-body.getX());
        startPrice .setMarginTop(lab.getY()-body.getY());
        body.appendAdd(startPrice);
        
        LabelItem lab1=new LabelItem("一口价：");
        lab1.setMarginLeft(10);
        lab1.setMarginTop(lab.getY()+lab.getH()-body.getY()+addh);
        body.append(lab1);
        
        price = new TextItem(25, "一口价", "",50,2);
        price.setW(100);
        price .setMarginLeft(lab1.getX()+lab1.getW()-body.getX());
        price .setMarginTop(lab1.getY()-body.getY());
        body.appendAdd(price);
        
        LabelItem lab2=new LabelItem("寄卖时间：");
        lab2.setMarginLeft(10);
        lab2.setMarginTop(lab1.getY()+lab1.getH()-body.getY()+addh);
        body.append(lab2);
        
        String[] s={"12小时","24小时","48小时"};
        // Width is taken from the middle option plus 30 px of padding.
        drop=new DropListItem(s, font.stringWidth(s[1])+30,false);
        drop .setMarginLeft(lab2.getX()+lab2.getW()-body.getX());
        drop .setMarginTop(lab2.getY()-body.getY());
        body.appendAdd(drop);

        // Grid height is half the body plus 15, capped at the space left below the last label row;
        // e.g. body height 200 and last row ending at 120 gives 115 capped to 80, placed at top
        // margin 120.
        int th=body.getH()/2+15;
        int temp=body.getH()-(lab2.getY()-body.getY()+lab2.getH());
        if(th>temp)
        	th=temp;
        packScreen=new PackComposite(8,th);
        packScreen .setMarginTop(body.getH()-th);
        body.appendAdd(packScreen);
        
        body.setCurrent(packScreen);
    }
    /**
     * Only one item can be placed; a second attempt shows an alert instead. The item's stack count
     * is set from tempCount, and a zero tempCount leaves the slot empty.
     */
    public void putInto(Pack p){
        if(goods.p!=null)
            Methods.addAlertMessage("请先取下拍卖物品。");
        else if(p.tempCount!=0){
            p.stacking=(byte) p.tempCount;
            goods.p=p;
        }
    }
    /**
     * Clears the pack and empties the slot, so it can be filled again by putInto.
     */
    public void putOut(Pack p){
        p.clearPack();
        goods.p=null;
    }
    public void handleEvent(Event e) {
        switch(e.keyCode){
            // Both key codes act as backspace on the focused price: integer division drops the
            // last digit, e.g. 1234 becomes 123, and 0 stays 0.
            case -8:
            case -3:
                if(startPrice.getFocused()){
                    priceA=priceA/10;
                    startPrice.text=String.valueOf(priceA);
                    startPrice.layout();
                }else if(price.getFocused()){
                    priceB=priceB/10;
                    price.text=String.valueOf(priceB);
                    price.layout();
                }else super.handleEvent(e);
            	break;
            // digit keys 0-9
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                if(startPrice.getFocused()){
                    // Computed in long and capped at 999999999 so the int never overflows; e.g.
                    // 12345 with key 55 gives 123457.
                    priceA=(int)Math.min((long)priceA*10+e.keyCode-48,999999999L);
                    startPrice.text=String.valueOf(priceA);
                    startPrice.layout();
                }else if(price.getFocused()){
                    priceB=(int)Math.min((long)priceB*10+e.keyCode-48,999999999L);
                    price.text=String.valueOf(priceB);
                    price.layout();
                }else super.handleEvent(e);
                break;
            default:super.handleEvent(e);
        }
    }

    /**
     * Lets subclasses reach BaseScreen's pointer handling without this class's item-slot check.
     */
    protected void superPoint(Event e){
        super.pointEvent(e);
    }
    public void pointEvent(Event e) {
        if(goods.collidesWith(e.x,e.y)){
            // A press focuses the item slot and a release on it opens the item menu.
            if(e.pointState==1){
                body.setCurrent(goods);
            }else if(e.pointState==2){
                onFireCommand();
            }
        }else{
            super.pointEvent(e);
        }
    }
    public void onFireCommand(){
        // The menu is shown only when the slot is focused and holds a real item.
        if(goods.getFocused()&&goods.p!=null&&goods.p.item!=null){
            setCurrentScreen(new MenuScreen(new String[]{"1.查看","2.取回"},new int[]{15,53},goods.p));
        }
    }
    /**
     * Copies the slot contents, both price texts and the duration choice into the previous
     * ConsignmentScreen, relaying out its fields so the new text is measured, then returns; right
     * command does the same.
     */
    public void onLeftCommand(){
        if(preScreen instanceof ConsignmentScreen){
            ConsignmentScreen sc=(ConsignmentScreen)preScreen;
            sc.goods.p=goods.p;
            sc.startPrice.text=startPrice.text;
            sc.price.text=price.text;
            sc.drop.index=drop.index;
            sc.startPrice.layout();
            sc.price.layout();
            sc.drop.title=drop.title;
        }
        backPreScreen();
    }
    public void onRightCommand(){
        onLeftCommand();
    }
}
