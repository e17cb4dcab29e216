package com.baidu.finance.model;

/**
 * Wraps post_info under display in the parent reply.
 */
public class CertificationStatusInBfb$PostCls {
		public CertificationStatusInBfb$Post post_info;
		final CertificationStatusInBfb owner;

		public CertificationStatusInBfb$PostCls(CertificationStatusInBfb owner) {
			this.owner = owner;
		}
	}
