package com.cylezo.smart_chair;

/**
 * saveOrder 的返回（调用方不读取内容）
 */
public class BaseResponse {
}
