/*
 * Wraps one carousel-dress entity write as a callback that receives a SqlConnection. Mode 0
 * updates the entity through the DAO's update adapter on that connection, and any other mode
 * inserts it through CarouselDressDao_Impl.insertInternal.
 */
package com.oplus.melody.model.db;

import functions.FunctionCallback;
import sqlite.SqlConnection;

public final class CarouselDressTask implements FunctionCallback {

    /**
     * Chosen at construction and fixed; only the value 0 selects the update path.
     */
    public final int mode;
    public final CarouselDressDao_Impl dao;
    public final CarouselDressEntity entity;

    public CarouselDressTask(CarouselDressDao_Impl carouselDressDao_Impl,
            CarouselDressEntity carouselDressEntity, int mode) {
        this.mode = mode;
        this.dao = carouselDressDao_Impl;
        this.entity = carouselDressEntity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                SqlConnection sqlConnection = (SqlConnection) obj;
                return this.dao.__updateAdapterOfCarouselDressEntity.handle(sqlConnection, this.entity);
            default:
                SqlConnection ignoredConnection = (SqlConnection) obj;
                return CarouselDressDao_Impl.insertInternal(this.dao, this.entity);
        }
    }
}
