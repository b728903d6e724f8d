package com.cylezo.event.eventbus

/**
 * 登录后账号处于注销流程时发出，带上本次登录的token
 */
class NewLoginEvent(var token: String, var refreshToken: String)
