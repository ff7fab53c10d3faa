package com.galbedex.rcsdk.codec;

import com.galbedex.rcsdk.common.error.ErrorException;

import org.json.JSONException;

/**
 * 等待定时触发的接口
 */
public interface Pollable {
    /**
     * 等待定时触发的函数
     * @throws ErrorException 错误信息
     */
    public void poll() throws ErrorException, JSONException;
}
