/*
 * Persists CartMeasure records in a local xUtils SQLite database and reads their counts back. The
 * constructor opens the database once and enables write-ahead logging on open, and all later calls
 * share that DbManager. Each method that touches the database catches DbException and only logs or
 * prints it. A failed write therefore leaves the caller unaware, and a failed read yields 0 or
 * null.
 */
package com.ixtavan.fresh.dao;

import android.util.Log;

import com.ixtavan.fresh.bean.CartMeasure;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class GoodsRecordDao implements BaseDao<CartMeasure> {
    private static final String TAG = "GoodsRecordDao";
    private DbManager utils;

    /**
     * appVersion is used as the schema version of the database.
     */
    public GoodsRecordDao(int appVersion) {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("t_good.db")
                .setDbVersion(appVersion)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                });
        utils = x.getDb(daoConfig);
    }


    @Override
    public void save(CartMeasure entry) {
        try {
            utils.save(entry);
        } catch (DbException e) {
            Log.e(TAG, "save" + e.getMessage());
        }
    }

    @Override
    public void delete(CartMeasure entry) {
        try {
            utils.delete(entry);
        } catch (DbException e) {
            Log.e(TAG, "delete" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取对应数量
     */
    public int findByMeasureId(int unique_id) {
        CartMeasure cartMeasure;
        int goods_number = 0;
        try {
            // findFirst takes the first row with this measure id, so any further rows with the
            // same id are ignored; no row leaves the count at 0.
            cartMeasure = utils.selector(CartMeasure.class).where("goods_measureid", "=", unique_id).findFirst();
            if (cartMeasure != null) {
                goods_number = cartMeasure.getGoods_number();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return goods_number;
    }


    /**
     * 获取单个类
     */
    public CartMeasure findMeasure(int unique_id) {
        CartMeasure cartMeasure;
        try {
            cartMeasure = utils.selector(CartMeasure.class).where("goods_measureid", "=", unique_id).findFirst();
            return cartMeasure;
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Reached only when the query throws; a query with no match already returned null above.
        return null;
    }

    @Override
    public void update(CartMeasure entry) {
        try {
            utils.update(entry);
        } catch (DbException e) {
            Log.e(TAG, "update" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 数量加一或减一，记录不存在时以数量1新建
     */
    public void update(int unique_id, boolean isAdd) {
        // Example: a stored count of 3 becomes 4 when isAdd is true, or 2 when it is false, and is
        // written back through update(CartMeasure).
        CartMeasure cartMeasure = findMeasure(unique_id);
        if (cartMeasure != null) {
            cartMeasure.setGoods_number(isAdd ? cartMeasure.getGoods_number() + 1 : cartMeasure.getGoods_number() - 1);
            update(cartMeasure);
        } else {
            CartMeasure cartMeasureNow = new CartMeasure();
            cartMeasureNow.setGoods_measureid(unique_id);
            cartMeasureNow.setGoods_number(1);
            save(cartMeasureNow);
        }
    }

    @Override
    public CartMeasure findById(Integer id) {
        return null;
    }

    @Override
    public List<CartMeasure> findAll() {
        List<CartMeasure> cartMeasures = null;
        try {
            Log.d(TAG, "findAll");
            // cartMeasures stays null if this query throws.
            cartMeasures = utils.findAll(CartMeasure.class);
        } catch (DbException e) {
            Log.e(TAG, "findAll" + e.getMessage());
            e.printStackTrace();
        }
        return cartMeasures;
    }

    @Override
    public void deleteAll() {
        try {
            // Removes every CartMeasure row while the table itself remains.
            utils.delete(CartMeasure.class);
            Log.d(TAG, "deleteAll");
        } catch (DbException e) {
            Log.e(TAG, "deleteAll" + e.getMessage());
            e.printStackTrace();
        }
    }
}
