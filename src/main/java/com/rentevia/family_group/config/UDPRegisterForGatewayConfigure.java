/*
 * Asks for gateway registration data by sending 'requestRegInfo' to each address in IP and arming
 * a 3-second timer. A reply with other text cancels the timer and reaches the listener's onResult
 * as JSON with the sender's ip plus port and the reply text as ssid; if the timer fires first,
 * onTimeOut gets 10001. Set the listener with addOnUDPDataReceived before requesting, or the call
 * on the null listener throws.
 */
package com.rentevia.family_group.config;

import android.util.Log;

import com.rentevia.family_group.config.connect.UDPConnect;
import com.rentevia.family_group.config.connect.UDPRecvData;
import com.rentevia.family_group.config.connect.UDPRecvService;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UDPRegisterForGatewayConfigure implements UDPRecvService {
  public static String[] IP = {"192.168.93.1", "255.255.255.255"};
  private UDPConnect mUDPConnect;
  private String REQUEST_REGISTER_INFO_ACTION = "requestRegInfo";
  private Timer opsTimeoutTimer;
  private TimerTask opsTimeoutTask;
  private onUDPDataReceived onUDPDataReceived;

  public UDPRegisterForGatewayConfigure() {
    mUDPConnect = new UDPConnect(this);
    mUDPConnect.init(2894, 2894);
    mUDPConnect.setTimeout(3000);
  }

  public void requestRegisterInfo() {
    launchUDPTask(IP, REQUEST_REGISTER_INFO_ACTION, 3000);
  }

  @Override
  public void onUDPDataReceived(UDPRecvData group) {
    Log.i(
        "aaa",
        String.format(
            "【%s】- 接收到的数据: <ip: %s, data: %s>",
            getClass().getSimpleName(), group.getAddress().getHostAddress(), group.getData()));
    // Skips a packet equal to the request itself, so it is never taken as an answer and the timer
    // keeps running.
    if(group.getData().equals(REQUEST_REGISTER_INFO_ACTION)) {
      return;
    }
    // A cancelled Timer cannot be reused, which is why launchUDPTask builds a new one each time;
    // later replies still reach onResult.
    opsTimeoutTimer.cancel();
    try {
      String DATA_KEY_REMOTE_IP = group.getAddress().getHostAddress();
      String DATA_KEY_REMOTE_SSID = group.getData();
      JSONObject jsonObject = new JSONObject();
      if(DATA_KEY_REMOTE_IP.equals("192.168.93.1")) {
        jsonObject.put("ip", DATA_KEY_REMOTE_IP + ":80");
      } else {
        jsonObject.put("ip", DATA_KEY_REMOTE_IP + ":2890");
      }
      jsonObject.put("ssid", DATA_KEY_REMOTE_SSID);
      onUDPDataReceived.onResult(jsonObject.toString());
    } catch(JSONException e) {
      onUDPDataReceived.onTimeOut(10002, "注册失败");
      e.printStackTrace();
    }
  }

  private void launchUDPTask(String[] ip, String data, int timeout) {
    mUDPConnect.recvData();
    // Cancels any earlier timer first so only the newest request can time out.
    if(opsTimeoutTimer != null) {
      opsTimeoutTimer.cancel();
    }
    opsTimeoutTimer = new Timer();
    opsTimeoutTask = new OpsTimerTask();
    opsTimeoutTimer.schedule(opsTimeoutTask, timeout);
    for(String i : ip) {
      mUDPConnect.sendData(i, data);
    }
  }

  private class OpsTimerTask extends TimerTask {
    @Override
    public void run() {
      // Runs on the Timer's own thread, so onTimeOut is called off the caller's thread.
      opsTimeoutTimer.cancel();
      onUDPDataReceived.onTimeOut(10001, "当前无可用主机或用户已经绑定主机");
    }
  }

  public void addOnUDPDataReceived(UDPRegisterForGatewayConfigure.onUDPDataReceived onUDPDataReceived) {
    this.onUDPDataReceived = onUDPDataReceived;
  }

  public interface onUDPDataReceived {
    void onResult(String result);

    void onTimeOut(int errCode, String errMsg);
  }
}
