package com.baidu.finance.model;

/**
 * One CF project; amounts, progress and remaining days are unparsed strings.
 */
public class AllCfProduct$ProjectInfo {

	public String project_code;
	public String project_name;
	public String project_brief;
	public String target_amount;
	public String sold_amount;
	public String project_progress;
	public String time_status;
	public String amount_status;
	public String purchase_counts;
	public String remain_days;
	final AllCfProduct owner;

	public AllCfProduct$ProjectInfo(AllCfProduct owner) {
		this.owner = owner;
	}

	@Override
	public String toString() {
		return "project_info :  project_code " + project_code + " project_name " + project_name
				+ " project_brief" + project_brief + " target_amount " + target_amount + " sold_amount " + sold_amount
				+ " project_progress " + project_progress + " time_status " + time_status + " amount_status " +
				amount_status + "purchase_counts" + purchase_counts + " remain_days " + remain_days;
	}

}
