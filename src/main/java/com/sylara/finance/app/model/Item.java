package com.sylara.finance.app.model;

/**
 * Empty marker interface: it declares no methods, so implementing it adds no obligations.
 */
public interface Item {
}
