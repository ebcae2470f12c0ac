/*
 * An ItemData subtype whose payload is a level-limit byte followed by a description string,
 * decoded by Resolve from the constructor. kind chooses the label in getKindName: 0 and 3 have
 * names and any other value gives an empty string. levelUse and canUse both return whether
 * UserInfo.myself.level is at least limitLevel, and use also posts an alert when it is not;
 * allowUse always returns true. gemType and gemIcon are parallel arrays indexed by the gem_
 * constants 0 to 12.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class DrugItem extends ItemData{


    public static final    String[]    gemType ={"强化","炼化","命中","闪避","暴击","韧性","穿透","物防","原防","攻强","原能","治疗","HP"};
    /**
     * Same length as gemType, 13 entries; gemIcon[i] goes with gemType[i], for example index 9
     * pairs with icon 40.
     */
    public static final    short[]     gemIcon ={38,39,112,112,112,112,112,113,113,40,40,40,113};
    public static final byte drug_SH = 0;
    public static final byte drug_MH = 1;
    public static final byte drug_SL = 2;
    public static final byte drug_ML = 3;
    public static final byte drug_HH = 4;
    public static final byte Idrug_TS = 5;

    public static final byte gem_QH = 0;//强化
    public static final byte gem_LH = 1;//炼化
    public static final byte gem_MZ = 2;//命中
    public static final byte gem_SB = 3;//闪避
    public static final byte gem_BJ = 4;//暴击
    public static final byte gem_RX = 5;//韧性
    public static final byte gem_QT = 6;//穿透
    public static final byte gem_ZJ = 7;//物防
    public static final byte gem_FY = 8;//原防
    public static final byte gem_GQ = 9;//攻强
    public static final byte gem_YN = 10;//原能
    public static final byte gem_ZL = 11;//治疗
    public static final byte gem_HP = 12;//HP



    public String des="";
    public byte limitLevel;
    public byte kind;

    public DrugItem(byte kind,byte[] data) {
        this.kind = kind;
        // kind is assigned before Resolve runs, so it is already set while the payload is decoded.
        Resolve(data);
    }
    public boolean levelUse(){
        // Example: limitLevel 20 with a level-15 player returns false; at level 20 it returns
        // true.
        if (limitLevel>UserInfo.myself.level)return false;//等级不够
        return true;
    }

    public boolean allowUse() {
        return true;
    }

    public boolean canUse() {
        return UserInfo.myself.level >= limitLevel;
    }


    public boolean use() {
        if (UserInfo.myself.level < limitLevel) {
            Methods.addAlertMessage("人物等级未达到要求。");
            return false;
        }
        return true;
    }

    public String getKindName(){
        String name="";
        switch (kind){
            case 0:
                name = "药品";
                break;
            case 3:
                name = "宝石";
                break;
        }
        return name;
    }

    @Override
    public void Resolve(byte[] ItemData) {
        // An IOException, such as a payload too short for the string, is printed and leaves the
        // fields read so far, with des staying empty if its read fails.
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(ItemData);
            DataInputStream dis = new DataInputStream(bis);
            limitLevel = dis.readByte();//等级限制
            des = StringUtil.readString(dis);
            dis.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
