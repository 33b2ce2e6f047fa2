package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gmiles.drinkcounter.bean.DaoMaster;
import com.gmiles.drinkcounter.bean.DaoSession;
import com.gmiles.drinkcounter.bean.DrinkBean;
import com.gmiles.drinkcounter.bean.DrinkBeanDao;
import com.gmiles.drinkcounter.bean.DrinkSummary;
import com.gmiles.drinkcounter.bean.DrinkSummaryDao;

import java.util.List;

public class DrinkRecordRepository {
    private static final String DB_NAME = "drink_record.db";
    private DrinkBeanDao drinkBeanDao;
    private DrinkSummaryDao drinkSummaryDao;

    public DrinkRecordRepository(Context context) {
        DaoMaster.DevOpenHelper devOpenHelper;
        devOpenHelper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();

        drinkBeanDao = daoSession.getDrinkBeanDao();
        drinkSummaryDao = daoSession.getDrinkSummaryDao();
    }

    public void saveSummary(DrinkSummary summary) {
        drinkSummaryDao.ᚦ(summary);
    }

    public List<DrinkBean> getTodayDrinks() {
        return drinkBeanDao.દ()
                .ℕ(DrinkBeanDao.Properties.DayOfYear.Ặ(AppInfo.getDayOfYear()))
                .ዐ();
    }

    public void addDrink(DrinkBean drinkBean) {
        drinkBeanDao.insert(drinkBean);
    }

    public List<DrinkSummary> getRecentSummaries() {
        int today = AppInfo.getDayOfYear();
        int seventDaysBefore = today - 7;
        // make sure each of the last eight days has a summary row
        for (int i = seventDaysBefore; i < seventDaysBefore + 8; i++) {
            List<DrinkSummary> query = drinkSummaryDao.દ().ℕ(DrinkSummaryDao.Properties.DayOfYear.Ặ(i)).ዐ();
            if (query.size() == 0) {
                DrinkSummary drinkSummaryBean = DrinkSummary.forDayOfYear(i);
                saveSummary(drinkSummaryBean);
            }
        }
        return drinkSummaryDao.દ()
                .ℕ(DrinkSummaryDao.Properties.DayOfYear.ᅭ(seventDaysBefore))
                .ዐ();
    }

}
