/*
 * Maps a module identifier to one of two chip-type codes, CSR or NORDIC.
 */
package com.calsalio.bluetoothoperate.utils;

public class HetModelUtil {

    public static int CSR           = 1;
    public static int NORDIC        = 2;

    public static int getModel(int modelId){

        // CSR is the starting value, so only 0x21, 0x24 and 0x82 yield NORDIC, and any identifier
        // not listed falls back to CSR.
        int type = CSR;
        switch (modelId){
            case 0x21:
                type = NORDIC;
                break;
            case 0x20:
                type = CSR;
                break;
            case 0x23:
                type = CSR;
                break;
            case 0x24:
            case 0x82:
                type = NORDIC;
                break;
            case 0x54:
                type = CSR;
                break;
        }

        return type;
    }
}
