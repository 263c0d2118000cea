package cn.com.landania.mbank.fw.keyboard;

/**
 * 数字键盘回调
 * 
 */
public interface OnKeyboardConfirm {
    /**
     * 回调
     * 
     * @param number
     */
    public void confirm(String number);
}
