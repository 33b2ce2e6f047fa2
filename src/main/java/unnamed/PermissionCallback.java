package unnamed;

import java.util.List;

public interface PermissionCallback {
    void onPermissionResult(com.permissionx.guolindev.request.u168b deniedScope, List<String> list);
}
