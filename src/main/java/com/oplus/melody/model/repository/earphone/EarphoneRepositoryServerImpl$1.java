/*
 * Anonymous Gson TypeToken subclass that captures the generic type List<KeyFunctionInfoDTO> for
 * deserialization.
 */
package com.oplus.melody.model.repository.earphone;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class EarphoneRepositoryServerImpl$1 extends TypeToken<List<KeyFunctionInfoDTO>> {
    public EarphoneRepositoryServerImpl$1() {
    }
}
