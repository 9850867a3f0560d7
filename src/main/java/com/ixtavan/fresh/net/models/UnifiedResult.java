package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

/**
 * An answer that carries only code and msg.
 */
public class UnifiedResult extends BaseModelsData<Object> {
}
