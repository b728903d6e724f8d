/*
 * Wraps one static xUtils DbManager for the whole app. init must run first, with an Application,
 * to open n_sleepDit.db at version 1. Until it has run, the other methods return null or do
 * nothing, and most of them log a line. The find, save and delete helpers catch DbException, print
 * and log it, and hand back null or nothing instead of throwing. query, update and execSQL work
 * directly on the underlying SQLiteDatabase rather than through the object mapping.
 */
package com.norveto.monitor.db;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DatabaseManager {
    private static DbManager db;
    private static final String TAG = "DatabaseManager";

    /**
     * XUtils 数据初始化
     *
     * @param application
     */
    public static void init(final Application application) {
        // Calls after db is set only log. If getDb throws, db stays null and a later init call
        // tries again.
        if (db == null) {
            DbManager.DaoConfig config = new DbManager.DaoConfig();
            config.setDbName("n_sleepDit.db");
            config.setDbVersion(1);
            // The version stays 1 and this callback ignores the old and new versions, so a schema
            // change gets no handling here.
            config.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                }
            });

            // Runs before x.getDb so that xUtils has the application when it opens the database.
            x.Ext.init(application);
            try {
                db = x.getDb(config);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG,"db 已经初始化过");
        }
    }
    /**
     * Returns the shared DbManager, or null when init has not run or has failed. The null case is
     * only logged.
     */
    public static DbManager getInstance(){
        if (db==null){
            Log.d(TAG,"db 还没初始化");
        }
        return db;
    }

    /**
     * 得到原始的数据库对象，谨慎使用
     *
     * @return
     */
    public static SQLiteDatabase getDatabase() {
        // Gives direct SQLiteDatabase access that skips the xUtils mapping used by the other
        // helpers.
        if (db != null) {
            return db.getDatabase();
        } else {
              Log.d(TAG,"db 还没初始化");
            return null;
        }
    }

    /**
     * 取出某个表的所有对象
     *
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> List<T> findAll(Class<T> cls) {
        // Returns null both before init and when the lookup throws; otherwise it returns whatever
        // xUtils findAll gives for the table of cls.
        List<T> result = null;
        if (db != null) {
            try {
                result = db.findAll(cls);
            } catch (DbException e) {
                e.printStackTrace();
                Log.d(TAG,"findAll error");
            }
        } else {
            Log.d(TAG,"db 还没初始化");
            return null;
        }
        return result;
    }

    /**
     * 获得某个表的第一个元素
     *
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> T findFirst(Class<T> cls) {
        T result = null;
        if (db != null) {
            try {
                result = db.findFirst(cls);
            } catch (DbException e) {
                e.printStackTrace();
                Log.d(TAG,"findFirst error");
            }
        } else {
            Log.d(TAG,"db 还没初始化");
            return null;
        }
        return result;
    }

    /**
     * 存储一个普通对象
     *
     * @param obj
     */
    public static void save(Object obj) {
        // A failure is swallowed after logging, so the caller cannot tell whether obj was stored.
        if (db != null) {
            try {
                db.save(obj);
            } catch (DbException e) {
                e.printStackTrace();
                Log.d(TAG,"save error");
            }
        } else {
            Log.d(TAG,"db 还没初始化");
        }
    }

    /**
     * 单个删除，一般删除一个系列中的某一个
     *
     * @param column
     * @param operator
     * @param value
     */
    public static <T> void delete(Class<T> cls, String column, String operator, Object value) {
        if (db != null) {
            try {
                // WhereBuilder.b builds one column, operator, value condition. For example ("id",
                // "=", 5) deletes the rows of cls whose id is 5.
                db.delete(cls, WhereBuilder.b(column, operator, value));
            } catch (DbException e) {
                e.printStackTrace();
                Log.d(TAG,"delete error");
            }
        } else {
            Log.d(TAG,"db 还没初始化");
        }
    }

    /**
     * 删除表中所有的某个值
     */
    public static <T> void delete(Class<T> cls, WhereBuilder whereBuilder) {
        if (db != null) {
            try {
                db.delete(cls, whereBuilder);
            } catch (DbException e) {
                e.printStackTrace();
                Log.d(TAG,"delete error");
            }
        } else {
            Log.d(TAG,"db 还没初始化");
        }
    }
    /**
     * 找到数据库表中指定条件的值
     *
     * @param cls
     * @return
     */
    public static <T> List<T> findAll(Class<T> cls, String column, String operator, Object value) {
        List<T> result = null;
        if (db != null) {
            try {
                // Applies the same single condition through selector. Like the unfiltered findAll,
                // it returns null on error.
                result = db.selector(cls).where(WhereBuilder.b(column, operator, value)).findAll();
            } catch (DbException e) {
                e.printStackTrace();
                Log.d(TAG,"findAll error");
            }
        } else {
            Log.d(TAG,"db 还没初始化");
            return null;
        }
        return result;
    }


    public static <T> List<T> findAll(Class<T> cls, WhereBuilder whereBuilder) {
        List<T> result = null;
        if (db != null) {
            try {
                result = db.selector(cls).where(whereBuilder).findAll();
            } catch (DbException e) {
                e.printStackTrace();
                Log.d(TAG,"findAll error");
            }
        } else {
            Log.d(TAG,"db 还没初始化");
            return null;
        }
        return result;
    }

    public static <T> T findFirst(Class<T> cls, String column, String operator, Object value) {
        T result = null;
        if (db != null) {
            try {
                // Same single-condition filter as findAll, but it yields only the first matching
                // row.
                result = db.selector(cls).where(WhereBuilder.b(column, operator, value)).findFirst();

            } catch (DbException e) {
                e.printStackTrace();
                Log.d(TAG,"findAll error");
            }
        } else {

            Log.d(TAG,"db 还没初始化");
            return null;
        }
        return result;
    }


    public static <T> T findFirst(Class<T> cls, WhereBuilder whereBuilder) {
        T result = null;
        if (db != null) {
            try {
                result = db.selector(cls).where(whereBuilder).findFirst();
            } catch (DbException e) {
                e.printStackTrace();
                Log.d(TAG,"findAll error");
            }
        } else {
            Log.d(TAG,"db 还没初始化");
            return null;
        }
        return result;
    }

    /**
     * 用系统数据库的语法查询
     *
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @return
     */
    public static Cursor query(String table, String[] columns,
                               String selection, String[] selectionArgs, String groupBy,
                               String having, String orderBy) {
        // Any Exception is caught here, not only DbException, and the method then returns null.
        // The caller owns a returned Cursor and must close it.
        Cursor cursor = null;
        if (db != null) {
            try {
                SQLiteDatabase database = db.getDatabase();
                cursor = database.query(table, columns, selection, selectionArgs, groupBy, having,
                        orderBy);
            } catch (Exception e) {
                Log.d(TAG, "数据库为空");
            }
        } else {
            Log.d(TAG,"db 还没初始化");
            return null;
        }
        return cursor;
    }


    /**
     * Builds one UPDATE statement by concatenation, pairing column names in whereArgs with values
     * in whereStr by index. selection is appended verbatim, so it must include its own WHERE. For
     * example ("t", {"a","b"}, {"1","2"}, "where id=3") runs update t set a=1,b=2 where id=3;.
     * Values are neither quoted nor escaped, so string values need their own quotes. whereArgs
     * must not be empty, and whereStr must be at least as long as whereArgs.
     */
    public static void update(String tableName, String[] whereArgs, String[] whereStr,
                              String selection) {

        if (db == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("update " + tableName + " set ");
        // 第一条更新语句
        sb.append(whereArgs[0] + "=" + whereStr[0]);
        for (int i = 1; i < whereArgs.length; i++) {
            sb.append("," + whereArgs[i] + "=" + whereStr[i]);
        }
        // Without a selection, the statement has no condition and updates every row.
        if (selection != null) {
            sb.append(" " + selection);
        }
        sb.append(";");
        // Unlike the helpers above, SQL errors raised here are not caught and reach the caller.
        db.getDatabase().execSQL(sb.toString());
    }

    /**
     * Runs the given SQL as is. It returns silently before init, and SQL errors propagate to the
     * caller.
     */
    public static void execSQL(String sql) {
        if (db == null) {
            return;
        }
        db.getDatabase().execSQL(sql);
    }

}
