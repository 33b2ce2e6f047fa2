/*
 * Callback receiving a batch of push messages of type f, together with a domain and a group name.
 */
package unnamed;

import com.xiaomi.xmpush.thrift.f;

import java.util.List;

public interface PushMessageCallback {
  void onMessagesReceived(List<f> messages, String eDomain, String groupName);
}
