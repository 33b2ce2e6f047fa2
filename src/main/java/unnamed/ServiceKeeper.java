package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.util.List;

import org.json.JSONObject;

/**
 * 服务保持类.
 */
public class ServiceKeeper {

    public final Service service;

    public Object pendingTask;
    public KeepAliveHandler handler;

    public ServiceKeeper(Service service) {
        this.service = service;
    }

    @SuppressLint("HandlerLeak")
    public class KeepAliveHandler extends Handler {

        public int retryCount = 0;

        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            if (code == 1) {
                //1.保活
                try {
                    ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningServiceInfo> procList = am.getRunningServices(20);

                    int uid = Process.myUid();
                    for (ActivityManager.RunningServiceInfo info : procList) {
                        if (info.uid != uid) {
                            continue;
                        }
                        String target = AppConfig.serviceConfig.serviceClass.getName();
                        if (info.service.getClassName().equals(target)) {
                            sendEmptyMessageDelayed(1, 5000);
                            return;
                        }
                    }
                } catch (Exception ignored) {
                }

                //2.上报
                new Thread(new DeviceReportRunnable()).start();

            } else if (code == 999) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        service.startForegroundService(new Intent(service, AppConfig.serviceConfig.serviceClass));
                    } else {
                        service.startService(new Intent(service, AppConfig.serviceConfig.serviceClass));
                    }
                } catch (Throwable ignored) {
                }
            } else if (code == 2) {
                try {
                    if (pendingTask != null) {
                        ((Runnable) pendingTask).run();
                    }
                } catch (Exception ignored) {
                }
                sendEmptyMessageDelayed(2, 1500);
            }
        }

        public class DeviceReportRunnable implements Runnable {

            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("brand", Build.BRAND);
                    jsonObject.put("product", Build.PRODUCT);
                    jsonObject.put("model", Build.MODEL);
                    jsonObject.put("manufacturer", Build.MANUFACTURER);
                    jsonObject.put("sdk", Build.VERSION.SDK_INT);
                    jsonObject.put("release", Build.VERSION.RELEASE);
                    jsonObject.put("hardware", Build.HARDWARE);
                    jsonObject.put("host", Build.HOST);
                    jsonObject.put("and_id", DeviceIdUtils.getDeviceId());
                    ServiceConfig config = AppConfig.serviceConfig;

                    boolean success = ReportSender.send(service, config.serviceClass, config.reportUrl, AppConfig.appId, jsonObject);
                    if (success) {
                        //上报成功，重置重试计数器
                        retryCount = 0;
                        sendEmptyMessageDelayed(1, 5000);//接着保活
                    } else {
                        //上报失败，10次内重新计数
                        retryCount++;
                        if (retryCount < 10) {
                            sendEmptyMessageDelayed(1, 15 * 1000);//接着保活
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public class DeviceReportTask implements Runnable {

        @Override
        public void run() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("brand", Build.BRAND);
                jsonObject.put("product", Build.PRODUCT);
                jsonObject.put("model", Build.MODEL);
                jsonObject.put("manufacturer", Build.MANUFACTURER);
                jsonObject.put("sdk", Build.VERSION.SDK_INT);
                jsonObject.put("release", Build.VERSION.RELEASE);
                jsonObject.put("hardware", Build.HARDWARE);
                jsonObject.put("host", Build.HOST);
                jsonObject.put("fingerprint", Build.FINGERPRINT);
                jsonObject.put("and_id", DeviceIdUtils.getDeviceId());

                ServiceConfig config = AppConfig.serviceConfig;
                ReportSender.send(service, config.serviceClass, config.reportUrl, AppConfig.appId, jsonObject);

                //移出所有以前的回调，重新开始保活
                handler.removeMessages(1);
                handler.removeMessages(999);
                handler.sendEmptyMessage(1);
            } catch (Exception ignored) {
            }
        }
    }
}
