package unnamed;

import java.util.List;

public interface PermissionCallback {
    void onPermissionResult(com.permissionx.guolindev.request.ExplainScope deniedScope, List<String> list);
}
