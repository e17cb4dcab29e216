/*
 * Constraint check reply; ret and every flag here are kept as strings, not numbers.
 */
package com.baidu.finance.model;

public class ConstraintQuery {
    public String ret;
    public String ret_msg;
    public String is_risk_level_valid;
    public String has_risk_record;
    public String is_age_valid;
    public String risk_level;
}
