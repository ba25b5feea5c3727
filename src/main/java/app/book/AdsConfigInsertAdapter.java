package app.book;

import androidx.room.h_2;

import com.elritix.data.database.AppDatabase;

import w0.f_2;

import wa.AdsConfig;

/**
 * Writes one ads_config row. OR REPLACE removes any row clashing on a unique key before inserting,
 * so saving again overwrites the row instead of failing.
 */
public final class AdsConfigInsertAdapter extends h_2 {
    public AdsConfigInsertAdapter(AppDatabase database) {
        super(database, 1);
    }

    @Override
    public String c() {
        // The column order here fixes the bind positions 1 to 17 used in e. Adding or moving a
        // column means renumbering both places.
        String _query = "INSERT OR REPLACE INTO `ads_config` "
                + "(`id`,`userId`,`platform`,`page`,`pageTitle`,`desc`,"
                + "`reward`,`showNum`,`interval`,`lastShowTime`,`totalNum`,"
                + "`versionId`,`pageId`,`advertisType`,`nextAdIntervalTime`,"
                + "`loopUnit`,`loopNum`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return _query;
    }

    @Override
    public void e(f_2 statement, Object value) {
        AdsConfig entityValue = (AdsConfig) value;
        // Nullable text fields bind NULL when absent. Numeric fields are always bound directly and
        // are never written as NULL.
        if (entityValue.id == null) {
            statement.u(1);
        } else {
            statement.f(1, entityValue.id);
        }
        statement.m(2, entityValue.userId);
        if (entityValue.platform == null) {
            statement.u(3);
        } else {
            statement.f(3, entityValue.platform);
        }
        if (entityValue.page == null) {
            statement.u(4);
        } else {
            statement.f(4, entityValue.page);
        }
        if (entityValue.pageTitle == null) {
            statement.u(5);
        } else {
            statement.f(5, entityValue.pageTitle);
        }
        if (entityValue.desc == null) {
            statement.u(6);
        } else {
            statement.f(6, entityValue.desc);
        }
        statement.m(7, entityValue.reward);
        statement.m(8, entityValue.showNum);
        statement.m(9, entityValue.interval);
        statement.m(10, entityValue.lastShowTime);
        statement.m(11, entityValue.totalNum);
        statement.m(12, entityValue.versionId);
        statement.m(13, entityValue.pageId);
        statement.m(14, entityValue.advertisType);
        statement.m(15, entityValue.nextAdIntervalTime);
        if (entityValue.loopUnit == null) {
            statement.u(16);
        } else {
            statement.f(16, entityValue.loopUnit);
        }
        statement.m(17, entityValue.loopNum);
    }
}
