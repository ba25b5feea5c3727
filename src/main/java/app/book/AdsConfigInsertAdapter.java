/*
 * Writes one AdsConfig as a row of ads_config. Room's insertion adapter compiles createQuery once
 * and calls bind for each entity passed to insert. The column list and the bind indexes must
 * therefore stay in the same order: the column at position n receives the value bound at index n.
 */
package app.book;


import com.elritix.data.database.AppDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import entity.AdsConfig;

public final class AdsConfigInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public AdsConfigInsertAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR REPLACE means a row that clashes with an existing key is removed and this one is
        // stored. Re-inserting an existing config overwrites it instead of failing.
        String _query = "INSERT OR REPLACE INTO `ads_config` "
                + "(`id`,`userId`,`platform`,`page`,`pageTitle`,`desc`,"
                + "`reward`,`showNum`,`interval`,`lastShowTime`,`totalNum`,"
                + "`versionId`,`pageId`,`advertisType`,`nextAdIntervalTime`,"
                + "`loopUnit`,`loopNum`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return _query;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object value) {
        // String fields are checked and bound as NULL when absent, while primitive fields cannot
        // be null and are bound directly. For example, a config whose loopUnit is null gets NULL
        // at index 16, and loopNum still fills index 17.
        AdsConfig entityValue = (AdsConfig) value;
        if (entityValue.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entityValue.id);
        }
        statement.bindLong(2, entityValue.userId);
        if (entityValue.platform == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entityValue.platform);
        }
        if (entityValue.page == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entityValue.page);
        }
        if (entityValue.pageTitle == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entityValue.pageTitle);
        }
        if (entityValue.desc == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entityValue.desc);
        }
        statement.bindLong(7, entityValue.reward);
        statement.bindLong(8, entityValue.showNum);
        statement.bindLong(9, entityValue.interval);
        statement.bindLong(10, entityValue.lastShowTime);
        statement.bindLong(11, entityValue.totalNum);
        statement.bindLong(12, entityValue.versionId);
        statement.bindLong(13, entityValue.pageId);
        statement.bindLong(14, entityValue.advertisType);
        statement.bindLong(15, entityValue.nextAdIntervalTime);
        if (entityValue.loopUnit == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, entityValue.loopUnit);
        }
        statement.bindLong(17, entityValue.loopNum);
    }
}
