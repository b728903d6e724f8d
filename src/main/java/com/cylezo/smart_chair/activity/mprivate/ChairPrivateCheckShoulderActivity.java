/*
 * Shows the private chair's shoulder-check screen. It places two ripple animations and the adjust
 * controls relative to the background image, then on a repeating task restarts the ripples and
 * sends command 00/00. Each 43-byte status frame reaches notifyDevice, which passes byte 17 to
 * updateCheck; that byte can close the screen and also shows or hides the adjust controls. The up
 * and down buttons keep shoulderLevel within 0 to 6, update the vertical progress bar, and send
 * the matching 51 command through sendShoulder. The repeating task begun in initView is paired
 * with RxScheduler.cancel in onDestroy.
 */
package com.cylezo.smart_chair.activity.mprivate;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewActivity;
import com.cylezo.smart_chair.bluetoothdevice.DevicePrivate;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.RxScheduler;
import com.cylezo.smart_chair.utils.command.PrivateCommandUtils;
import com.cylezo.smart_chair.widget.ChairRippleView;
import com.cylezo.smart_chair.widget.ChairTitleBar;
import com.cylezo.smart_chair.widget.ChairVerticalProgress;

public class ChairPrivateCheckShoulderActivity extends ChairNewActivity<DevicePrivate> implements View.OnClickListener {
    private ChairTitleBar chairTitleBar;
    private ImageView imageView;

    private int imgWidth;
    private int imgHeight;
    private ChairRippleView rippleLeft;
    private ChairRippleView rippleRight;
    private LinearLayout adjustLayout;
    private ChairVerticalProgress shoulderProgress;
    private ImageView shoulderUp;
    private ImageView shoulderDown;
    /**
     * Current shoulder step shown on the progress bar, kept within 0..6 by onClick; the start
     * value 0 never produces a command.
     */
    private int shoulderLevel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_private_shoulder_check_layout);
        initView();
    }


    private void initView() {
        chairTitleBar = findViewById(R.id.chair_private_title);
        chairTitleBar.bindTitleContent("肩部检测", R.drawable.chair_common_left, 2, null);

        imageView = findViewById(R.id.chair_private_check_shoulder_img);
        rippleLeft = findViewById(R.id.chair_private_check_ripple_left);
        rippleRight = findViewById(R.id.chair_private_check_ripple_right);
        adjustLayout = findViewById(R.id.chair_private_shoulder_adjust_layout);
        shoulderProgress = findViewById(R.id.chair_private_shoulder_level_progress);
        shoulderUp = findViewById(R.id.chair_private_shoulder_up_img);
        shoulderDown = findViewById(R.id.chair_private_shoulder_down_img);

        // Offsets come from the background drawable's intrinsic pixel size, not the laid-out view
        // size, using integer division: for a 600x900 image the ripples and adjust layout move up
        // 300, the progress bar up 180, and the ripples 120 left and right. getIntrinsic* returns
        // -1 when there is no intrinsic size, and -1/3 and -1/5 are both 0 in Java, so every
        // offset would be 0.
        Drawable drawable = imageView.getBackground();
        imgHeight = drawable.getIntrinsicHeight();
        imgWidth = drawable.getIntrinsicWidth();
        rippleLeft.setY(-imgHeight / 3);
        rippleRight.setY(-imgHeight / 3);
        adjustLayout.setY(-imgHeight / 3);
        shoulderProgress.setY(-imgHeight / 5);
        rippleLeft.setX(-imgWidth / 5);
        rippleRight.setX(imgWidth / 5);

        shoulderUp.setOnClickListener(this);
        shoulderDown.setOnClickListener(this);

        // Each tick restarts both ripple animations and resends 00/00; this screen's visibility
        // changes come only from frames handled in notifyDevice.
        RxScheduler.interval(200, new RxScheduler.IRxNext() {
            @Override
            public void doNext(long val) {
                rippleRight.start();
                rippleLeft.start();
                sendCommand(PrivateCommandUtils.getPrivateCommand("00", "00"));
            }
        });
    }

    @Override
    protected DevicePrivate createDevice() {
        return new DevicePrivate(this);
    }

    private byte[] bytesNotify = new byte[0];

    @Override
    protected void notifyDevice(byte[] result) {
        // Only 43-byte frames that begin 0x55, 0xAA are read, and every other frame is ignored.
        // The (byte) cast is required because 0xAA as an int is 170 while the signed byte holds
        // -86, so without the cast the test would never match.
        if (result.length == 43 && result[0] == 0X55 && result[1] == (byte) 0Xaa) {
            // 肩部检测
            byte check = result[17];
            updateCheck(check);
        }
    }

    private void updateCheck(byte result) {
        // Two flags come from byte 17 through HexUtil.getHeight: the result for position 5, taken
        // mod 2, drives the adjust controls, and a result of 0 for position 6 closes the screen.
        int bit2 = HexUtil.getHeight(result, 5) % 2;
        int bit6 = HexUtil.getHeight(result, 6);
        // finish() does not return, so the visibility updates below still run on the closing
        // activity.
        if (bit6 == 0) {
            //关闭
            finish();
        }
        if (bit2 == 1) {
            adjustLayout.setVisibility(View.VISIBLE);
            shoulderProgress.setVisibility(View.VISIBLE);
        } else {
            adjustLayout.setVisibility(View.GONE);
            shoulderProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the repeating task started by the RxScheduler.interval call in initView; the call
        // is static and passes no handle to a specific task.
        RxScheduler.cancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chair_private_shoulder_up_img) {
            // Clamps on the way up, so at 6 a further press keeps 6 and resends the level-6
            // command. For example, from 3 one press gives 4, the bar is set to 4, and command
            // 51/1b is sent.
            if (shoulderLevel >= 6) {
                shoulderLevel = 6;
            } else {
                shoulderLevel++;
            }
            shoulderProgress.setProcess(shoulderLevel);
            sendShoulder();

        } else if (id == R.id.chair_private_shoulder_down_img) {
            // At 0 the level stays 0, and sendShoulder then falls to its default branch, so
            // nothing is sent.
            if (shoulderLevel > 0) {
                shoulderLevel--;
            } else {
                shoulderLevel = 0;
            }
            shoulderProgress.setProcess(shoulderLevel);
            sendShoulder();
        }
    }

    private void sendShoulder() {
        // Maps levels 1..6 to the second argument of command 51; level 0 or any other value sends
        // nothing.
        switch (shoulderLevel) {
            case 1:
                sendCommand(PrivateCommandUtils.getPrivateCommand("51", "02"));
                break;
            case 2:
                sendCommand(PrivateCommandUtils.getPrivateCommand("51", "05"));
                break;
            case 3:
                sendCommand(PrivateCommandUtils.getPrivateCommand("51", "08"));
                break;
            case 4:
                sendCommand(PrivateCommandUtils.getPrivateCommand("51", "1b"));
                break;
            case 5:
                sendCommand(PrivateCommandUtils.getPrivateCommand("51", "1d"));
                break;
            case 6:
                sendCommand(PrivateCommandUtils.getPrivateCommand("51", "1f"));
                break;
            default:
        }
    }
}
