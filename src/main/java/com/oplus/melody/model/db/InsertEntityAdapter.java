/*
 * Binds one of two entity types onto a prepared insert statement: createQuery supplies the SQL and
 * bind fills its placeholders for each object. kind is fixed at construction and selects both.
 * With 0, a DeviceRecord2 goes into melody_equipment, and with any other value a ZenModeEntity
 * goes into zenmode_resource_info. Both statements use INSERT OR IGNORE, so SQLite skips a row
 * that conflicts with a constraint instead of raising an error. bind must fill placeholders in
 * exactly the order of the column list returned by createQuery.
 */
package com.oplus.melody.model.db;

import room.EntityInsertionAdapter;
import sqlite.SqlStatement;

public final class InsertEntityAdapter extends EntityInsertionAdapter {
    /**
     * Both bind and createQuery switch on this value, so one instance only ever writes to a single
     * table, and the two methods stay in step.
     */
    public final int kind;

    public InsertEntityAdapter(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override // room.EntityInsertionAdapter
    public final void bind(SqlStatement sqlStatement, Object obj) {
        // Placeholder indexes start at 1, following SQLite parameter binding.
        switch (this.kind) {
            case 0:
                DeviceRecord2 deviceRecord2 = (DeviceRecord2) obj;
                // Each nullable text value is tested first, so a null field becomes SQL NULL
                // through bindNull rather than being handed to bindText. The same pattern repeats
                // for every string column below.
                if (deviceRecord2.getMacAddress() == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindText(1, deviceRecord2.getMacAddress());
                }
                if (deviceRecord2.getProductId() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindText(2, deviceRecord2.getProductId());
                }
                // Numeric values go through bindLong with no null test. colorId fills placeholder
                // 3, matching the third column, colorId.
                sqlStatement.bindLong(3, deviceRecord2.getColorId());
                if (deviceRecord2.getName() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindText(4, deviceRecord2.getName());
                }
                sqlStatement.bindLong(5, deviceRecord2.getAutoOTASwitch());
                sqlStatement.bindLong(6, deviceRecord2.getChannelSwitch());
                if (deviceRecord2.getPopTheme() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindText(7, deviceRecord2.getPopTheme());
                }
                // Placeholders 8 and 9 complete the nine-column list for melody_equipment.
                sqlStatement.bindLong(8, deviceRecord2.getMultiConversationSwitch());
                sqlStatement.bindLong(9, deviceRecord2.getMelvaDorSwitch());
                break;
            default:
                // Every kind other than 0 reaches this branch, so the object must be a
                // ZenModeEntity, or the cast throws ClassCastException.
                ZenModeEntity zenModeEntity = (ZenModeEntity) obj;
                String str = zenModeEntity.mResId;
                if (str == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindText(1, str);
                }
                String str2 = zenModeEntity.mRandomId;
                if (str2 == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindText(2, str2);
                }
                String str3 = zenModeEntity.mNameCN;
                if (str3 == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindText(3, str3);
                }
                String str4 = zenModeEntity.mNameEN;
                if (str4 == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindText(4, str4);
                }
                String str5 = zenModeEntity.mImgUrl;
                if (str5 == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindText(5, str5);
                }
                String str6 = zenModeEntity.mAudioUrl;
                if (str6 == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindText(6, str6);
                }
                String str7 = zenModeEntity.mAudioBinUrl;
                if (str7 == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindText(7, str7);
                }
                // mMD5 fills the eighth column, audiobinmd5, whose name differs from the field
                // name.
                String str8 = zenModeEntity.mMD5;
                if (str8 == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindText(8, str8);
                }
                String str9 = zenModeEntity.mCreateTime;
                if (str9 == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindText(9, str9);
                }
                String str10 = zenModeEntity.mUpdateTime;
                if (str10 == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindText(10, str10);
                }
                // mAudioExist is the only value in this table bound with bindLong, at placeholder
                // 11, between the two timestamps and productId.
                sqlStatement.bindLong(11, zenModeEntity.mAudioExist);
                String str11 = zenModeEntity.mProductId;
                if (str11 == null) {
                    sqlStatement.bindNull(12);
                } else {
                    sqlStatement.bindText(12, str11);
                }
                String str12 = zenModeEntity.mColor;
                if (str12 == null) {
                    sqlStatement.bindNull(13);
                } else {
                    sqlStatement.bindText(13, str12);
                }
                break;
        }
    }

    @Override // room.EntityInsertionAdapter
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "INSERT OR IGNORE INTO `melody_equipment` (`macAddress`,`productId`,`colorId`,`name`,`autoOTASwitch`,`channelSwitch`,`popTheme`,`multiConversationSwitch`,`melvaDorSwitch`) VALUES (?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR IGNORE INTO `zenmode_resource_info` (`resid`,`randomid`,`name_cn`,`name_en`,`imgurl`,`audiourl`,`audiobinurl`,`audiobinmd5`,`createtime`,`updatetime`,`audioexist`,`productId`,`color`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }
}
