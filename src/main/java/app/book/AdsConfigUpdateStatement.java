/*
 * Decrements one page's showNum for a user and stamps lastShowTime. The placeholders are
 * lastShowTime, page and userId, in that order. A count of 3 becomes 2 and 1 becomes 0, while 0 or
 * any negative count becomes -1.
 */
package app.book;

import androidx.room.SharedSQLiteStatement;

import com.elritix.data.database.AppDatabase;

public final class AdsConfigUpdateStatement extends SharedSQLiteStatement {
    public AdsConfigUpdateStatement(AppDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        String _query = "update ads_config set"
                + " showNum = case when showNum > 0 then showNum - 1 else -1 end,"
                + " lastShowTime=?  where page=? and userId=?";
        return _query;
    }
}
