/*
 * Gathers the names used for the stored results table: tables.StudentEntry names the table and its
 * columns, and commands.StudentEntry builds the CREATE TABLE statement from those same names, so
 * renaming a column constant changes the statement too.
 */
package com.bratetec.bratetec;

import android.provider.BaseColumns;

public abstract class SQLDemoContract {
    public static abstract class commands{
        private static final String TEXT_TYPE = " TEXT";
        private static final String FLOAT_TYPE = " REAL";
        private static final String COMMA_SEP = ",";

        public abstract class StudentEntry  {
            /**
             * The composite primary key of roll number, year and degree allows one row per student
             * per year per degree; a second insert with the same three values breaks the key,
             * while html and sharing_data may be null.
             */
            public static final String SQL_CREATE_ENTRIES =
                    "CREATE TABLE " + tables.StudentEntry.TABLE_NAME + " (" +
                            tables.StudentEntry.COLUMN_NAME_ROLL_NUMBER + " INTEGER NOT NULL,"  +
                            tables.StudentEntry.COLUMN_NAME_Year + " INTEGER NOT NULL," +
                            tables.StudentEntry.COLUMN_NAME_Degree + " TEXT NOT NULL," +
                            tables.StudentEntry.COLUMN_NAME_HTML + TEXT_TYPE   + " ," +
                            tables.StudentEntry.COLUMN_NAME_SHARING_DATA + TEXT_TYPE + "," +
                            "PRIMARY KEY ( "+tables.StudentEntry.COLUMN_NAME_ROLL_NUMBER+", "+tables.StudentEntry.COLUMN_NAME_Year+","+tables.StudentEntry.COLUMN_NAME_Degree+"))" ;
        }
    }
    public static abstract class tables{
        /**
         * Implementing BaseColumns adds the inherited _ID and _COUNT name constants beside the
         * column names below.
         */
        public static abstract class StudentEntry implements BaseColumns {
            public static final String TABLE_NAME = "Results";
            public static final String COLUMN_NAME_ROLL_NUMBER = "student_rollnumber";
            public static final String COLUMN_NAME_Degree = "degree";
            public static final String COLUMN_NAME_HTML = "html";
            public static final String COLUMN_NAME_SHARING_DATA = "sharing_data";
            public static final String COLUMN_NAME_Year = "year";
        }


    }
}
