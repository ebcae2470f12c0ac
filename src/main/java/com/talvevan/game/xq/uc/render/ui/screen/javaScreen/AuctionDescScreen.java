/*
 * Shows one auction's item, seller, bidder, time left, current price and buy-now price, optionally
 * with bid and buy-now buttons. The constructor starts async request 99, whose doRequest sends the
 * auction id; doResponse lets the Auction parse the reply and then init rewrites the already-built
 * labels and numbers. Fire on a button opens bid input or a buy-now confirmation, and fire on the
 * item opens its info screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Auction;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.NumItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class AuctionDescScreen extends BaseScreen implements CommProcess{
    protected LabelItem sellLabel,buyerLabel,timeLabel,currentPriceLabel,priceLabel;
    protected GoodsItem goods;
    private NumItem currentPrice,price;
    public Auction au;
    protected boolean showCommand;

    /**
     * au and showCommand are set before appendControl and the request, since building the body and
     * the response handling both read them.
     */
    public AuctionDescScreen(Auction au,boolean showCommand){
        this.au=au;
        title="物品信息";
        this.showCommand=showCommand;
        appendControl();
        setCommandLabel(leftCommand,"刷新");
        Methods.httpConnector.asyncRequest(this,99);
    }

    /**
     * Overridable hook so subclasses can supply a different goods item.
     */
    protected void creatGoods(){
        goods=new GoodsItem(au.p);
    }
    public void createBody() {
        // Row pitch is a sixth of the body after 10 px, never below one text line; the icon row
        // uses that pitch or the icon size, whichever is larger, e.g. body height 190 gives addH
        // 30.
        int addH=(body.getH()-10)/6;
        if(addH<word_H)
            addH=word_H;
        int iconKW;
        if(addH<AuctionDescScreen.iconKW)
        	iconKW=AuctionDescScreen.iconKW;
        else iconKW=addH;
        
        creatGoods();
        goods.setMarginLeft(10);
        goods.setMarginTop(5);
        body.append(goods);

        sellLabel=new LabelItem("出售人："+au.seller);
        sellLabel.setMarginLeft(10);
        sellLabel.setMarginTop(iconKW+5);
        body.append(sellLabel);

        buyerLabel=new LabelItem("竞价人："+au.buyer);
        buyerLabel.setMarginLeft(10);
        buyerLabel.setMarginTop(addH+5+iconKW);
        body.append(buyerLabel);

        timeLabel=new LabelItem("剩余时间："+au.time);
        timeLabel.setMarginLeft(10);
        timeLabel.setMarginTop(addH*2+5+iconKW);
        body.append(timeLabel);

        currentPriceLabel=new LabelItem("当前价：");
        currentPriceLabel.setMarginLeft(10);
        currentPriceLabel.setMarginTop(addH*3+5+iconKW);
        body.append(currentPriceLabel);

        currentPrice=new NumItem(getNumImage(6),au.currentPrice);
        currentPrice.setMarginLeft(currentPriceLabel.getW()+10);
        // Centers the number vertically on its label by offsetting half the height difference.
        currentPrice.setMarginTop(addH*3+5+iconKW+(currentPriceLabel.getH()-currentPrice.getH())/2);
        body.append(currentPrice);

        priceLabel=new LabelItem("一口价：");
        priceLabel.setMarginLeft(10);
        priceLabel.setMarginTop(addH*4+5+iconKW);
        body.append(priceLabel);

        price=new NumItem(getNumImage(6),au.price);
        price.setMarginLeft(priceLabel.getW()+10);
        price.setMarginTop(addH*4+5+iconKW+(priceLabel.getH()-price.getH())/2);
        body.append(price);
        
        createButton(addH,iconKW);
        body.setCurrent(goods);
    }
    protected ButtonItem bidButton,priceButton;
    /**
     * Buttons line up with the current-price and buy-now rows at the right edge; they are always
     * created so onFireCommand can query them, but added to the body only when showCommand is
     * true.
     */
    protected void createButton(int addH,int topH) {
        int width=font.stringWidth("一口价")+20;
        bidButton=new ButtonItem("竞价");
        bidButton.setW(width);
        bidButton.setMarginLeft(body.getW()-width-23);
        bidButton.setMarginTop(addH*3+5+topH);
        if(showCommand)
            body.appendAdd(bidButton);

        priceButton=new ButtonItem("一口价");
        priceButton.setW(width);
        priceButton.setMarginLeft(body.getW()-width-23);
        priceButton.setMarginTop(addH*4+5+topH);
        if(showCommand)
            body.appendAdd(priceButton);
    }
    /**
     * Refreshes the existing widgets in place from au; it needs createBody to have run first.
     */
    void init(){
        sellLabel.setLabel("出售人："+au.seller);
        buyerLabel.setLabel("竞价人："+au.buyer);
        timeLabel.setLabel("剩余时间："+au.time);
        currentPrice.setNum(au.currentPrice);
        price.setNum(au.price);
    }
    public void onFireCommand() {
        if(bidButton.getFocused())
            GameMidlet.getInstance_2().setInputScreen(14,au);
        else if(priceButton.getFocused())
            Methods.addAlertMessage("您确定要一口价拍下这件商品？",1,36,au);
        else if(goods.getFocused()){
            setCurrentScreen(new InfoScreen(goods.p));
        }
    }

    /**
     * The request body is only the auction id.
     */
    public void doRequest(int cmd,DataOutputStream dos)throws Exception{
        dos.writeInt(au.id);
    }
    public void doResponse(int cmd,DataInputStream dis)throws Exception{
        au.doResponse(cmd,dis);
        init();
    }
}
