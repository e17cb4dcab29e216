package com.baidu.finance.model;

/**
 * Bank code and name in camelCase, unlike the snake_case models.
 */
public class CandidateBanksQueryResult$BankInfo {

		public String bankCode;
		public String bankName;
		final CandidateBanksQueryResult owner;

		public CandidateBanksQueryResult$BankInfo(CandidateBanksQueryResult owner) {
			this.owner = owner;
		}

	}
