package cn.com.landania.mbank.fw;

/**
 * APP监听接口
 */
public interface IAppListener {

    /**
     * 注销
     */
    void destroy();
}
