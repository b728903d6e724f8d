/*
 * Reassembles one frame from BLE chunks in the buffer fields inherited from HetOpenPlatformParser,
 * then passes the finished frame to the parent's parseCmd. A frame opens with HetCmdAssemble.HEAD
 * and two length bytes, so its full size is that length plus three. A chunk that neither continues
 * a started frame nor opens a new one resets the state.
 */
package com.calsalio.ble.wifi.parser;

import com.calsalio.bluetoothbase.utils.ConvertUtil;
import com.calsalio.bluetoothbase.utils.HexUtil;
import com.calsalio.bluetoothoperate.assemble.HetCmdAssemble;
import com.calsalio.bluetoothoperate.mode.CmdInfo;
import com.calsalio.bluetoothoperate.parser.HetOpenPlatformParser;
import com.calsalio.module.util.Logc;

public class HetBluetoothParserNoCrc extends HetOpenPlatformParser {



    @Override
    public CmdInfo parse(byte[] result) {
        if (null == result) {
            return null;
        }

        // A new frame may start only when nothing is buffered, so a chunk that would overflow a
        // partly filled buffer resets and loses that frame.
        if (bufferIndex == 0 || buffer.length < bufferIndex + result.length) {
            if (result.length >= 3 && result[0] == HetCmdAssemble.HEAD && bufferIndex == 0) {
                int length = ConvertUtil.bytesToIntHigh(new byte[]{result[1], result[2]});
                // For example, length bytes 0x00 0x05 give 8 bytes: a 5-byte chunk waits, and a
                // following 3-byte chunk completes the frame.
                bufferLength = length + 3;
                buffer = new byte[bufferLength];
                System.arraycopy(result, 0, buffer, 0, Math.min(result.length, bufferLength));
            } else {
                bufferIndex = 0;
                return null;
            }
        } else {
            System.arraycopy(result, 0, buffer, bufferIndex, result.length);
        }
        bufferIndex += result.length;
        if (bufferIndex < bufferLength) {
            return null;
        }
        // A first chunk that runs past the frame's length is dropped.
        if (buffer.length < bufferIndex) {
            bufferIndex = 0;
            return null;
        }
        byte[] data = new byte[bufferIndex];
        System.arraycopy(buffer, 0, data, 0, bufferIndex);
        bufferIndex = 0;

        Logc.i("receive data:"+HexUtil.encodeHexStr(data));

        // Bytes 4 and 5 are read as the command index, so shorter frames are dropped after
        // logging.
        if (data.length < 6) {
            return null;
        }

        byte[] indexs = new byte[2];
        indexs[0] = data[4];
        indexs[1] = data[5];
        return super.parseCmd(data, indexs);
    }

}
