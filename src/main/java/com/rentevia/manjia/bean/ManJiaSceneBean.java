/*
 * Response of the check made before unbinding a device. data says whether the user's permission
 * passed, gives an error message for when it did not, says whether the gateway is online, and
 * lists the scenes that include the device.
 */
package com.rentevia.manjia.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 解绑前的检查：权限、网关是否在线、设备所在的场景
 */
public class ManJiaSceneBean extends NewBaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private boolean authValid;
        private String validErrMsg;
        private boolean gatewayOnline;
        private List<SceneListDTO> sceneList;

        public boolean getAuthValid() {
            return authValid;
        }

        public String getValidErrMsg() {
            return validErrMsg;
        }

        public boolean getGatewayOnline() {
            return gatewayOnline;
        }

        /**
         * Has no default, so a response without scenes returns null here rather than an empty
         * list.
         */
        public List<SceneListDTO> getSceneList() {
            return sceneList;
        }

        /**
         * status 为本地的移除状态（见 UnbindKeyBean）
         */
        public static class SceneListDTO {
            private int id;
            private String name;
            private int status;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            /**
             * The one setter in this response, so status can be updated on the same scene objects
             * that came back from the check.
             */
            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
