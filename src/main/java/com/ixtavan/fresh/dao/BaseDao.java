/*
 * Generic save, delete, update and lookup contract for one entity type T.
 */
package com.ixtavan.fresh.dao;

import java.util.List;

public interface BaseDao<T> {
     void save(T entry);

     void delete(T entry);

     T findById(Integer id);

     void update(T entry);

     List<T> findAll();

     void deleteAll();
}
