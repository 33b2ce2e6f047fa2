/*
 * Gson-mapped wrapper for a response's "resp_common" block, where isSuccess treats a ret value of
 * zero as success and any other value as failure.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class CommonResponse {
    @SerializedName("resp_common")
    private RespCommon respCommon;

    public RespCommon getRespCommon() {
        return respCommon;
    }

    public boolean isSuccess() {
        return respCommon.ret == 0;
    }

    public static class RespCommon {
        @SerializedName("ret")
        private int ret;

        public int getRet() {
            return ret;
        }
    }
}
