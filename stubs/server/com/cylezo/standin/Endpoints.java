// Stand-in for the app's REST server: registers every endpoint group of the stand-in (each a class with a
// static register(RestStandIn)).
package com.cylezo.standin;

final class Endpoints {
    private Endpoints() {
    }

    static void register(RestStandIn s) {
        AccountHomeEndpoints.register(s);
        WebLoginMqttEndpoints.register(s);
        DeviceListEndpoints.register(s);
        ProvisioningEndpoints.register(s);
        MattressEndpoints.register(s);
        CalibrationEndpoints.register(s);
        MassageChairEndpoints.register(s);
        SleepReportEndpoints.register(s);
        SnorePillowEndpoints.register(s);
        T11AndBedEndpoints.register(s);
        SmartHomeEndpoints.register(s);
        FamilyEndpoints.register(s);
        VendorCloudEndpoints.register(s);
    }
}
