/*
 * Records, per day, the ad ids shown at one position under a fixed request code and tag, and makes
 * checkLimit return 5 for a configured share of later checks on those ids. onAdEvent adds or
 * removes ids in shownIds and checkLimit reads it, both calling resetDailyIfNeeded first. Nothing
 * happens until updateConfig supplies a non-empty list.
 */
package unnamed;

import android.text.TextUtils;

import com.zensaza.app.StringCrypto;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class ShowRateLimiter implements AdEventListener {
    private final int requestCode = 20001;
    private final String targetTag = StringCrypto.encrypt(""); //标记标签


    private int lastDay = -1; //上次记录显示广告时的日期
    private Set<String> shownIds = new HashSet<>(); //已显示广告的ID集合
    private boolean enabled;
    private int showRate; //不显示比例，5这里表示5%
    private List<String> adIds; // 目标广告ID


    public ShowRateLimiter(){
        enabled = false;
    }

    /**
     * Only the day of month is compared, so the set survives if no call comes between the 5th of
     * one month and the 5th of the next.
     */
    private void resetDailyIfNeeded() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if(lastDay == -1) {
            lastDay = day;
        } else if(lastDay != day) {
            //如果之前记录过日期，但已换了一天，则清空记录
            shownIds.clear();
            lastDay = day;
        }
    }

    public void updateConfig(int showRate, List<String> adIds){
        this.showRate = showRate;
        this.adIds = adIds;
        // A null or empty list turns off both tracking and limiting.
        this.enabled = adIds != null && adIds.size() > 0;


        String showText = adIds != null ? adIds.toString() : StringCrypto.encrypt("");
        StatLogger.getInstance().log(StringCrypto.encrypt(""),
                new StringBuilder().append(StringCrypto.encrypt("")).append(showRate).append(StringCrypto.encrypt(""))
                        .append(showText).append(StringCrypto.encrypt(""))
                        .append(StringCrypto.encrypt(enabled ? "" : "")).append(StringCrypto.encrypt("")).toString());

    }

    @Override
    public void onAdEvent(String adSource, String adId, String positionId, int requestCode, String tabName) {
        if(!enabled){
            return;
        }
        if(!StringCrypto.encrypt("").equals(positionId)){
            return;
        }
        resetDailyIfNeeded();

        if(requestCode == this.requestCode && targetTag.equals(tabName)){
            // HashSet.add returns false for an id already recorded, so each id is logged once per
            // day.
            if(shownIds.add(toAdKey(adId))){ //添加成功，说明今天第一次记录该ID
                StatLogger.getInstance().log(StringCrypto.encrypt(""), StringCrypto.encrypt("") + adId + "   " + adSource);
            }
        } else{
            // Any other request code or tab at this position removes the id, so later checks no
            // longer limit it.
            if(shownIds.remove(toAdKey(adId))){
                StatLogger.getInstance().log(StringCrypto.encrypt(""), StringCrypto.encrypt("") + adId + "   " + adSource + requestCode + "  " + tabName);
            }
        }

    }

    @Override
    public void onAdRecycle(String adSource, String adId, String positionId) {

    }

    @Override
    public int checkLimit(String adId, String positionId, String adSource, boolean isRequest, boolean isRequestFail) {
        if(!enabled){
            return 0;
        }
        if(!StringCrypto.encrypt("").equals(positionId)){
            return 0;
        }
        if(isRequest || isRequestFail || TextUtils.isEmpty(adSource)){
            return 0;
        }
        if (adIds == null || !adIds.contains(adSource)) {
            return 0;
        }
        resetDailyIfNeeded();

        if(shownIds.contains(toAdKey(adId))){
            Random random = new Random();
            // nextInt(100) gives 0 to 99, so a showRate of 5 limits about 5 of every 100 checks; 0
            // never limits and 100 or more always does.
            if(random.nextInt(100) < showRate){
                StatLogger.getInstance().log(StringCrypto.encrypt(""), StringCrypto.encrypt("") + adId);
                return 5;
            } else{
                StatLogger.getInstance().log(StringCrypto.encrypt(""), StringCrypto.encrypt("") + adId);
            }
        }
        return 0;
    }

    private String toAdKey(String adId){
        return adId;
    }
}
