/*
 * Lazily created singleton that holds today's drink records in memory and mirrors them from
 * DrinkRecordRepository. Writes go to the repository first; refresh then reloads today's list,
 * recomputes the running total and pushes both to the single registered DrinkListener. After each
 * added drink, a DrinkSummary with today's count and amount is saved. Averages are taken over the
 * repository's recent summaries, and basic info is read and written through BasicInfoStore.
 */
package unnamed;

import android.content.Context;

import com.gmiles.drinkcounter.bean.BasicInfo;
import com.gmiles.drinkcounter.bean.DrinkBean;
import com.gmiles.drinkcounter.bean.DrinkSummary;

import java.util.ArrayList;
import java.util.List;

public class DrinkManager implements DrinkDataSource {

    /**
     * Shared by getInstance and getExistingInstance; it stays null until getInstance has run once.
     */
    private static DrinkManager instance;

    /**
     * Cleared and refilled on every refresh, so it only ever holds the last list loaded from the
     * repository.
     */
    private List<DrinkBean> todayRecords = new ArrayList<>();
    private DrinkListener listener;
    private DrinkRecordRepository recordStore;
    private int totalAmount = 0;
    private Context context;

    private DrinkManager(Context context) {
        this.context = context;
        recordStore = new DrinkRecordRepository(context);
    }

    /**
     * Double-checked creation keeps only the application context, so the singleton does not hold
     * on to the caller's own context.
     */
    public static DrinkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DrinkManager.class) {
                if (instance == null) {
                    instance = new DrinkManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * dangerous：没有检测instance是否为空 *
     */
    public static DrinkManager getExistingInstance() {
        return instance;
    }

    private void updateTotal() {
        // Recomputed from scratch, so the total never drifts from the list's contents.
        totalAmount = 0;
        for (DrinkBean record : todayRecords) {
            totalAmount += record.getAmount();
        }
    }

    private void saveTodayRecord() {
        int count = todayRecords.size();
        int amount = totalAmount;
        // The date key is passed for two constructor arguments.
        DrinkSummary summary = new DrinkSummary(AppInfo.getUserId(),
                AppInfo.getAppId(),
                AppInfo.getDateKey(),
                AppInfo.getDateKey(),
                count,
                amount);
        recordStore.saveSummary(summary);
    }

    @Override
    public float getAverageAmount() {
        int total = 0;
        List<DrinkSummary> summaries = recordStore.getRecentSummaries();
        for (DrinkSummary summary : summaries) {
            total += summary.getAmount();
        }
        // The divisor is fixed at 7 whatever the number of summaries. For example, three summaries
        // totalling 2100 give 300.
        return total / 7.0f;
    }

    public List<DrinkSummary> getRecords() {
        return recordStore.getRecentSummaries();
    }

    public int getTodayCount() {
        return todayRecords.size();
    }

    @Override
    public void refresh() {
        List<DrinkBean> records = recordStore.getTodayDrinks();
        todayRecords.clear();
        todayRecords.addAll(records);
        updateTotal();
        // The listener gets the total before the record list. With no listener, only the in-memory
        // state changes.
        if (listener != null) {
            listener.onDrinkProgressUpdated(totalAmount);
            listener.onTodayRecordLoad(records);
        }
    }

    @Override
    public BasicInfo getBasicInfo() {
        return BasicInfoStore.getInstance(context).load();
    }

    @Override
    public void setListener(DrinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void addDrinkRecord(DrinkBean record) {
        recordStore.addDrink(record);
        // Refresh must run before saveTodayRecord, because the summary reads the count and total
        // that refresh just recomputed.
        refresh();
        saveTodayRecord();
    }

    @Override
    public void saveBasicInfo(BasicInfo info) {
        BasicInfoStore.getInstance(context).save(info);
        if (listener != null) {
            listener.onBasicInfoLoad(info);
        }
    }

    @Override
    public void removeListener(DrinkListener listener) {
        // Clears the listener only if it is the same registered instance, so a stale caller cannot
        // remove a newer listener.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    @Override
    public float getAverageCount() {
        int total = 0;
        List<DrinkSummary> summaries = recordStore.getRecentSummaries();
        for (DrinkSummary summary : summaries) {
            total += summary.getCount();
        }
        return total / 7.0f;
    }

    public void checkFirstStart() {
        // Does nothing without a listener. Otherwise it reports either a first start, or the saved
        // basic info followed by a refresh.
        if (listener != null) {
            BasicInfoStore store = BasicInfoStore.getInstance(context);
            if (store.isFirstStart()) {
                listener.isFirstStart();
            } else {
                BasicInfo info = getBasicInfo();
                listener.onBasicInfoLoad(info);
                refresh();
            }
        }
    }
}
