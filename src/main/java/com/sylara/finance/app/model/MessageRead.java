package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * The answer to marking messages read; callers only need it to arrive.
 */
public class MessageRead extends BaseModel {
}
