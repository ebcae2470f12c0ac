/*
 * Default item detail: white name color, every check and use returning true, and a Resolve that
 * does nothing. Item.doResponse stores its DrugItem, EquipmentItem, TaskItem or OtherItem results
 * in a field of this type.
 */
package com.talvevan.game.xq.uc.model;

public class ItemData {
    
    /**
     * 获取物品名字颜色
     * @return
     */
    public int getNameColor(){
        return 0xFFFFFF;
    }
    
    /**
     * 是否可用
     * @return
     */
    public boolean canUse(){
        return true;
    }
    
    /**
     * 使用道具
     * @return
     */
    public boolean use(){
        return true;
    }
    
    public boolean levelUse(){
        return true;
    }
    
    public boolean allowUse(){
        return true;
    }
    /**
     *解析
     */
    public void Resolve(byte[] data) {
        
    }
}
