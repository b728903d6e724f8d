/*
 * Shows two rows of three slot buttons, one row for saving and one for loading. A tap resets the
 * other buttons in its row, highlights the tapped one and sends the matching save or load command.
 * Idle and selected looks swap the same two colors between fill and text. The two rows are handled
 * on their own, so picking a save slot leaves the load row's highlight alone. The highlight lives
 * only in the views and is never updated from device data here.
 */
package com.cylezo.smart_chair.activity.time.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceTime;
import com.cylezo.smart_chair.utils.command.TimeCommandUtils;

public class ChairTimeSaveFragment extends ChairNewFragment<DeviceTime> implements View.OnClickListener {


    private View mView;


    private TextView save01,save02,save03,use01,use02,use03;
    /**
     * Both colors serve as fill and as text color. An idle button has defaultColor fill with
     * selColor text, and a selected button has the reverse.
     */
    private int defaultColor ,selColor;
    /**
     * Each button's background is cast to GradientDrawable, so the layout must give these views
     * shape backgrounds or initView throws ClassCastException.
     */
    private GradientDrawable mGradSave01,mGradSave02,mGradSave03,mGradUse01,mGradUse02,mGradUse03;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.chair_time_fragment_save, container, false);
        initView(mView);
        return mView;
    }

    /**
     * Returns all three save buttons to the idle look. onClick calls it before highlighting one
     * button, so that at most one save slot appears selected.
     */
    private void cleanSaveState() {

        mGradSave01.setColor(defaultColor);
        mGradSave02.setColor(defaultColor);
        mGradSave03.setColor(defaultColor);

        save01.setTextColor(selColor);
        save02.setTextColor(selColor);
        save03.setTextColor(selColor);

    }
    /**
     * Does the same for the load row, without touching the save row.
     */
    private void cleanUseState() {
        mGradUse01.setColor(defaultColor);
        mGradUse02.setColor(defaultColor);
        mGradUse03.setColor(defaultColor);

        use01.setTextColor(selColor);
        use02.setTextColor(selColor);
        use03.setTextColor(selColor);
    }

    private void initView(View contentView){
        save01 = (TextView)contentView.findViewById(R.id.chair_time_save_save_1);
        save02 = (TextView)contentView.findViewById(R.id.chair_time_save_save_2);
        save03 = (TextView)contentView.findViewById(R.id.chair_time_save_save_3);
        use01 = (TextView)contentView.findViewById(R.id.chair_time_save_use_1);
        use02 = (TextView)contentView.findViewById(R.id.chair_time_save_use_2);
        use03 = (TextView)contentView.findViewById(R.id.chair_time_save_use_3);

        // getResources needs the fragment to be attached. That holds here because initView runs
        // only from onCreateView.
        defaultColor = getResources().getColor(R.color.chair_time_home_bg);
        selColor = getResources().getColor(R.color.chair_time_manual_tact_bg);

        mGradSave01 = (GradientDrawable) save01.getBackground();
        mGradSave02 = (GradientDrawable) save02.getBackground();
        mGradSave03 = (GradientDrawable) save03.getBackground();
        mGradUse01 = (GradientDrawable) use01.getBackground();
        mGradUse02 = (GradientDrawable) use02.getBackground();
        mGradUse03 = (GradientDrawable) use03.getBackground();

        save01.setOnClickListener(this);
        save02.setOnClickListener(this);
        save03.setOnClickListener(this);
        use01.setOnClickListener(this);
        use02.setOnClickListener(this);
        use03.setOnClickListener(this);


        // Both rows start with nothing highlighted. This must come after the drawables are fetched
        // above, because the clean methods call setColor on them.
        cleanSaveState();
        cleanUseState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {


        int id = v.getId();
        // Every branch follows the same order: clear the row, highlight the tapped button, then
        // send. For example, tapping save 2 after save 1 turns save 1 back to idle. The highlight
        // changes whatever the send does.
        if (id == R.id.chair_time_save_save_1) {
            cleanSaveState();
            save01.setTextColor(defaultColor);
            mGradSave01.setColor(selColor);

            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_save1));
        } else if (id == R.id.chair_time_save_save_2) {
            cleanSaveState();
            save02.setTextColor(defaultColor);
            mGradSave02.setColor(selColor);

            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_save2));
        } else if (id == R.id.chair_time_save_save_3) {
            cleanSaveState();
            save03.setTextColor(defaultColor);
            mGradSave03.setColor(selColor);

            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_save3));
        } else if (id == R.id.chair_time_save_use_1) {
            cleanUseState();
            use01.setTextColor(defaultColor);
            mGradUse01.setColor(selColor);

            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_load1));
        } else if (id == R.id.chair_time_save_use_2) {
            cleanUseState();
            use02.setTextColor(defaultColor);
            mGradUse02.setColor(selColor);

            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_load2));
        } else if (id == R.id.chair_time_save_use_3) {
            cleanUseState();
            use03.setTextColor(defaultColor);
            mGradUse03.setColor(selColor);

            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_load3));
        }
    }



}
