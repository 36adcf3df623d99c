package org.solrirel.searchbrowser.adapter;

/**
 * 渠道实体
 * 
 */
public class ChannelItem {
    /** 当前位置 */
    public int position;
    /** 选中状态 */
    public boolean selected = false;

    /**
     * 构造函数
     * 
     * @param position
     * @param isSelected
     */
    public ChannelItem(final int position, final boolean isSelected) {
        // The position is what the adapter passes to getChannelTitle, and selected drives the row's
        // selected state.
        this.position = position;
        this.selected = isSelected;
    }

    /**
     * 获取渠道的位置
     * 
     * @return
     */
    public int getPosition() {
        return position;
    }

    /**
     * 设置当前渠道的选中状态
     * 
     * @param selected
     */
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /**
     * 返回当前选中状态
     * 
     * @return
     */
    public boolean isSelected() {
        return selected;
    }
}
