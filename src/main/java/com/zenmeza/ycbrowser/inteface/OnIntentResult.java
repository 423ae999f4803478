package com.zenmeza.ycbrowser.inteface;

import com.zenmeza.ycbrowser.JaveBean.MsgResultBean;

/**
 * Callback for an operation's outcome; its single method allows lambdas.
 */
public interface OnIntentResult {
    /**
     *
     * @param issucc 是否成功
     * @param type 操作类型
     * @param message 信息
     * @param bean 返回实体数据
     */
    void result(boolean issucc,String type, String message, MsgResultBean bean);
}
