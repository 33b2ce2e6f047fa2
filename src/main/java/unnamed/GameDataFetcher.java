/*
 * Fetches four kinds of SDK configuration on TaskExecutor background tasks and, on success, stores
 * each in GameDataHolder and in its own JSON file in the data directory. The game-info and
 * classify-tabs requests send app id, version and uid to server URLs built from SdkEnvironment.
 * They replace the held copy only when its JSON form differs, then send a local broadcast. The
 * quit-recommend and ad-config requests read a static JSON file chosen by channel and overwrite
 * memory and cache on any non-empty reply. Failures are only logged; nothing is returned to the
 * caller.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.CmQuitRecommendInfo;
import com.cmcm.cmgame.utils.FileHelper;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.PathHelper;
import com.cmcm.cmgame.utils.SdkEnvironment;
import com.cmcm.cmgame.utils.TaskExecutor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDataFetcher {
    /**
     * Both endpoint URLs are fixed once, at class load, from the base URL SdkEnvironment returns
     * at that moment. A later change of base URL is not picked up.
     */
    private static final String gameInfoUrl = SdkEnvironment.getBaseUrl() + "/xyx_sdk/config/get_game_info";
    private static final String classifyTabsUrl = SdkEnvironment.getBaseUrl() + "/xyx_sdk/config/get_classify_tabs";

    /**
     * 调用分类接口 获取分类tab综合信息
     */
    public static void requestGameClassifyTabs() {
        String logTag = "gamesdk_GameData";
        String interfaceName = "getGameClassifyData";
        // A blank or non-HTTP URL stops the request before any task is queued. For example, an
        // empty base URL leaves a string starting with a slash.
        if (TextUtils.isEmpty(classifyTabsUrl)
                || !(classifyTabsUrl.startsWith("http:") || classifyTabsUrl.startsWith("https:"))) {
            Log.i(logTag, interfaceName + " error and url: " + classifyTabsUrl);
            return;
        }

        // The network call runs on TaskExecutor, so this method returns at once. getName labels
        // the task with the interface name.
        TaskExecutor.execute(new TaskExecutor.NamedTask() {
            @Override
            public void run() {
                try {
                    // ver is always sent as 0, and uid as a decimal string; for example, uid 42
                    // becomes "42".
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("app_id", SdkEnvironment.getAppId());
                    params.put("ver", 0);
                    params.put("uid", Long.toString(SdkEnvironment.getUid()));
                    ClassifyTabsResponse response =
                            HttpHelper.fetch(classifyTabsUrl, params, ClassifyTabsResponse.class);
                    // A null response and a response whose isSuccess is false are only logged. The
                    // held and cached data stay untouched.
                    if (response != null) {
                        if (response.isSuccess()) {
                            CmGameClassifyTabsInfo old = GameDataHolder.getClassifyTabsInfo();
                            CmGameClassifyTabsInfo info = response.getData();
                            // Change detection compares Gson serialisations of the held and
                            // fetched objects. When nothing is held, Gson writes null as the text
                            // null, so any real reply counts as a change.
                            if (!TextUtils.equals(new Gson().toJson(old), new Gson().toJson(info))) {
                                // From here the fetched object is flagged as remote, replaces the
                                // held one, is cached, and is announced by a broadcast without
                                // extras, in that order.
                                Log.i(logTag, interfaceName + " success and net data is not equal to local data");
                                //更新内存
                                info.setFromRemote(true);
                                GameDataHolder.setClassifyTabsInfo(info);
                                //更新缓存
                                File parentFile = FileHelper.getDataDir(SdkEnvironment.getContext());
                                // With no data directory, the disk write is skipped while memory
                                // is already updated. Memory and disk can then differ until a
                                // later successful fetch.
                                if (parentFile != null) {
                                    String infoFilePath = PathHelper.normalizeDir(parentFile.getPath())
                                            + "cmgamenet_classify_info.json";
                                    FileHelper.writeFile(infoFilePath, new Gson().toJson(info));
                                }
                                //通知外部
                                LocalBroadcastManager.getInstance(SdkEnvironment.getContext()).sendBroadcast(new Intent("action_game_classify_tabs_info_update"));
                            } else {
                                Log.i(logTag, interfaceName + " success and net data is equal to local data");
                            }
                        } else {
                            // The server's ret code is logged for a reply that arrived but was not
                            // a success.
                            Log.e(logTag, "Request " + classifyTabsUrl
                                    + " error and ret:" + response.getStatus().getRet());
                        }
                    } else {
                        Log.e(logTag, "Request " + classifyTabsUrl + " error");
                    }
                } catch (Exception e) {
                    // Any exception ends the task with a log entry only. This includes a null data
                    // object reaching setFromRemote when something was already held.
                    Log.e(logTag, "GetGameClassifyData error", e);
                }
            }

            @Override
            public String getName() {
                return interfaceName;
            }
        });
    }

    /**
     * 调用接口 获取游戏综合信息
     */
    public static void requestGameInfo() {
        String logTag = "gamesdk_GameData";
        String interfaceName = "getGameData";
        // Uses the same URL check, task flow and change detection as requestGameClassifyTabs, but
        // for CmGameSdkInfo, cached as cmgamenetinfo.json and announced with
        // action_game_info_update.
        if (TextUtils.isEmpty(gameInfoUrl)
                || !(gameInfoUrl.startsWith("http:") || gameInfoUrl.startsWith("https:"))) {
            Log.i(logTag, interfaceName + " error and url: " + gameInfoUrl);
            return;
        }

        TaskExecutor.execute(new TaskExecutor.NamedTask() {
            @Override
            public void run() {
                try {
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("app_id", SdkEnvironment.getAppId());
                    params.put("ver", 0);
                    params.put("uid", Long.toString(SdkEnvironment.getUid()));
                    GameInfoResponse response =
                            HttpHelper.fetch(gameInfoUrl, params, GameInfoResponse.class);
                    if (response != null) {
                        if (response.isSuccess()) {
                            CmGameSdkInfo old = GameDataHolder.getGameSdkInfo();
                            CmGameSdkInfo info = response.getData();
                            if (!TextUtils.equals(new Gson().toJson(old), new Gson().toJson(info))) {
                                Log.i(logTag, interfaceName + " success and net data is not equal to local data");
                                //更新内存
                                info.setFromRemote(true);
                                GameDataHolder.setGameSdkInfo(info);
                                //更新缓存
                                File parentFile = FileHelper.getDataDir(SdkEnvironment.getContext());
                                if (parentFile != null) {
                                    String infoFilePath = PathHelper.normalizeDir(parentFile.getPath())
                                            + "cmgamenetinfo.json";
                                    FileHelper.writeFile(infoFilePath, new Gson().toJson(info));
                                }
                                //通知外部
                                LocalBroadcastManager.getInstance(SdkEnvironment.getContext()).sendBroadcast(new Intent("action_game_info_update"));
                            } else {
                                Log.i(logTag, interfaceName + " success and net data is equal to local data");
                            }
                        } else {
                            Log.e(logTag, "Request " + gameInfoUrl
                                    + " error and ret:" + response.getStatus().getRet());
                        }
                    } else {
                        Log.e(logTag, "Request " + gameInfoUrl + " error");
                    }
                } catch (Exception e) {
                    Log.e(logTag, "GetGameData error", e);
                }
            }

            @Override
            public String getName() {
                return interfaceName;
            }
        });
    }

    /**
     * 获取退出推荐信息
     */
    public static void requestQuitRecommendInfo(String channel, boolean needFindBest) {
        String logTag = "gamesdk_GameData";
        String interfaceName = "getQuitRecommendInfoData";
        // needFindBest picks the shared default folder; otherwise the channel names the folder.
        // For example, channel abc sits between gamesdk/ and the file name, and a null channel
        // becomes the literal segment null. No URL check is done here.
        final String url = needFindBest ? "https://config.example/gamesdk/default/cmgamesdk_quit_recommend_info.json"
                : ("https://config.example/gamesdk/" + channel + "/cmgamesdk_quit_recommend_info.json");

        TaskExecutor.execute(new TaskExecutor.NamedTask() {
            @Override
            public void run() {
                try {
                    // fetchString is called without parameters, and the raw text is kept so the
                    // same text can be written to the cache file.
                    String response = HttpHelper.fetchString(url, null, null);
                    // Only the reply length is logged, or 0 when the reply is null.
                    Log.i(logTag, interfaceName + " got response:" + (response == null ? 0 : response.length()));
                    // An empty or null reply leaves both the held info and the cache as they are.
                    if (!TextUtils.isEmpty(response)) {
                        // The reply must be a JSON array of items. Any other shape makes Gson
                        // throw, which is caught below before anything is stored.
                        List<CmQuitRecommendInfo.QuitRecommendItemBean> info = new Gson().fromJson(
                                response, new TypeToken<List<CmQuitRecommendInfo.QuitRecommendItemBean>>() {
                        }.getType());
                        CmQuitRecommendInfo recommendInfo = new CmQuitRecommendInfo();
                        // Unlike the two server requests above, there is no comparison with the
                        // held value: every non-empty reply replaces it.
                        recommendInfo.setFromRemote(true);
                        recommendInfo.setQuitGameList(info);
                        //更新内存
                        GameDataHolder.setQuitRecommendInfo(recommendInfo);
                        //更新缓存
                        File parentFile = FileHelper.getDataDir(SdkEnvironment.getContext());
                        if (parentFile != null) {
                            String filePath = PathHelper.normalizeDir(parentFile.getPath())
                                    + "cmgamenet_quit_recommend_info.json";
                            // The raw reply text is cached, not a reserialised object.
                            FileHelper.writeFile(filePath, response);
                        }
                    }
                } catch (Exception e) {
                    Log.e(logTag, "GetQuitRecommendInfoData error", e);
                }
            }

            @Override
            public String getName() {
                return interfaceName;
            }
        });
    }

    /**
     * 获取广告位配置信息
     */
    public static void requestGameAdConfig(String channel, boolean needFindBest) {
        String logTag = "gamesdk_GameData";
        String interfaceName = "getGameAdConfigData";
        // Uses the same URL choice as requestQuitRecommendInfo, with the cmgamesdk_ad_config.json
        // file name.
        final String url = needFindBest ? "https://config.example/gamesdk/default/cmgamesdk_ad_config.json"
                : ("https://config.example/gamesdk/" + channel + "/cmgamesdk_ad_config.json");

        TaskExecutor.execute(new TaskExecutor.NamedTask() {
            @Override
            public void run() {
                try {
                    String response = HttpHelper.fetchString(url, null, null);
                    Log.i(logTag, interfaceName + " got response:" + (response == null ? 0 : response.length()));
                    if (!TextUtils.isEmpty(response)) {
                        // The reply is parsed as a single CmGameAdConfig object. A reply of the
                        // JSON literal null yields a null info, and the setFromRemote call then
                        // throws into the catch.
                        CmGameAdConfig info = new Gson().fromJson(
                                response, CmGameAdConfig.class);
                        info.setFromRemote(true);
                        //更新内存
                        GameDataHolder.setAdConfig(info);
                        //更新缓存
                        File parentFile = FileHelper.getDataDir(SdkEnvironment.getContext());
                        if (parentFile != null) {
                            String filePath = PathHelper.normalizeDir(parentFile.getPath())
                                    + "cmgamenet_ad_config.json";
                            // As with the quit list, the raw text goes to cmgamenet_ad_config.json
                            // only when a data directory exists.
                            FileHelper.writeFile(filePath, response);
                        }
                    }
                } catch (Exception e) {
                    Log.e(logTag, "GetGameAdConfigData error", e);
                }
            }

            @Override
            public String getName() {
                return interfaceName;
            }
        });
    }
}
