/*
 * Checks the CREATE TABLE text that TableInfoFactory builds from a class's fields: String fields
 * become TEXT columns and int fields INTEGER columns, and only fields marked @NotNull get NOT
 * NULL.
 */
package com.sylara.finance.pandora.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylara.finance.pandora.database.annotation.NotNull;

import org.junit.Test;

public class TableInfoFactoryTest {

    static class Contact {
        @NotNull
        private String name;
        private String remark;
        @NotNull
        private int age;
        private int score;
    }

    @Test
    public void onlyTheNotNullFieldsGetNotNullColumns() {
        // The statement is passed as each assertion's message, so a failure prints it.
        String sql = TableInfoFactory.getTableInfo(Contact.class).createTableStatement;
        assertTrue(sql, sql.contains("name TEXT NOT NULL"));
        assertFalse(sql, sql.contains("remark TEXT NOT NULL"));
        assertTrue(sql, sql.contains("age INTEGER NOT NULL"));
        assertFalse(sql, sql.contains("score INTEGER NOT NULL"));
    }
}
