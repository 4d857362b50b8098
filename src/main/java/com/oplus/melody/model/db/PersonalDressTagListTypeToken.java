/*
 * A named Gson TypeToken subclass that carries the List of PersonalDressDTO.Tag type needed by
 * tagListFromJson.
 */
package com.oplus.melody.model.db;

import com.google.gson.reflect.TypeToken;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;

import java.util.List;

class PersonalDressTagListTypeToken extends TypeToken<List<PersonalDressDTO.Tag>> {
    public PersonalDressTagListTypeToken() {
    }
}
