package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

/**
 * Plain {code, msg, data} answer of the write endpoints. data is whatever the server sends: null,
 * or a String such as the Alipay order string.
 */
public class SystemRequestResult extends BaseModelsData<Object> {
}
