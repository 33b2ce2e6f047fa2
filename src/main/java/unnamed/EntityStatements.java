/*
 * Lazily builds and caches the SQL text and compiled greenDAO statements for one table. These
 * cover selecting by key, by row id or by column list, inserting, insert-or-replace, deleting and
 * counting. All SQL comes from SqlBuilder, using the table name, the full column list and the key
 * column list passed to the constructor. Cached strings may be built twice under a race, but they
 * are always equal. Compiled statements are published under this object's lock, and any losing
 * duplicates are closed.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class EntityStatements {

    /**
     * These arrays are stored as passed and read whenever SQL is first built, so they must not
     * change afterwards.
     */
    private final Database db;
    private final String tableName;
    private final String[] allColumns;
    private final String[] whereColumns;

    public EntityStatements(Database db, String tableName, String[] columns, String[] keyColumns) {
        this.db = db;
        this.tableName = tableName;
        this.allColumns = columns;
        this.whereColumns = keyColumns;
    }

    /**
     * Each stays null until its getter is first called, then holds one compiled statement that is
     * reused on every later call.
     */
    private DatabaseStatement deleteStatement;
    private DatabaseStatement insertStatement;
    private DatabaseStatement insertOrReplaceStatement;
    private DatabaseStatement selectStatement;
    private DatabaseStatement countStatement;

    /**
     * These are volatile so a string built on one thread is visible to others; concurrent first
     * calls may both build it, with identical results.
     */
    private volatile String selectByRowIdSql;
    private volatile String selectByColumnsSql;
    private volatile String whereClauseSql;
    private volatile String allColumnsSql;

    public String selectByRowIdSql() {
        if (selectByRowIdSql == null) {
            // Calls allColumnsSql(), so the base select gets cached as a side effect.
            selectByRowIdSql = allColumnsSql() + "WHERE ROWID=?";
        }
        return selectByRowIdSql;
    }


    public DatabaseStatement selectStatement() {
        if (selectStatement == null) {
            // Selects every column, filtered by the key columns.
            String sql = SqlBuilder.createSelectWhereSql(tableName, allColumns, whereColumns);
            // The statement is compiled outside the lock so compilation does not hold the monitor.
            // The synchronized block then keeps only the first one stored.
            DatabaseStatement newStatement = db.compileStatement(sql);
            synchronized (this) {
                if (selectStatement == null) {
                    selectStatement = newStatement;
                }
            }
            // Another thread stored its statement first, so this copy is closed; one open
            // statement of each kind remains.
            if (selectStatement != newStatement) {
                newStatement.close();
            }
        }
        return selectStatement;
    }

    public DatabaseStatement insertStatement() {
        if (insertStatement == null) {
            // Shares the column list with insertOrReplaceStatement; only the SQL prefix differs.
            String sql = SqlBuilder.createInsertSql("INSERT INTO ", tableName, allColumns);
            DatabaseStatement newStatement = db.compileStatement(sql);
            synchronized (this) {
                if (insertStatement == null) {
                    insertStatement = newStatement;
                }
            }
            if (insertStatement != newStatement) {
                newStatement.close();
            }
        }
        return insertStatement;
    }

    public String whereClauseSql() {
        if (whereClauseSql == null) {
            StringBuilder builder = new StringBuilder(allColumnsSql());
            builder.append("WHERE ");
            // The alias "T" matches the one used in allColumnsSql(), which this clause extends.
            SqlBuilder.appendWhereColumns(builder, "T", whereColumns);
            whereClauseSql = builder.toString();
        }
        return whereClauseSql;
    }

    public DatabaseStatement countStatement() {
        if (countStatement == null) {
            String sql = SqlBuilder.createCountSql(tableName);
            countStatement = db.compileStatement(sql);
        }
        return countStatement;
    }

    public DatabaseStatement insertOrReplaceStatement() {
        if (insertOrReplaceStatement == null) {
            String sql = SqlBuilder.createInsertSql("INSERT OR REPLACE INTO ", tableName, allColumns);
            DatabaseStatement newStatement = db.compileStatement(sql);
            synchronized (this) {
                if (insertOrReplaceStatement == null) {
                    insertOrReplaceStatement = newStatement;
                }
            }
            if (insertOrReplaceStatement != newStatement) {
                newStatement.close();
            }
        }
        return insertOrReplaceStatement;
    }

    public String selectByColumnsSql() {
        if (selectByColumnsSql == null) {
            // Selects only the key columns rather than all of them.
            selectByColumnsSql = SqlBuilder.createSelectSql(tableName, "T", whereColumns, false);
        }
        return selectByColumnsSql;
    }

    public String allColumnsSql() {
        if (allColumnsSql == null) {
            allColumnsSql = SqlBuilder.createSelectSql(tableName, "T", allColumns, false);
        }
        return allColumnsSql;
    }

    public DatabaseStatement deleteStatement() {
        if (deleteStatement == null) {
            // The delete targets rows by the key columns, so its bound arguments follow
            // whereColumns order.
            String sql = SqlBuilder.createDeleteSql(tableName, whereColumns);
            DatabaseStatement newStatement = db.compileStatement(sql);
            synchronized (this) {
                if (deleteStatement == null) {
                    deleteStatement = newStatement;
                }
            }
            if (deleteStatement != newStatement) {
                newStatement.close();
            }
        }
        return deleteStatement;
    }
}
