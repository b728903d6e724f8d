/*
 * Flags frames missing from a numbered stream. Each isLose call compares the data index, frame
 * index and end value with those of the previous call, stores the new ones through record, and
 * returns true when a gap is seen.
 */
package com.norveto.monitor.util;

public class LoseCheckUtil {

    private int errorDataIndex;
    private int lastDataIndex;
    private int lastFrameIndex;
    private int lastEnd;
    private int errorTime;
    private int errorFrameIndex;

    public boolean isLose(int dataIndex,int frameIndex,int end){
        if(dataIndex == lastDataIndex){
            // 本帧包内丢包
            if(frameIndex != 0 && frameIndex != lastFrameIndex + 1){
                if(errorTime < 2){
                    return record(dataIndex, frameIndex, end, true);
                }
            }
        }else if(dataIndex == lastDataIndex + 1){
            // 包间丢包
            if(lastEnd != 0 && frameIndex != 0){
                // A data index one above the last counts as loss when the previous frame's end
                // value was nonzero and this frame is not frame 0.
                return record(dataIndex, frameIndex, end, true);
            }
        }
        // Any other change of data index, whether backwards or skipping several, is stored but not
        // reported as loss.
        return record(dataIndex, frameIndex, end, false);
    }

    private boolean record(int dataIndex,int frameIndex,int end,boolean lose){
        lastDataIndex = dataIndex;
        lastFrameIndex = frameIndex;
        lastEnd = end;
        return lose;
    }

}
