/*
 * Turns the device manager's delegate interface into an open base class in which every callback
 * does nothing. Callers subclass it and override only the events they need, such as weight, ruler,
 * kitchen scale, skip or connection changes, instead of implementing the whole interface. Every
 * device and data parameter is nullable, so an override must check for null before reading it.
 */
package com.cylezo.measure.listener

import cn.galvilio.icdevicemanager.ICDeviceManagerDelegate
import cn.galvilio.icdevicemanager.model.data.ICCoordData
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData
import cn.galvilio.icdevicemanager.model.data.ICRulerData
import cn.galvilio.icdevicemanager.model.data.ICSkipData
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData
import cn.galvilio.icdevicemanager.model.data.ICWeightData
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleUnit
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerMeasureMode
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit

/**
 * Open so it can be extended; an instance used as it stands ignores every event it receives.
 */
open class OnDataCallback : ICDeviceManagerDelegate {
    override fun onInitFinish(bSuccess: Boolean) {

    }

    override fun onBleState(state: ICBleState?) {
    }

    override fun onReceiveRulerData(device: ICDevice?, data: ICRulerData?) {

    }

    override fun onReceiveRulerUnitChanged(device: ICDevice?, unit: ICRulerUnit?) {

    }

    override fun onReceiveRulerMeasureModeChanged(device: ICDevice?, mode: ICRulerMeasureMode?) {

    }


    /*
     * 身高体重接口回调
     */
    override fun onReceiveWeightData(device: ICDevice?, data: ICWeightData?) {

    }


    override fun onReceiveCoordData(device: ICDevice?, data: ICCoordData?) {

    }


    override fun onReceiveWeightHistoryData(device: ICDevice?, data: ICWeightHistoryData?) {

    }

    /*
     * 重心体重接口回调
     */
    override fun onReceiveWeightCenterData(device: ICDevice?, data: ICWeightCenterData?) {

    }

    override fun onReceiveWeightUnitChanged(device: ICDevice?, unit: ICWeightUnit?) {

    }

    override fun onReceiveKitchenScaleData(device: ICDevice?, data: ICKitchenScaleData?) {

    }

    override fun onReceiveKitchenScaleUnitChanged(device: ICDevice?, unit: ICKitchenScaleUnit?) {

    }


    /**
     * Skip data gets no handling here; a subclass that needs it must override this method.
     */
    override fun onReceiveSkipData(device: ICDevice?, data: ICSkipData?) {

    }

    /**
     * data is typed Any?, so an override has to check or cast it against step before it reads any
     * fields.
     */
    override fun onReceiveMeasureStepData(device: ICDevice?, step: ICMeasureStep?, data: Any?) {

    }

    /**
     * Left empty, so connection and disconnection go unnoticed unless a subclass overrides this
     * method.
     */
    override fun onDeviceConnectionChanged(device: ICDevice?, state: ICDeviceConnectState?) {

    }


}
