package com.oplus.melody.model.net;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.oplus.melody.model.net.data.PersonalDressInfoDO;

import java.util.List;

/**
 * The personal dress answers of the resource server, read like every other answer
 * (ResponseParser.parse with one of these token classes).
 */
public class NetDataParser extends ResponseParser {

    public static final class PersonalDressType extends TypeToken<Response<PersonalDressInfoDO>> {
    }

    public static final class DeviceListType extends TypeToken<Response<List<JsonElement>>> {
    }

    public static final class RecordListType extends TypeToken<Response<List<JsonElement>>> {
    }

    public static final class ItemListType extends TypeToken<Response<List<JsonElement>>> {
    }
}
