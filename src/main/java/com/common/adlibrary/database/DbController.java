package com.common.adlibrary.database;

import android.content.Context;

import java.util.Date;
import java.util.List;

/** Click and punishment records of AdProtector, kept with greenDAO in "adclick.db". */
public class DbController {
    /** Clicks older than the longest window AdProtector counts (14 days) are dropped. */
    private static final long KEEP_CLICKS_MS = 14L * 24 * 60 * 60 * 1000;
    private static DbController instance;
    private final AdClickDao adClickDao;
    private final PunishDao punishDao;

    private DbController(Context context) {
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(context, "adclick.db")
                .getWritableDb()).newSession();
        adClickDao = session.getAdClickDao();
        punishDao = session.getPunishDao();
    }

    public static synchronized DbController getInstance(Context context) {
        if (instance == null) {
            instance = new DbController(context.getApplicationContext());
        }
        return instance;
    }

    public void insertAdckick(AdClick click) {
        adClickDao.insert(click);
    }

    public List<AdClick> getAllAdClick() {
        return adClickDao.loadAll();
    }

    public void deleteLongBeforeAdClick() {
        adClickDao.queryBuilder()
                .where(AdClickDao.Properties.Time.lt(new Date(System.currentTimeMillis() - KEEP_CLICKS_MS)))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        adClickDao.detachAll();
    }

    /** Records a punishment of the given type lasting seconds, ending at resume. */
    public void addPuDate(Date resume, int seconds, String type) {
        punishDao.insert(new Punish(null, (int) (System.currentTimeMillis() / 1000), type, seconds, resume.getTime()));
    }

    public List<Punish> getAllPunish() {
        return punishDao.loadAll();
    }

    /** The latest end of a punishment, or null when there was none. */
    public Date getPuDate() {
        List<Punish> last = punishDao.queryBuilder().orderDesc(PunishDao.Properties.Resume_time).limit(1).list();
        return last.isEmpty() ? null : new Date(last.get(0).getResume_time());
    }

    public Punish getLastPunish() {
        List<Punish> last = punishDao.queryBuilder().orderDesc(PunishDao.Properties.Id).limit(1).list();
        return last.isEmpty() ? null : last.get(0);
    }
}
